/*
 * File-browser tab rooted at /mnt, with a direct-play field. onCreate finds the views and loads
 * the play history, then builds the list adapter on a worker thread; the handler, created on the
 * main thread, attaches the adapter, hides the wait bar and may take focus. The list view is
 * static so EntryActivity can focus it through getFocusableView. Typed paths go into a
 * newline-separated history in preferences and play when their extension is accepted, and D-pad
 * presses move focus between field and button only after the caret rests at the field's edge.
 */
package com.prisavo.player.entry.b;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.prisavo.player.MApplication;
import com.prisavo.player.R;
import com.prisavo.player.entry.PublicActivity;
import com.prisavo.player.entry.b.adapter.FileBrowserAdapter;
import com.prisavo.player.entry.b.adapter.MSimpleAdapter;
import com.prisavo.player.movie.box.Box;
import com.prisavo.player.tools.XmlParameter;
import com.prisavo.player.tools.data.SharedPreferencesInfo;
import com.prisavo.plugin.key.IntentAction;

import java.io.File;

public class FileBrowserActivity extends Activity {
	/**
	 * Root folder listed when the activity starts.
	 */
	public static final String FATHER_PATH = "/mnt";
	
	private static final int ADDLISTVIEW = 4097;
	
	private String defaultEdit;
	private AutoCompleteTextView mActvDirectPlay;
	private ImageButton mBtnDirectPlay;
	/**
	 * Static and reassigned by each onCreate, so getFocusableView returns the list of the most
	 * recently created instance.
	 */
	private static ListView mFileListView;
	
	private FileBrowserAdapter mFileAdapter;
	
	private boolean requestLeftJump, requestRightJump;
	
	ProgressBar waitBar;
	
