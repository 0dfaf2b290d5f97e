/*
 * Abstract base that keeps the Activity it is given and offers three empty hooks for subclasses to
 * override.
 */
package com.prisavo.player.movie.plug;

import android.app.Activity;

public abstract class PlugWorker {

    private Activity mContext;

    public PlugWorker(Activity context) {
        mContext = context;
    }

    public void installFinish() {
    }

    public void hasInstalled() {
    }

    public void noInstalled() {
    }
}
