/*
 * Asks the user to confirm leaving playback: OK dismisses the dialog and calls closeFinish on the
 * hosting VideoPlayerActivity, while Cancel only dismisses.
 */
package com.prisavo.player.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prisavo.player.R;
import com.prisavo.player.VideoPlayerActivity;

public class ExitDialog extends ParentDialog {

    private Context mContext;
    private int dialogAlphaNumber = 100;

    public ExitDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initFloatingWindow();
    }

    /**
     * Returns true, consuming the event, for volume up, volume down and back, so those keys
     * neither close the dialog nor change volume while it shows; any other key gets default
     * handling.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP || event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN ||
                event.getKeyCode() == KeyEvent.KEYCODE_BACK)
            return true;
        else
            return super.dispatchKeyEvent(event);
    }

    private void initFloatingWindow() {
        setContentView(R.layout.dialog_exit);
        // Since back is swallowed, only an outside tap or one of the buttons can close this
        // dialog.
        setCanceledOnTouchOutside(true);

        TextView tv_dialog = (TextView) findViewById(R.id.tv_dialog);
        TextPaint tp = tv_dialog.getPaint();
        tp.setFakeBoldText(true);

        Button btnYES = (Button) findViewById(R.id.btnYES);
        btnYES.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The context must be a VideoPlayerActivity; any other context makes this cast
                // throw ClassCastException.
                dismiss();
                ((VideoPlayerActivity) mContext).closeFinish();
            }
        });
        Button btnNO = (Button) findViewById(R.id.btnNO);
        btnNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnYES.getBackground().setAlpha(dialogAlphaNumber);
        btnNO.getBackground().setAlpha(dialogAlphaNumber);

    }

    public void dismiss() {
        super.dismiss();
    }
}
