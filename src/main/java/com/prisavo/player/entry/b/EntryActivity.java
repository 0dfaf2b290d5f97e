/*
 * Tab host with video, music and file-browser tabs, each an embedded activity, switched through a
 * radio group. onCheckedChanged keeps radio_choose and the current tab in step. D-pad left and
 * right releases cycle radio_choose and performClick the new button, which fires that listener,
 * then move focus into the target activity's list when Box.requrtFocusable() allows.
 */
package com.prisavo.player.entry.b;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.prisavo.player.R;
import com.prisavo.player.movie.box.Box;
import com.prisavo.plugin.data.ILog;

public class EntryActivity extends MTabActivity implements RadioGroup.OnCheckedChangeListener {
	
	private RadioButton radio_button1,radio_button2,radio_button3;
	private TabHost mHost;
	
	private static final String VIDEO = "video";
	private static final String MUSIC = "music";
	private static final String SEARCH = "search";
	
	private RadioGroup radioderGroup;
	
	private RadioButton radio_choose;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintabs);

		mHost = getTabHost();
		mHost.addTab(mHost.newTabSpec(VIDEO).setIndicator(VIDEO).setContent(new Intent(this, VideoListActivity.class)));
		mHost.addTab(mHost.newTabSpec(MUSIC).setIndicator(MUSIC).setContent(new Intent(this, AudioListActivity.class)));
		mHost.addTab(mHost.newTabSpec(SEARCH).setIndicator(SEARCH).setContent(new Intent(this, FileBrowserActivity.class)));

		radio_button1 = (RadioButton) findViewById(R.id.radio_button1);
		radio_button2 = (RadioButton) findViewById(R.id.radio_button2);
		radio_button3 = (RadioButton) findViewById(R.id.radio_button3);
		
		radioderGroup = (RadioGroup) findViewById(R.id.main_radio);
		radioderGroup.setOnCheckedChangeListener(this);
		
		// The listener is already attached, so checking the first button here runs
		// onCheckedChanged and opens the video tab.
		radio_button1.setChecked(true);
		radio_choose = radio_button1;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ILog.d("windows", "父 onResume");
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Right cycles buttons 1, 2, 3 and wraps back to 1, while left goes 1, 3, 2 and back to 1;
		// the null checks skip the focus move when a tab's list view is not available.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if (radio_choose.equals(radio_button1)) {
				radio_choose = radio_button2;
				radio_choose.performClick();
				if(AudioListActivity.getFocusableView() != null && Box.requrtFocusable()) {
					AudioListActivity.getFocusableView().requestFocus();
				}
			}else if(radio_choose.equals(radio_button2)) {
				radio_choose = radio_button3;
				radio_choose.performClick();
				if(FileBrowserActivity.getFocusableView() != null && Box.requrtFocusable()) {
					FileBrowserActivity.getFocusableView().requestFocus(); // 光标置于文件浏览listview
				}
			}else if(radio_choose.equals(radio_button3)) {
				radio_choose = radio_button1;
				radio_choose.performClick();
				if(VideoListActivity.getFocusableView() != null && Box.requrtFocusable()) {
					VideoListActivity.getFocusableView().requestFocus();
				}
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (radio_choose.equals(radio_button1)) {
				radio_choose = radio_button3;
				radio_choose.performClick();
				if(FileBrowserActivity.getFocusableView() != null && Box.requrtFocusable()) {
					FileBrowserActivity.getFocusableView().requestFocus(); // 光标置于文件浏览listview
				}
			}else if(radio_choose.equals(radio_button3)) {
				radio_choose = radio_button2;
				radio_choose.performClick();
				if(AudioListActivity.getFocusableView() != null && Box.requrtFocusable()) {
					AudioListActivity.getFocusableView().requestFocus();
				}
			}else if(radio_choose.equals(radio_button2)) {
				radio_choose = radio_button1;
				radio_choose.performClick();
				if(VideoListActivity.getFocusableView() != null && Box.requrtFocusable()) {
					VideoListActivity.getFocusableView().requestFocus();
				}
			}
			break;
		default:
			return super.onKeyUp(keyCode, event);
		}
		// Handled arrows return true, so the release does not reach the default handling.
		return true;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Left and right are consumed on the way down at activity level, so the tab switch happens
		// only on release in onKeyUp.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_button1:
			radio_choose = radio_button1;
			mHost.setCurrentTabByTag(VIDEO);
			break;
		case R.id.radio_button2:
			radio_choose = radio_button2;
			mHost.setCurrentTabByTag(MUSIC);
			break;
		case R.id.radio_button3:
			radio_choose = radio_button3;
			mHost.setCurrentTabByTag(SEARCH);
			break;
		default:
			break;
		}
	}
}
