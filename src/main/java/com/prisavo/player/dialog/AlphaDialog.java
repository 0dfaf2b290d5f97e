/*
 * Shows a floating menu dialog whose buttons each close it and then launch an activity in another
 * application by explicit package and class name. Everything is built in the constructor: the
 * layout is inflated, the title text made bold, click handlers attached and every button
 * background made partly transparent. The window frame and background come from ParentDialog.
 */
package com.prisavo.player.dialog;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prisavo.player.R;

public class AlphaDialog extends ParentDialog {

    private Context mContext;
    /**
     * Drawable alpha runs from 0 (invisible) to 255 (opaque), so 100 leaves backgrounds at about
     * 39% opacity.
     */
    private int dialogAlphaNumber = 100;

    public AlphaDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initFloatingWindow();
    }

    private void initFloatingWindow() {
        setContentView(R.layout.dialog_lucency);
        // Tapping outside the window dismisses it, the same as the cancel button.
        setCanceledOnTouchOutside(true);


        TextView tv_dialog = (TextView) findViewById(R.id.tv_dialog);
        TextPaint tp = tv_dialog.getPaint();
        tp.setFakeBoldText(true);


        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        Button btnControl1 = (Button) findViewById(R.id.btnControl1);
        btnControl1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is closed before launching; startActivity throws
                // ActivityNotFoundException when the named package or class is not installed, and
                // nothing here catches it.
                dismiss();
                Intent i1 = new Intent();
                i1.setClassName("net.blogjava.mobile02", "net.blogjava.mobile02.Main");
                // mContext must be an Activity; starting an activity from a non-Activity context
                // requires FLAG_ACTIVITY_NEW_TASK on the intent.
                mContext.startActivity(i1);
            }
        });

        Button btnControl2 = (Button) findViewById(R.id.btnControl2);
        btnControl2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                Intent i1 = new Intent();
                i1.setClassName("net.blogjava.mobile03", "net.blogjava.mobile03.Main");
                mContext.startActivity(i1);
            }
        });
        Button btnControl3 = (Button) findViewById(R.id.btnControl3);
        btnControl3.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dismiss();

                Intent i1 = new Intent();
                i1.setClassName("cn.m15.xys", "cn.m15.xys.startActivity");
                mContext.startActivity(i1);
            }
        });

        Button btnControl4 = (Button) findViewById(R.id.btnControl4);
        btnControl4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();

                Intent i1 = new Intent();
                i1.setClassName("com.liucd.share", "com.liucd.share.SplashActivity");
                mContext.startActivity(i1);
            }
        });

        Button btnControl5 = (Button) findViewById(R.id.btnControl5);

        Button btnControl6 = (Button) findViewById(R.id.btnControl6);

        // All seven buttons get the same translucent background, including the two that have no
        // click handlers.
        btnCancel.getBackground().setAlpha(dialogAlphaNumber);
        btnControl1.getBackground().setAlpha(dialogAlphaNumber);
        btnControl2.getBackground().setAlpha(dialogAlphaNumber);
        btnControl3.getBackground().setAlpha(dialogAlphaNumber);
        btnControl4.getBackground().setAlpha(dialogAlphaNumber);
        btnControl5.getBackground().setAlpha(dialogAlphaNumber);
        btnControl6.getBackground().setAlpha(dialogAlphaNumber);


    }


    public void dismiss() {
        super.dismiss();
    }
}
