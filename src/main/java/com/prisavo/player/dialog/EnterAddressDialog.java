/*
 * Shows a single-field edit dialog that can read and write a string preference. With a key, the
 * field is pre-filled from the stored value and OK saves the edited text under that key; without a
 * key, nothing is loaded or saved. Cancel and outside taps discard edits.
 */
package com.prisavo.player.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prisavo.player.R;
import com.prisavo.player.tools.data.SharedPreferencesInfo;

public class EnterAddressDialog extends ParentDialog {

    private Context mContext;
    private int dialogAlphaNumber = 100;

    private EditText et_dialog;
    private String defaultEdit;
    String spKey;

    public EnterAddressDialog(Context context, int theme, String spKey) {
        super(context, theme);
        mContext = context;
        this.spKey = spKey;
        initFloatingWindow();
    }

    private void initFloatingWindow() {
        setContentView(R.layout.dialog_edit);
        setCanceledOnTouchOutside(true);

        if (spKey != null) {
            // A key with no stored value pre-fills an empty string.
            defaultEdit = SharedPreferencesInfo.getSharedPreferences(mContext).getString(spKey, "");
        } else {
            defaultEdit = null;
        }
        synchronized (this) {
            if (et_dialog == null)
                et_dialog = (EditText) findViewById(R.id.et_dialog);
        }
        if (defaultEdit != null)
            et_dialog.setText(defaultEdit);
        Button btnYES = (Button) findViewById(R.id.btnYES);
        btnYES.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                // The text is read after dismiss, which hides the window but leaves its views
                // readable; toString never yields null, so only the key decides whether to save.
                defaultEdit = et_dialog.getText().toString();
                // commit writes the value synchronously before the click handler returns.
                if (spKey != null && defaultEdit != null)
                    SharedPreferencesInfo.getSharedPreferences(mContext).edit().putString(spKey, defaultEdit).commit();
            }
        });
        Button btnNO = (Button) findViewById(R.id.btnNO);
        btnNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        et_dialog.getBackground().setAlpha(dialogAlphaNumber);
        btnYES.getBackground().setAlpha(dialogAlphaNumber);
        btnNO.getBackground().setAlpha(dialogAlphaNumber);

    }


    public void dismiss() {
        super.dismiss();
    }
}
