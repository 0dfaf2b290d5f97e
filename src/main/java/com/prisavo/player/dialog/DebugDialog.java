/*
 * Shows a debug menu that opens further settings dialogs. One button opens an EnterAddressDialog
 * bound to a stored play-type preference, and another opens PutLogDialog for logcat capture
 * settings. As in the other dialogs, the constructor builds everything and makes the button
 * backgrounds translucent.
 */
package com.prisavo.player.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prisavo.player.R;
import com.prisavo.player.tools.data.SharedPreferencesInfo;

public class DebugDialog extends ParentDialog {

    private Context mContext;
    private int dialogAlphaNumber = 100;

    private String header;

    public DebugDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initFloatingWindow();
    }

    private synchronized void initFloatingWindow() {
        setContentView(R.layout.dialog_debug);
        setCanceledOnTouchOutside(true);
        setTitle(header);

        TextView tv_dialog = (TextView) findViewById(R.id.tv_dialog);
        // Lets the text view scroll its own content when the text is longer than the view.
        tv_dialog.setMovementMethod(ScrollingMovementMethod.getInstance());
        TextPaint tp = tv_dialog.getPaint();
        tp.setFakeBoldText(true);


        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });

        Button mBtnVideoType = (Button) findViewById(R.id.btnVideoType);
        mBtnVideoType.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The new dialog is layered over this one, which stays open; the key names the
                // preference whose value pre-fills the edit field and receives the saved text.
                final EnterAddressDialog etd = new EnterAddressDialog(mContext, R.style.TANCStyle,
                        SharedPreferencesInfo.SP_POINT_PLAYTYPE_FROM_BACK);
                etd.show();
            }
        });

        Button btnPutLogFile = (Button) findViewById(R.id.btnPutLogFile);
        btnPutLogFile.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // PutLogDialog loads and saves the log path, command and enable flag itself; this
                // handler only shows it.
                final PutLogDialog etd = new PutLogDialog(mContext, R.style.TANCStyle);
                etd.show();
            }
        });

        Button btnEnterAddress = (Button) findViewById(R.id.btnEnterAddress);


        Button btnPassData = (Button) findViewById(R.id.btnPassData);


        Button btnPassUrls = (Button) findViewById(R.id.btnPassUrls);


        Button btn03 = (Button) findViewById(R.id.btn03);


        Button btn04 = (Button) findViewById(R.id.btn04);
        Button btn05 = (Button) findViewById(R.id.btn05);


        // Alpha 100 of 255 gives every button a translucent background, including those without
        // click handlers.
        btnCancel.getBackground().setAlpha(dialogAlphaNumber);
        btnEnterAddress.getBackground().setAlpha(dialogAlphaNumber);
        btnPassData.getBackground().setAlpha(dialogAlphaNumber);
        btnPassUrls.getBackground().setAlpha(dialogAlphaNumber);
        btnPutLogFile.getBackground().setAlpha(dialogAlphaNumber);
        mBtnVideoType.getBackground().setAlpha(dialogAlphaNumber);
        btn03.getBackground().setAlpha(dialogAlphaNumber);
        btn04.getBackground().setAlpha(dialogAlphaNumber);
        btn05.getBackground().setAlpha(dialogAlphaNumber);
    }

    public void dismiss() {
        super.dismiss();
    }
}
