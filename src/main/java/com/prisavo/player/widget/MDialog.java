/*
 * Wraps ParentDialog with flags for showing and dismissed state, plus a key listener that swallows
 * volume keys while the controller's isNoSound() is true and cancels on Back release. show() hides
 * the controller only after the dialog is shown. dead is set by dismiss() and never cleared, so it
 * stays true even if the dialog is shown again.
 */
package com.prisavo.player.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.prisavo.player.MMediaController;
import com.prisavo.player.dialog.ParentDialog;

public class MDialog extends ParentDialog {

	private boolean dead;
	private boolean mShowing;
	MMediaController mMediaDialog;
	
	public MDialog(Context context, int theme,MMediaController medaDialog) {
		super(context, theme);
		this.mMediaDialog=medaDialog;

		
		this.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				int action = event.getAction();
				
				if(mMediaDialog != null && mMediaDialog.isNoSound()
						&& (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)){
					return true;
				}
				
				// Back is handled on release only, so one press cancels once. The listener still
				// returns false, which leaves the event unconsumed.
				if(action == KeyEvent.ACTION_UP){
					if(keyCode == KeyEvent.KEYCODE_BACK){
						MDialog.this.cancel();
					}
				}
				return false;
			}
		});
	}
	
	public boolean isDead(){
		return dead;
	}
	
	public boolean ismShowing(){
		return mShowing;
	}

	@Override
	public void show() {
		super.show();
		// The flag is set after super.show(), so it stays false if that call throws.
		mShowing = true;
		if(mMediaDialog != null){
			mMediaDialog.hide();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// A Back-key cancel also arrives here, because Dialog.cancel() dismisses the dialog.
		dead = true;
		mShowing = false;
	}

	@Override
	public void hide() {
		super.hide();
		mShowing = false;
	}

}