	/**
	 * Built during construction on the main thread, so handleMessage runs there and can update the
	 * views that setAdapter does not touch from its worker thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ADDLISTVIEW:
				waitBar.setVisibility(View.GONE);
				mFileListView.setCacheColorHint(0);
				mFileListView.setAdapter(mFileAdapter);
				mFileListView.setOnItemClickListener(mFileAdapter);
				mFileListView.setOnItemLongClickListener(mFileAdapter);
				// Starts at the first row each time the list is loaded.
				mFileListView.setSelection(0);
				if(Box.requrtFocusable()) {
					mFileListView.requestFocus();
				}
				break;
			default:
				break;
			}
		};
	};
	
	public static ListView getFocusableView() {
		return mFileListView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_browser);
		createWidget();
		setWidget();
		
		new Thread() {
			public void run() {
				super.run();
				setAdapter(); // 在子线程中加载文件列表
			};
		}.start();
	}
	
	private void createWidget() {
		mActvDirectPlay = (AutoCompleteTextView) findViewById(R.id.actvDirectPlay);
		mBtnDirectPlay = (ImageButton) findViewById(R.id.btnDirectPlay);
		waitBar = (ProgressBar) findViewById(R.id.waitBar);
		mFileListView = (ListView) findViewById(R.id.file_list);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if(mActvDirectPlay.isFocused()) {
				// With the caret at the end and no selection, a release only arms requestRightJump
				// when it is unset, and the next release moves focus to the play button; because
				// gaining focus arms the flag, one release at the end suffices right after the
				// field gets focus.
				if(mActvDirectPlay.getSelectionStart()==mActvDirectPlay.getSelectionEnd() && mActvDirectPlay.getSelectionStart()==mActvDirectPlay.getText().length()) {
					if(!requestRightJump) {
						requestRightJump = true;
					}else {
						requestRightJump = false;
						mBtnDirectPlay.requestFocus();
					}
				}else {
					// 光标不在末尾时重置跳转状态
					requestRightJump = false;
					requestLeftJump = false;
				}
				// Consumed while the field has focus, so the default handling does not move focus
				// away.
				return true;
			}
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if(mBtnDirectPlay.isFocused()) {
				mActvDirectPlay.requestFocus();
				return true;
			}else if(mActvDirectPlay.isFocused()) {
				// With the caret at the start, the first release arms requestLeftJump and is
				// consumed, and the next clears the flag and falls through to super.onKeyUp.
				if(mActvDirectPlay.getSelectionStart()==mActvDirectPlay.getSelectionEnd() && mActvDirectPlay.getSelectionStart()==0) {
					if(!requestLeftJump) {
						requestLeftJump = true;
						return true;
					}
					requestLeftJump = false;
				}else {
					// 光标不在开头时重置跳转状态
					requestRightJump = false;
					requestLeftJump = false;
					return true;
				}
			}
			break;
		default:
			break;
		}
		return super.onKeyUp(keyCode, event);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(1, 1, 1, getString(R.string.choose_player));
		menu.add(2, 2, 2, getString(R.string.init_sys_configur));
		menu.add(3, 3, 3, getString(R.string.player_set));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each item sits in its own group with matching id and order, so all three values must
		// match those given in onCreateOptionsMenu.
		if(item.getGroupId()==1 && item.getItemId()==1 && item.getOrder()==1) {
			MApplication.choosePlayer(FileBrowserActivity.this, SharedPreferencesInfo.getSharedPreferences(FileBrowserActivity.this), 
					MApplication.CHOOSE_ACTION,
					SharedPreferencesInfo.getSharedPreferences(FileBrowserActivity.this).getString(SharedPreferencesInfo.SP_FILE_BROWSER_ACTION, IntentAction.PRISAVO_NORMAL_PLAYER_HVOD));
		}else if(item.getGroupId()==2 && item.getItemId()==2 && item.getOrder()==2) {
			MApplication.clearSearchHistory(FileBrowserActivity.this);
		}else if(item.getGroupId()==3 && item.getItemId()==3 && item.getOrder()==3) {
			MApplication.playerSet(SharedPreferencesInfo.getSharedPreferences(FileBrowserActivity.this), FileBrowserActivity.this, null);
		}
		return true;
	}

	private void setWidget() {
		mActvDirectPlay.setText(XmlParameter.getFindText());
		
		// History is one preference string with entries separated by newlines, and splitting it
		// feeds the autocomplete dropdown.
		String oldPath = SharedPreferencesInfo.getSharedPreferences(FileBrowserActivity.this).getString(SharedPreferencesInfo.SP_FILE_BROWSER_VALUE, "");
		ArrayAdapter<String> oldADPStart = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, oldPath.split("\n"));
		mActvDirectPlay.setAdapter(oldADPStart);
		
		mActvDirectPlay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus) {
					// Arming both flags lets the first arrow release at the caret's edge leave the
					// field at once.
					requestLeftJump = true;
					requestRightJump = true;
				}
			}
		});
		
		mBtnDirectPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String oldPath = SharedPreferencesInfo.getSharedPreferences(FileBrowserActivity.this).getString(SharedPreferencesInfo.SP_FILE_BROWSER_VALUE, "");
				// A non-blank entry is added only if it is not already a substring of the history;
				// for example, with /mnt/a.mkv stored, typing /mnt/a is not added, and the first
				// entry gets no leading newline.
				if(mActvDirectPlay.getText().toString() != null && !(mActvDirectPlay.getText().toString().trim()).equals("") && oldPath.indexOf(mActvDirectPlay.getText().toString())==-1) {
					if(oldPath.trim().equals("")) {
						oldPath += mActvDirectPlay.getText().toString();
					}else {
						oldPath += "\n" + mActvDirectPlay.getText().toString();
					}
				}
				// Written back even when unchanged, and the dropdown is rebuilt so a new entry
				// shows up at once.
				SharedPreferencesInfo.getSharedPreferences(FileBrowserActivity.this).edit().putString(SharedPreferencesInfo.SP_FILE_BROWSER_VALUE, oldPath).commit(); // 完成文本的记录添加
				ArrayAdapter<String> oldADPEnd = new ArrayAdapter<String>(FileBrowserActivity.this, android.R.layout.simple_dropdown_item_1line, oldPath.split("\n"));
				mActvDirectPlay.setAdapter(oldADPEnd);
				
				File f = new File(mActvDirectPlay.getText().toString());
				// Only the file name is passed, so only its extension is tested against the
				// configured video types.
				if(FileBrowserAdapter.playAccept(XmlParameter.getVideoType(), f.getName())) {
					startActivity(PublicActivity.getVideoIntent(FileBrowserActivity.this, mActvDirectPlay.getText().toString(), f.getName(), 0));
				}else {
					Toast.makeText(FileBrowserActivity.this, f.getName()+getString(R.string.file_cannot_play), Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	private void setAdapter() {
		// Runs on the worker thread; only the ADDLISTVIEW message handled on the main thread
		// touches the views.
		mFileAdapter = new FileBrowserAdapter(this, FATHER_PATH,
				MSimpleAdapter.getItemList(FATHER_PATH), R.layout.item, new String[] {
					"ivLogo", "tvApplicationName" }, new int[] {
						R.id.ivLogo, R.id.tvApplicationName });
		mHandler.sendEmptyMessage(ADDLISTVIEW);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 列表在子线程中加载完成前适配器为空
		if(mFileAdapter != null && mFileAdapter.onKey(null, keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
