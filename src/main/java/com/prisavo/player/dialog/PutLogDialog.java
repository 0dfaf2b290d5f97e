/*
 * Lets the user configure capturing the system log into a file. The dialog edits the output path
 * and logcat command, and OK or No turns capture and ILog debug output on or off, storing each
 * choice in SharedPreferences. The static inputLogFile reads those same preferences and, when
 * capture is enabled, replaces any running LogcatProcessor with a new one; closeLogFile stops it.
 * A single static field holds the processor for all instances.
 */
package com.prisavo.player.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.prisavo.player.R;
import com.prisavo.player.tools.data.SharedPreferencesInfo;
import com.prisavo.player.tools.output.LogcatProcessor;
import com.prisavo.plugin.data.ILog;

public class PutLogDialog extends ParentDialog {

    private Context mContext;
    private int dialogAlphaNumber = 100;
    private EditText et_logcatCMD;
    private EditText et_path;

    /**
     * Working copies of the three stored settings; the buttons copy the edit fields into them
     * before saving.
     */
    private String defaultLogcatCMD;
    private String defaultPath;
    private Boolean defaultCreateLog;

    public PutLogDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        initFloatingWindow();
    }

    /**
     * Static, so the running capture outlives any dialog instance and at most one processor is
     * tracked at a time.
     */
    private static LogcatProcessor logcatProcessor;

    private void initFloatingWindow() {
        setContentView(R.layout.dialog_putlog);
        setCanceledOnTouchOutside(true);

        // The cast requires the context to be an Activity. Dots in the package name become
        // underscores, so a package a.b.c gives log/log_a_b_c.txt under external storage.
        defaultPath = Environment.getExternalStorageDirectory() + "/log/log_" + ((Activity) mContext).getPackageName().replace('.', '_') + ".txt";
        defaultLogcatCMD = "logcat -v time -f ";
        defaultCreateLog = false;

        // Stored values override the defaults above.
        defaultPath = SharedPreferencesInfo.getSharedPreferences(mContext).getString(SharedPreferencesInfo.SP_LOG_PATH, defaultPath);
        defaultLogcatCMD = SharedPreferencesInfo.getSharedPreferences(mContext).getString(SharedPreferencesInfo.SP_LOG_CMD, defaultLogcatCMD);
        defaultCreateLog = SharedPreferencesInfo.getSharedPreferences(mContext).getBoolean(SharedPreferencesInfo.SP_LOG_CREATE, defaultCreateLog);

        et_path = (EditText) findViewById(R.id.et_path);
        et_path.setText(defaultPath);
        et_logcatCMD = (EditText) findViewById(R.id.et_logcatCMD);
        et_logcatCMD.setText(defaultLogcatCMD);
        Button btnYES = (Button) findViewById(R.id.btnYES);
        btnYES.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // OK turns on debug output and sets the capture flag but starts nothing itself;
                // capture begins when inputLogFile next reads the flag.
                dismiss();
                ILog.setDebug(true);
                defaultPath = et_path.getText().toString();
                defaultLogcatCMD = et_logcatCMD.getText().toString();
                defaultCreateLog = true;
                // Each setting uses its own editor and commit, so these are three separate
                // synchronous writes.
                SharedPreferencesInfo.getSharedPreferences(mContext).edit().putString(SharedPreferencesInfo.SP_LOG_PATH, defaultPath).commit();
                SharedPreferencesInfo.getSharedPreferences(mContext).edit().putString(SharedPreferencesInfo.SP_LOG_CMD, defaultLogcatCMD).commit();
                SharedPreferencesInfo.getSharedPreferences(mContext).edit().putBoolean(SharedPreferencesInfo.SP_LOG_CREATE, defaultCreateLog).commit();

            }
        });
        Button btnNO = (Button) findViewById(R.id.btnNO);
        btnNO.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // No still saves the edited path and command, so they pre-fill the next opening,
                // and it clears the flag inputLogFile checks; it does not stop a running capture.
                dismiss();
                ILog.setDebug(false);
                defaultPath = et_path.getText().toString();
                defaultLogcatCMD = et_logcatCMD.getText().toString();
                defaultCreateLog = false;
                SharedPreferencesInfo.getSharedPreferences(mContext).edit().putString(SharedPreferencesInfo.SP_LOG_PATH, defaultPath).commit();
                SharedPreferencesInfo.getSharedPreferences(mContext).edit().putString(SharedPreferencesInfo.SP_LOG_CMD, defaultLogcatCMD).commit();
                SharedPreferencesInfo.getSharedPreferences(mContext).edit().putBoolean(SharedPreferencesInfo.SP_LOG_CREATE, defaultCreateLog).commit();
            }
        });
        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the stored settings and the debug state unchanged.
                dismiss();
            }
        });
        et_path.getBackground().setAlpha(dialogAlphaNumber);
        et_logcatCMD.getBackground().setAlpha(dialogAlphaNumber);
        btnYES.getBackground().setAlpha(dialogAlphaNumber);
        btnNO.getBackground().setAlpha(dialogAlphaNumber);
        btnCancel.getBackground().setAlpha(dialogAlphaNumber);
    }

    public void dismiss() {
        super.dismiss();
    }

    /**
     * Does nothing when no processor is running; clearing the field lets the next start create a
     * fresh processor.
     */
    public static void closeLogFile() {
        if (logcatProcessor != null) {
            logcatProcessor.stopCatter();
            logcatProcessor = null;
        }
    }

    /**
     * Rebuilds the same defaults the dialog uses, so an unset preference behaves the same in both
     * places.
     */
    public static void inputLogFile(SharedPreferences sp, Context context) {
        String defaultPath, defaultLogcatCMD;
        boolean defaultCreateLog;
        defaultPath = Environment.getExternalStorageDirectory() + "/log/log_" + context.getPackageName().replace('.', '_') + ".txt";
        defaultLogcatCMD = "logcat -v time -f ";
        defaultCreateLog = false;
        defaultPath = sp.getString(SharedPreferencesInfo.SP_LOG_PATH, defaultPath);
        defaultLogcatCMD = sp.getString(SharedPreferencesInfo.SP_LOG_CMD, defaultLogcatCMD);
        defaultCreateLog = sp.getBoolean(SharedPreferencesInfo.SP_LOG_CREATE, defaultCreateLog);
        // When the flag is false nothing is started or stopped, so a processor from an earlier
        // call keeps running.
        if (defaultCreateLog) {
            // Stops any earlier processor before the field is replaced, so calling this twice
            // leaves only one capture tracked.
            closeLogFile();
            // A processor failure is shown to the user, on the main thread.
            logcatProcessor = new LogcatProcessor(context, defaultPath, defaultLogcatCMD) {

                @Override
                public void onError(final String err, Throwable e) {
                    // A Toast needs a thread with a Looper; posting to the main looper lets
                    // onError be called from any thread the processor uses.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        public void run() {
                            Toast.makeText(context, err, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            };
            logcatProcessor.start();
            ILog._logThread("start print logfile");
        }
    }
}
