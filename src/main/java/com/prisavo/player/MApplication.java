/*
 * Application subclass that, at start, stores a download path in PATHDATA and polls the network
 * type on a timer into netConnectState, stopping the timer in onTerminate. Its static helpers
 * build dialogs. One confirms clearing the app's shared_prefs folder. Another holds the playback
 * settings (a P2P checkbox and a play-mode spinner) and commits them on OK. A third is a
 * player-plugin chooser whose pick is saved through setSpAction and, when chosen during playback,
 * is passed to VideoPlayerActivity's handler. The P2P preference is stored inverted:
 * CLOSE_PLUG_P2P true means the box is unchecked.
 */
package com.prisavo.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.prisavo.player.service.PlayerService;
import com.prisavo.player.tools.data.SharedPreferencesInfo;
import com.prisavo.player.tools.file.FileManager;
import com.prisavo.player.tools.net.NetTools;
import com.prisavo.player.widget.MAlertDialog;
import com.prisavo.plugin.data.ILog;
import com.prisavo.plugin.key.IntentAction;
import com.prisavo.plugin.tools.ApkDownLoad;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MApplication extends Application {

	/**
	 * Filled in onCreate from ApkDownLoad.getfilePath, so it stays null until the application has
	 * been created.
	 */
	public static String PATHDATA;

	/**
	 * Passed as playMode to choosePlayer; of the two values only CHOOSE_ACTION_REPLAY can post a
	 * message to the player.
	 */
	public static final int CHOOSE_ACTION = 0x00000101;
	public static final int CHOOSE_ACTION_REPLAY = 0x00000202;

	/**
	 * 定时器 获取网络状态
	 */
	private Timer netStateTimer;

	/**
	 * Poll period in milliseconds; the first poll runs with no delay.
	 */
	private int checkTimer = 2000;

	/**
	 * Volatile because the Timer thread writes it while other threads read it through
	 * getNetConnectState; it reads 3 until the first poll completes.
	 */
	private volatile int netConnectState = 3; // 获取网络类型： 0：移动网络。 1：有线网络，2：无线网络，3：什么都没有

	public int getNetConnectState() {
		return netConnectState;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		PATHDATA = ApkDownLoad.getfilePath(this);
		this.netStateTimer = new Timer();
		// The task runs on the Timer's own background thread, once at once and then every
		// checkTimer milliseconds.
		this.netStateTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				netConnectState = NetTools.lanConnectStatus(MApplication.this);
			}
		}, 0, checkTimer);
	}

	/**
	 * 清除播放过的记录
	 * 
	 * @param activity
	 */
	public static void clearSearchHistory(final Activity activity) {
		new AlertDialog.Builder(activity).setIcon(R.drawable.ico_question).setTitle(R.string.init_sys_configur)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Only an existing folder is handed to FileManager.clearCacheFolder, along
						// with the current time in milliseconds.
						File f = new File("data/data/" + activity.getPackageName() + "/shared_prefs");
						if (f.exists()) {
							FileManager.clearCacheFolder(f, System.currentTimeMillis());
						}
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).show();
	}

	/**
	 * 播放设置界面, 设置中心
	 */
	public static void playerSet(final SharedPreferences spConfiguration, final Activity mContext, MMediaController mMediaDialog) {
		// The layout is filled by setP2P and configPlayMode before the dialog is shown, and the OK
		// listener later reads the same checkbox, spinner and list.
		ScrollView setLayout = (ScrollView) mContext.getLayoutInflater().inflate(R.layout.set, null);
		// 设置具体对象
		final CheckBox cbP2P = setP2P(spConfiguration, setLayout);
		final Spinner sp = (Spinner) setLayout.findViewById(R.id.playModeSpinner);
		// The list is kept so the OK listener can map the spinner position back to the row's
		// label.
		final List<Map<String, Object>> items = configPlayMode(spConfiguration, mContext, sp);

		new MAlertDialog.MBuilder(mContext, mMediaDialog).setTitle(R.string.player_set).setView(setLayout)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// 设置p2p，当参数为true，设置p2p为false，因为是反作用（启用，即为就是不设置p2p）
						spConfiguration.edit().putBoolean(SharedPreferencesInfo.CLOSE_PLUG_P2P, !cbP2P.isChecked()).commit();

						// The choice is matched by its label, not its position, because
						// configPlayMode puts the saved mode first. Order play stores PLAY_ORDER,
						// cycle play PLAY_CYCLE.
						if (items.get(sp.getSelectedItemPosition()).get("tvApplicationName").toString().equals(mContext.getString(R.string.order_play))) {
							spConfiguration.edit().putInt(SharedPreferencesInfo.SP_PLAY_MODE, VideoPlayerActivity.PLAY_ORDER).commit();
						} else if (items.get(sp.getSelectedItemPosition()).get("tvApplicationName").toString().equals(mContext.getString(R.string.cycle_play))) {
							spConfiguration.edit().putInt(SharedPreferencesInfo.SP_PLAY_MODE, VideoPlayerActivity.PLAY_CYCLE).commit();
						}
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}
				}).show();
	}

	/**
	 * 播放模式
	 */
	private static List<Map<String, Object>> configPlayMode(SharedPreferences spConfiguration, Activity mContext, Spinner sp) {
		// Each row maps ivLogo to a drawable id and tvApplicationName to a label, the two keys the
		// adapter below binds.
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		Map<String, Object> item1 = new HashMap<String, Object>();
		item1.put("ivLogo", R.drawable.ic_menu_order_play);
		item1.put("tvApplicationName", mContext.getString(R.string.order_play));

		Map<String, Object> item2 = new HashMap<String, Object>();
		item2.put("ivLogo", R.drawable.ic_menu_cycle_play);
		item2.put("tvApplicationName", mContext.getString(R.string.cycle_play));

		// For example, a stored PLAY_CYCLE gives the order [cycle, order], so position 0, the row
		// the spinner shows first, is cycle play.
		int playMode = spConfiguration.getInt(SharedPreferencesInfo.SP_PLAY_MODE, VideoPlayerActivity.PLAY_ORDER);
		// The saved mode goes first so the spinner opens on it; PLAY_ORDER is also the default when
		// nothing is saved. Any other stored value leaves the list empty.
		if (playMode == VideoPlayerActivity.PLAY_ORDER) {// 顺序播放
			items.add(item1);
			items.add(item2);
		} else if (playMode == VideoPlayerActivity.PLAY_CYCLE) {
			items.add(item2);
			items.add(item1);
		}

		// The from keys and the to view ids pair by index: ivLogo fills R.id.ivLogo and
		// tvApplicationName fills R.id.tvApplicationName.
		SimpleAdapter simpleAdapter = new SimpleAdapter(mContext, items, R.layout.itemmode, new String[] { "ivLogo", "tvApplicationName" }, new int[] { R.id.ivLogo, R.id.tvApplicationName });
		sp.setAdapter(simpleAdapter);
		return items;
	}

	/**
	 * p2p相关处理
	 */
	private static CheckBox setP2P(SharedPreferences spConfiguration, ScrollView setLayout) {
		// 设置具体对象
		CheckBox cbP2P = (CheckBox) setLayout.findViewById(R.id.open_p2p);

		// 设置p2p
		boolean closeP2P = spConfiguration.getBoolean(SharedPreferencesInfo.CLOSE_PLUG_P2P, false);
		// With nothing stored, closeP2P is false and the box starts checked; OK in playerSet
		// writes the negation back, so an untouched box keeps false.
		cbP2P.setChecked(!closeP2P);// 赋值，这里为反作用
		return cbP2P;
	}

	/**
	 * 选择插件
	 * 
	 * @param mContext
	 */
	public static void choosePlayer(final Context mContext, final SharedPreferences spConfiguration, final int playMode, final String action) {
		ILog._logNormal("choosePlayer");
		final Dialog listDialog = new Dialog(mContext, R.style.TANCStylePlayList);
		listDialog.setContentView(R.layout.dialog_list);

		ListView lvCommonListView = (ListView) listDialog.findViewById(R.id.lv_dialog);
		// A hint of 0, which is transparent, lets the list draw over the dialog's background while
		// scrolling.
		lvCommonListView.setCacheColorHint(0);

		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		// Row order must match the switch in onItemClick: 0 hlive, 1 hvod, 2 slive, 3 svod.
		items.add(getItem(mContext, R.drawable.logo, R.string.play_hlive));
		items.add(getItem(mContext, R.drawable.logo, R.string.play_hvod));
		items.add(getItem(mContext, R.drawable.logo, R.string.play_slive));
		items.add(getItem(mContext, R.drawable.logo, R.string.play_svod));

		SimpleAdapter simpleAdapter = new SimpleAdapter(mContext, items, R.layout.item, new String[] { "ivLogo", "tvApplicationName" }, new int[] { R.id.ivLogo, R.id.tvApplicationName });
		lvCommonListView.setAdapter(simpleAdapter);

		lvCommonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ILog._logNormal("position = " + position);
				String spAction = null;
				// Each known position closes the dialog; any other position leaves spAction null,
				// which setSpAction ignores.
				switch (position) {
				case 0:
					spAction = IntentAction.PRISAVO_NORMAL_PLAYER_HLIVE;
					listDialog.cancel();
					break;
				case 1:
					spAction = IntentAction.PRISAVO_NORMAL_PLAYER_HVOD;
					listDialog.cancel();
					break;
				case 2:
					spAction = IntentAction.PRISAVO_NORMAL_PLAYER_SLIVE;
					listDialog.cancel();
					break;
				case 3:
					spAction = IntentAction.PRISAVO_NORMAL_PLAYER_SVOD;
					listDialog.cancel();
					break;
				}
				// Saved before the mode check, so a pick is stored in both the list and the replay
				// case.
				setSpAction(mContext, spConfiguration, spAction);

				// 根据播放器，进行切换。
				if (playMode == CHOOSE_ACTION) { // 列表点击
				} else if (playMode == CHOOSE_ACTION_REPLAY) { // 播放过程中点击
					// Only in replay mode, and only when a different plugin was picked, does the
					// player get CHOOSE_PLAYER_REPLAY; picking the current one just saves it again.
					if (!spAction.equals(action)) { // 确实是替换不同的插件
						VideoPlayerActivity.getVpaHandler().sendEmptyMessage(PlayerService.CHOOSE_PLAYER_REPLAY);
					}
				}
			}
		});
		// Touching outside closes the dialog with no pick, so nothing is saved and no message is
		// sent.
		listDialog.setCanceledOnTouchOutside(true);

		ILog.d("sp", "get = "+action);
		// The title shows the currently active plugin, named from the action passed in.
		listDialog.setTitle(mContext.getString(R.string.choose_player)+" - "+getChoosePlayerTitle(action,mContext));
		listDialog.show();
	}

	private static Map<String, Object> getItem(Context mContext, int logo, int name) {
		Map<String, Object> item0 = new HashMap<String, Object>();
		item0.put("ivLogo", logo);
		item0.put("tvApplicationName", mContext.getString(name));
		return item0;
	}

	/**
	 * 获取选择插件的标题
	 * 
	 * @param fileBrowserPlayAction
	 */
	private static String getChoosePlayerTitle(String fileBrowserPlayAction,Context mContext) {
		// An action that matches none of the four falls to the hvod label, so it titles the dialog
		// the same as HVOD.
		String title = null;
		if (fileBrowserPlayAction.equals(IntentAction.PRISAVO_NORMAL_PLAYER_HLIVE)) {// hlive
			title = mContext.getString(R.string.play_hlive);
		} else if (fileBrowserPlayAction.equals(IntentAction.PRISAVO_NORMAL_PLAYER_HVOD)) {// hvod
			title = mContext.getString(R.string.play_hvod);
		} else if (fileBrowserPlayAction.equals(IntentAction.PRISAVO_NORMAL_PLAYER_SLIVE)) {// slive
			title = mContext.getString(R.string.play_slive);
		} else if (fileBrowserPlayAction.equals(IntentAction.PRISAVO_NORMAL_PLAYER_SVOD)) {// svod
			title = mContext.getString(R.string.play_svod);
		} else {
			title = mContext.getString(R.string.play_hvod);
		}
		return title;
	}
	
	/**
	 * 设置选择文件浏览action
	 * 
	 * @param mContext
	 * @param spConfiguration
	 * @param action
	 */
	public static void setSpAction(Context mContext, SharedPreferences spConfiguration, String action) {
		// A null preferences object or a null action makes the whole call do nothing.
		if (spConfiguration != null && action != null) {
			spConfiguration.edit().putString(SharedPreferencesInfo.SP_FILE_BROWSER_ACTION, action).commit();
			ILog.d("sp", "set = "+action);
			// When called from the player activity, its own intent also gets the new action, not
			// just the stored preference.
			if (mContext instanceof VideoPlayerActivity) {
				((Activity) mContext).getIntent().setAction(action);
			}
		}
	}
	

	@Override
	public void onTerminate() {
		// Cancelling stops the timer thread from scheduling further network polls.
		if (this.netStateTimer != null) {
			this.netStateTimer.cancel();
		}
		super.onTerminate();
	}
}
