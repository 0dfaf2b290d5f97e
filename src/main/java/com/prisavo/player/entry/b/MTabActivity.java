/*
 * Base tab activity that logs the device model, initialises XmlParameter on create, and watches
 * key releases for two hidden key sequences that open a DebugDialog. Each sequence has a two-slot
 * tracker: slot 0 walks the steps of one pass, and slot 1 counts completed passes. The third pass
 * in a row shows the dialog and resets that tracker.
 */
package com.prisavo.player.entry.b;

import android.app.TabActivity;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.prisavo.player.R;
import com.prisavo.player.dialog.DebugDialog;
import com.prisavo.player.tools.XmlParameter;
import com.prisavo.plugin.data.ILog;

public class MTabActivity extends TabActivity {
	/**
	 * D-pad tracker: slot 0 steps 0, 1, 11, 111, 1111 on UP, DOWN, LEFT, RIGHT, and slot 1 counts
	 * finished passes as 0, 1, 11, 111.
	 */
	private int[] passBack = new int[2];
	/**
	 * Same scheme for VOLUME_UP, VOLUME_UP, VOLUME_DOWN, VOLUME_DOWN.
	 */
	private int[] voicePassBack = new int[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ILog.d("model", "android.os.Build.MODEL = " + android.os.Build.MODEL);
		XmlParameter.initXmlParameter(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		int action = event.getAction();

		// Only ACTION_UP events move the trackers, and both trackers see every key, so a d-pad key
		// resets the volume tracker and the reverse.
		if (action == KeyEvent.ACTION_UP) {
			// From 1111, a first step starts the next pass while slot 1 keeps its count; e.g. UP,
			// UP, DOWN, DOWN three times gives counts 1, 11, 111 and opens the dialog.
			if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && (voicePassBack[0] == 0 || voicePassBack[0] == 1111))
				voicePassBack[0] = 1;
			else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && voicePassBack[0] == 1)
				voicePassBack[0] = 11;
			else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && voicePassBack[0] == 11)
				voicePassBack[0] = 111;
			else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && voicePassBack[0] == 111)
				voicePassBack[0] = 1111;
			else {
				// Any other key, or a right key at the wrong step, clears both the pass and the
				// count.
				voicePassBack[0] = 0;
				voicePassBack[1] = 0;
			}

			if (voicePassBack[0] == 1111 && voicePassBack[1] == 0)
				voicePassBack[1] = 1;
			else if (voicePassBack[0] == 1111 && voicePassBack[1] == 1)
				voicePassBack[1] = 11;
			else if (voicePassBack[0] == 1111 && voicePassBack[1] == 11)
				voicePassBack[1] = 111;

			if (voicePassBack[1] == 111) {
				new DebugDialog(this, R.style.TANCStyle).show();
				voicePassBack[0] = 0;
				voicePassBack[1] = 0;
			}
		}
		if (action == KeyEvent.ACTION_UP) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP && (passBack[0] == 0 || passBack[0] == 1111))
				passBack[0] = 1;
			else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && passBack[0] == 1)
				passBack[0] = 11;
			else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && passBack[0] == 11)
				passBack[0] = 111;
			else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && passBack[0] == 111)
				passBack[0] = 1111;
			else {
				passBack[0] = 0;
				passBack[1] = 0;
			}

			if (passBack[0] == 1111 && passBack[1] == 0)
				passBack[1] = 1;
			else if (passBack[0] == 1111 && passBack[1] == 1)
				passBack[1] = 11;
			else if (passBack[0] == 1111 && passBack[1] == 11)
				passBack[1] = 111;

			if (passBack[1] == 111) {
				new DebugDialog(this, R.style.TANCStyle).show();
				passBack[0] = 0;
				passBack[1] = 0;
			}
		}
		// The event is always passed on, so the sequences never swallow keys.
		return super.dispatchKeyEvent(event);
	}
}
