/*
 * Base activity that, on each creation, logs the device model, initialises XmlParameter and caches
 * the file-browser play action from shared preferences. It then watches every key release for two
 * hidden sequences. Entering volume up, up, down, down three times in a row, or D-pad up, down,
 * left, right three times in a row, opens a DebugDialog. Both trackers run on every key-up, so a
 * key from one sequence resets the other, and events always continue to the normal Activity
 * dispatch.
 */
package com.prisavo.player.entry.a;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.prisavo.player.R;
import com.prisavo.player.dialog.DebugDialog;
import com.prisavo.player.tools.XmlParameter;
import com.prisavo.player.tools.data.SharedPreferencesInfo;
import com.prisavo.plugin.data.ILog;
import com.prisavo.plugin.key.IntentAction;

public class MActivity extends Activity {
	
	/**
	 * Set from preferences on every onCreate; "com.prisavo.player.hvod" applies when the key has
	 * never been stored.
	 */
	private static volatile String fileBrowserPlayAction;
	
	private int[] passBack = new int[2]; // 根据按键顺序记录，如上、下、左、右：数字表示顺序第几步是否正确
	/**
	 * Index 0 holds progress through one sequence as 1, 11, 111, 1111, and index 1 counts finished
	 * rounds the same way, so 111 there means three rounds; passBack uses the same encoding for
	 * the D-pad.
	 */
	private int[] voicePassBack = new int[2];;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ILog.d("model", "android.os.Build.MODEL = "+android.os.Build.MODEL);
		XmlParameter.initXmlParameter(this);
		initData();
	}
	
	private void initData() {
		SharedPreferences sp = SharedPreferencesInfo.getSharedPreferences(this);
		fileBrowserPlayAction = sp.getString(SharedPreferencesInfo.SP_FILE_BROWSER_ACTION, IntentAction.PRISAVO_NORMAL_PLAYER_HVOD);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// Only ACTION_UP advances the trackers, so a held key that repeats ACTION_DOWN counts
		// once.
		switch(event.getAction()) {
		case KeyEvent.ACTION_UP: // 按键抬起
			// 音量键按顺序（加、加、减、减）连续输入三遍后打开调试对话框
			if(keyCode == KeyEvent.KEYCODE_VOLUME_UP && (voicePassBack[0]==0 || voicePassBack[0]==1111)) {
				voicePassBack[0] = 1;
			}else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP && voicePassBack[0]==1) {
				voicePassBack[0] = 11;
			}else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && voicePassBack[0]==11) {
				voicePassBack[0] = 111;
			}else if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN && voicePassBack[0]==111){
				voicePassBack[0] = 1111;
			}else { // 初始化
				voicePassBack[0] = 0;
				voicePassBack[1] = 0;
			}
			
			// The round counter only moves on the key that completes a round; for example, the
			// fourth key of the third round takes index 1 from 11 to 111, which opens the dialog
			// below.
			if (voicePassBack[0]==1111 && voicePassBack[1] == 0) {
				voicePassBack[1] = 1;
			}else if(voicePassBack[0]==1111 && voicePassBack[1]==1){
				voicePassBack[1] = 11;
			}else if(voicePassBack[0]==1111 && voicePassBack[1]==11) {
				voicePassBack[1] = 111;
			}
			
			if (voicePassBack[1]==111) {
				new DebugDialog(this, R.style.TANCStyle).show();
				voicePassBack[0] = 0;
				voicePassBack[1] = 0;
			}
			
			if(keyCode == KeyEvent.KEYCODE_DPAD_UP && (passBack[0]==0 || passBack[0]==1111)) {
				passBack[0] = 1;
			}else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN && passBack[0]==1) {
				passBack[0] = 11;
			}else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT && passBack[0]==11) {
				passBack[0] = 111;
			}else if(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && passBack[0]==111){
				passBack[0] = 1111;
			}else { // 初始化
				passBack[0] = 0;
				passBack[1] = 0;
			}
			
			if (passBack[0]==1111 && passBack[1] == 0) {
				passBack[1] = 1;
			}else if(passBack[0]==1111 && passBack[1]==1){
				passBack[1] = 11;
			}else if(passBack[0]==1111 && passBack[1]==11) {
				passBack[1] = 111;
			}
			
			if (passBack[1]==111) {
				new DebugDialog(this, R.style.TANCStyle).show();
				passBack[0] = 0;
				passBack[1] = 0;
			}
			
			break;
		}
		return super.dispatchKeyEvent(event);
	}
}
