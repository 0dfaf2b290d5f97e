/*
 * Plays a playlist full screen, with setup split across a worker thread, a handler and the
 * lifecycle callbacks. onCreate saves the intent action, builds the window and starts a thread
 * that copies assets; its INIT_CREATE message makes the main thread check for a player package,
 * build the playlist, and then play directly, follow a time-move schedule, or play through plug
 * services that may first need APK installs. resumeState records which outside screen the activity
 * handed off to, network settings or an installer, so onResume can carry on with the interrupted
 * step. While started, a runnable reposted every 500 ms on mHandler drives reconnect timing, the
 * wait spinner, the keyguard pause and a speed readout. Keys, touches, the options menu and a
 * static handler for UDP and PlayerService codes all steer the media controller dialog.
 */
package com.prisavo.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prisavo.player.dialog.ExitDialog;
import com.prisavo.player.dialog.PutLogDialog;
import com.prisavo.player.entry.b.AudioListActivity;
import com.prisavo.player.entry.b.VideoInfo;
import com.prisavo.player.movie.PlayListManager;
import com.prisavo.player.movie.PlayerAction;
import com.prisavo.player.movie.PlayerFactory;
import com.prisavo.player.movie.PlayerListener;
import com.prisavo.player.movie.box.ATen;
import com.prisavo.player.movie.box.Amlogic;
import com.prisavo.player.movie.box.Box;
import com.prisavo.player.movie.function.TimeMove;
import com.prisavo.player.service.PlayerService;
import com.prisavo.player.tools.Check;
import com.prisavo.player.tools.P2pManager;
import com.prisavo.player.tools.XmlParameter;
import com.prisavo.player.tools.data.BasicInfo;
import com.prisavo.player.tools.data.SharedPreferencesInfo;
import com.prisavo.player.tools.key.InterfaceKey;
import com.prisavo.player.tools.list.PlayList;
import com.prisavo.player.tools.net.NetTools;
import com.prisavo.player.udp.UDPManager;
import com.prisavo.player.udp.UdpRemoteService;
import com.prisavo.player.widget.MAlertDialog;
import com.prisavo.plugin.data.ILog;
import com.prisavo.plugin.file.RuntimeExec;
import com.prisavo.plugin.key.IntentAction;
import com.prisavo.plugin.tools.ApkDownLoad;

import java.util.ArrayList;

public class VideoPlayerActivity extends Activity {

	/**
	 * Message code for mHandler, sent by manageEmpthList when there is neither a playlist nor a
	 * time-move schedule; it ends in a wrong-path dialog whose OK goes through mFinish.
	 */
	public static final int ERROR_PLAYLIST=516;
	private static final int REPLAY_MAX = 6;
	/**
	 * Static so the static accessors work without an instance; volatile makes a write from one
	 * thread visible to readers on another.
	 */
	private static volatile String sourcePackageName;
	private ArrayList<VideoInfo> audioList;
	/**
	 * Last speed figure computed by netSpeed_runnable; the label is rewritten only when a new
	 * figure differs from this one.
	 */
	private long uidRxBytesCopy;
	/**
	 * Device receive-byte counter at the previous tick. Zero means no baseline yet, so the next
	 * tick records one instead of showing a speed.
	 */
	private long uidRxLastBytes;
	/**
	 * True from onPause until onResume; read from outside through isStopOnThread.
	 */
	private boolean isStopOnThread;
	protected MVideoView mVideoView;// 播放视频
	private KeyguardManager mKeyguardManager;
	/**
	 * Posted by the asset-copy thread when it is done and again by reStartActivity; on the main
	 * thread it runs installVitamio, which carries setup on.
	 */
	public static final int INIT_CREATE = 1025;
	/**
	 * resumeState values: FREE means nothing is pending, the others name the outside screen the
	 * activity handed off to, so onResume knows which step to continue.
	 */
	private static final int RESUME_FREE = 20480;
	private static final int RESUME_FROM_SET_NET = 20481;
	public static final int PLAY_CYCLE = 28673;// 28673循环 28674顺序
	/**
	 * Default for playMode in onCreate when the preferences hold no saved mode.
	 */
	public static final int PLAY_ORDER = 28674;
	private static final int RESUME_FROM_OTHER_ACTIVITY = 20482;
	private static final int RESUME_FROM_APK_INSTALL = 20483;
	private static final int RESUME_FROM_VITAMIO_INSTALL = 20484;
	/**
	 * Position in the factory's plug service list where checkPlugService carries on. Only
	 * checkPlugService changes it, and only by increasing it, so an install round trip resumes at
	 * the same entry.
	 */
	private int mCurrentPlugStringlist_count;
	private int playMode;// 播放方式
	private PlayList mPlayList;// 播放列表
	private PlayListManager playListManager;// 播放列表管理器
	private PlayerFactory mPlayerFactory;// 插件工厂
	protected PlayerListener mPlayerListener;
	protected Bitmap mNextBitmap;
	private String errorInfo;
	/**
	 * True while a UDP client is connected; the playing runnable then skips all of its checks but
	 * still reposts itself.
	 */
	private boolean udpConnectState;
	private UDPManager udpManager;// UDP管理器
	/**
	 * Non-null only when manageEmpthList found a time-move schedule; startPlay then takes its path
	 * from timeMove instead of from the plug factory.
	 */
	private TimeMove timeMove;// 调度管理者
	/**
	 * Set when the plug factory's broadcastPlayer callback fires; from then on startPlayVideo
	 * offers the path to the factory before playing it directly.
	 */
	private boolean startFromPlug;
	/**
	 * Set in onCreate from AudioListActivity.isAudioListActivity. It skips the keyguard check in
	 * the tick loop and makes startPlay draw the audio background.
	 */
	private boolean isAudioPlayer;
	/**
	 * Remembers that playback was paused because the keyguard came up, so screenLock_runnable
	 * pauses once and resumes once per lock cycle instead of on every tick.
	 */
	private boolean screenLock;
	/**
	 * Period of the playing runnable in milliseconds, and also the divisor that turns a byte delta
	 * into a per-second rate.
	 */
	private static final int MONITOR_TIME_SHOW = 500;
	protected LinearLayout udpLinearLayout;
	protected TextView udpTextView;
	protected ImageView screenShotImageView;
	private int currentViewTag;
	public ImageView getScreenShotImageView() {
		return screenShotImageView;
	}

	public void setScreenShotImageView(ImageView screenShotImageView) {
		this.screenShotImageView = screenShotImageView;
	}

	public static String getSourcePackageName() {
		return sourcePackageName;
	}

	public static void setSourcePackageName(String sourcePackageName) {
		VideoPlayerActivity.sourcePackageName = sourcePackageName;
	}

	/**
	 * Written only by the radio group listener in remoteControl and read by that dialog's OK
	 * button.
	 */
	private String targetState;
	protected FrameLayout mMainFrameLayout;
	/**
	 * initWaitView picks these views from the waitbar setting; waitText also carries the loading
	 * message and every error text set through errorInfo.
	 */
	protected View waitText;
	protected View waitBar;
	protected View waitLayout;
	protected AnimationDrawable waitBarAnimation;
	/**
	 * Filled by metricsResolution before initWaitView, which sizes the wait image from them;
	 * startPlay passes heightPixels to the audio background.
	 */
	protected int widthPixels;
	protected int heightPixels;
	protected MMediaController mMediaDialog = null;// 播放控制栏
	/**
	 * Starts as RESUME_FREE; set when the activity leaves for network settings or an APK install,
	 * and cleared again by onResume or checkPlugService.
	 */
	private int resumeState = RESUME_FREE;
	/**
	 * Range of the brightness seek bar; brightness is progress divided by 100, so 40 on the bar
	 * matches the 0.4 default below.
	 */
	private static final int BRIGHT_MAX_VALUE = 100;
	private static final float BRIGHT_INIT_VALUE = 0.4f;
	/**
	 * Brightness loaded in initWindowBright; the cancel button of the brightness dialog falls back
	 * to it when no value is saved.
	 */
	private float brightValue;
	/**
	 * Window attributes captured by initWindowBright during commonPlay; the brightness seek bar
	 * writes to them live and the dialog's OK saves their brightness.
	 */
	private WindowManager.LayoutParams winManLayPar;

	
	/**
	 * Handled by mHandler with a toast and a dialog whose OK calls mFinish; it is public and
	 * getmHandler exposes the handler that receives it.
	 */
	public static final int UNFIND_PLUGIN = 517;
	
	public int getCurrentViewTag() {
		return currentViewTag;
	}

	public void setCurrentViewTag(int currentViewTag) {
		this.currentViewTag = currentViewTag;
	}

	public Bitmap getmNextBitmap() {
		return mNextBitmap;
	}

	/* 播放线程 **************************************************************************** */
	protected Runnable playingListener = new Runnable() {
		// On each tick, unless a UDP client is connected, advances the time-move clock and runs
		// the reconnect, wait-bar, keyguard (video only) and speed checks. It reposts itself even
		// while connected, so the loop keeps going until closePlayerListener removes it.
		@Override
		public void run() {
			if (!udpConnectState) {
				if (timeMove != null) {
					timeMove.setTime();
				}
				replay_runnable();
				playing_runnable();
				if (!isAudioPlayer) {
					screenLock_runnable();
				}
				netSpeed_runnable();
			}
			mHandler.postDelayed(this, MONITOR_TIME_SHOW);
		}
	};

	/**
	 * Main-thread handler for setup, warning and error codes; Handler() with no argument binds to
	 * the looper of the thread creating the activity. After any message it copies errorInfo into
	 * the wait text, so the screen shows the latest status.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WARN_NET_UNCONNECTED:
				mHandler_net_unconnect();
				break;
			case WARN_ROAMING:
				mHandler_net_raoming();
				break;
			case INIT_CREATE:
				installVitamio();
				break;
			case UNFIND_PLUGIN:
				mHandler_unfind_plugin();
				break;
			case ERROR_PLAYLIST:
				mHandler_err_playlist();
				break;
			default:
				break;
			}
			if (errorInfo != null) {
				((TextView) waitText).setText(errorInfo);
			}
		}
		// errorInfo is set before the dialog so the step after the switch in handleMessage shows
		// the same text on the wait screen.
		private void mHandler_unfind_plugin() {
			errorInfo= getString(R.string.error_find_plugin);
			Toast.makeText(VideoPlayerActivity.this,
					getString(R.string.error_find_plugin), Toast.LENGTH_LONG)
					.show();
            new MAlertDialog.MBuilder(VideoPlayerActivity.this,mMediaDialog)
            .setTitle(R.string.wrong_system)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int whichButton) {
            		mFinish();
            	}
            }).show();
		}
		// Same pattern as the plug-in error: the message goes on the wait screen and in a toast,
		// and OK leaves through mFinish.
		private void mHandler_err_playlist() {
			errorInfo= getString(R.string.wrong_path);
			
			Toast.makeText(VideoPlayerActivity.this,
					getString(R.string.wrong_path), Toast.LENGTH_LONG)
					.show();
            new MAlertDialog.MBuilder(VideoPlayerActivity.this,mMediaDialog)
            .setTitle(R.string.wrong_system)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int whichButton) {
            		mFinish();
            	}
            }).show();
		}
		// OK opens Wi-Fi settings and marks RESUME_FROM_SET_NET, so onResume runs tryToPlay again
		// on return; cancel asks whether to play anyway.
		private void mHandler_net_unconnect() {
			errorInfo = getString(R.string.warn_unconnected);
			Toast.makeText(VideoPlayerActivity.this, errorInfo,
					Toast.LENGTH_LONG).show();
			new MAlertDialog.MBuilder(VideoPlayerActivity.this,mMediaDialog)
            .setIcon(R.drawable.ico_question).setTitle(R.string.warn_setwifi)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int whichButton) {
					resumeState = RESUME_FROM_SET_NET;
					NetTools.wifiSettings(VideoPlayerActivity.this);
				}
            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int whichButton) {
            		ifContinuePlay();
            	}
            }).show();
		}

		// Roaming only warns, then asks the same play-anyway question that cancel leads to in the
		// unconnected case.
		private void mHandler_net_raoming() {
			errorInfo= getString(R.string.warn_roaming);
			Toast.makeText(VideoPlayerActivity.this, 
					errorInfo,Toast.LENGTH_LONG).show();
			ifContinuePlay();
		}

		// OK starts plug playback whatever the network state is; cancel leaves through mFinish.
		public void ifContinuePlay() {
			String title = getString(R.string.warn_system);
			new MAlertDialog.MBuilder(VideoPlayerActivity.this,mMediaDialog)
            .setIcon(R.drawable.ico_question).setTitle(title)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int whichButton) {
            		startPlugPlay();
            	}
            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int whichButton) {
            		mFinish();
            	}
            }).show();
		}

	};

	/**
	 * Runs in onCreate before the asset thread starts: opens the log file, applies the screen
	 * mode, starts P2P when it is installed, wires the bitmap listeners, sets the content view and
	 * loads the XML parameters.
	 */
	private void initCreate() {
		PutLogDialog.inputLogFile(
				SharedPreferencesInfo.getSharedPreferences(this),
				VideoPlayerActivity.this);
		ILog.d("model", "android.os.Build.MODEL = " + android.os.Build.MODEL);
		Amlogic.screenMode();// 机顶盒缩放模式适配
		initP2p();
		mPlayerListener = new PlayerListener(this);
		mPlayerListener
				.setOnNextBitListener(new PlayerListener.OnNextBitListener() {
					@Override
					public void onNextBit(Bitmap nextBit) {
						ILog.d("bitmap", "onNextBit ManagePlay.this.mNextBitmap = nextBit");
						mNextBitmap = nextBit;
					}
				});
		// A successful screenshot is written out under MApplication.PATHDATA; the next-bitmap
		// listener above keeps the latest one for getmNextBitmap.
		mPlayerListener
				.setOnScreenShotListener(new PlayerListener.OnScreenShotListener() {
					@Override
					public void completed(boolean result) {
						if (result) {
							ILog.d("bitmap", "completed createBitMap");
							mPlayerListener.createBitMap(MApplication.PATHDATA);
						}
					}
				});
		// Must run before any findViewById call in this class, since it sets the content view.
		initScreen();
		XmlParameter.initXmlParameter(this);
		// 使用保存的Action作为当前Intent的Action
		String action = SharedPreferencesInfo.getSharedPreferences(this)
				.getString(
						SharedPreferencesInfo.SP_FILE_BROWSER_ACTION,
						"null");
		// "null" is the default when nothing is saved, so only a real saved action replaces the
		// action of the intent.
		if (!action.equals("null")) {
			getIntent().setAction(action);
		}

	}
	

	private void initP2p() {
		if (P2pManager.isP2pInstalled(this)) {
			P2pManager.startP2p(this);
		}
	}

	/**
	 * Used on key up in dispatchKeyEvent to gate the pause shortcut; true for any key except back,
	 * home, menu, call and end call.
	 */
	public boolean keyCodeSupported(int keyCode) {
		if (keyCode != KeyEvent.KEYCODE_BACK
				&& keyCode != KeyEvent.KEYCODE_HOME
				&& keyCode != KeyEvent.KEYCODE_MENU
				&& keyCode != KeyEvent.KEYCODE_CALL
				&& keyCode != KeyEvent.KEYCODE_ENDCALL) {
			return true;
		}
		return false;
	}

	// 初始化界面
	@SuppressLint("NewApi")
	private void initScreen() {
		// The constant dates from API 21, which is why the method suppresses the NewApi lint
		// check.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
				WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		setContentView(R.layout.activity_main);// 应用层

		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();

		// A buttonBrightness of 0 turns off the hardware button backlight while this window is in
		// front.
		winParams.buttonBrightness = 0;
		winParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		win.setAttributes(winParams);
	}

	// 获取分辨率
	public void metricsResolution() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;
		ILog._logNormal("widthPixels" + widthPixels);
		ILog._logNormal("heightPixels" + heightPixels);
		ILog._logNormal("densityDpi" + dm.xdpi);
		ILog._logNormal("densityDpi" + dm.ydpi);
	}

	public int getWidthPixels() {
		return widthPixels;
	}

	public int getHeightPixels() {
		return heightPixels;
	}

	/**
	 * Copies assets off the main thread, sets mode 755 on the data path, and only then posts
	 * INIT_CREATE, so setup on the main thread finds the files in place.
	 */
	protected void initAsynAssets() {
		new Thread() {
			public void run() {
				super.run();
				ApkDownLoad.moveAssetsFiles(VideoPlayerActivity.this, false);
				RuntimeExec.setChmod(755, MApplication.PATHDATA);
				mHandler.sendEmptyMessage(INIT_CREATE);
			};
		}.start();
	}

	/**
	 * Builds the playlist and picks a route: a failed build or an empty list goes to
	 * manageEmpthList, anything else to manageunEmpthList. metricsResolution has to come before
	 * initWaitView, which sizes the wait bar from the screen.
	 */
	private void mHandler_initMovie() {
		metricsResolution();// 获取分辨率
		initWaitView();
		playListManager = new PlayListManager();// 播放列表管理器入口
		if (playListManager.createPlayList(this)) {
			mPlayList = playListManager.getmPlayList();
			if (playListManager.isEmpty(mPlayList)) {
				manageEmpthList();
			} else {
				manageunEmpthList();
			}
		} else {
			manageEmpthList();
		}
	}

	private void manageEmpthList() {// 无关源路径播放处理
		// Without a playlist the only way to play is a time-move schedule; TimeMove receives the
		// controller and view that commonPlay has just made and seeks by itself.
		commonPlay();
		if (TimeMove.isTimeMove(this)) {// 调度的情况下
			timeMove = new TimeMove(this, mMediaDialog, mVideoView);
			timeMove.timeMoveSeekto();
		}
		else{
			mHandler.sendEmptyMessage(ERROR_PLAYLIST);//当协议为空并且也非调度时
		}
	}

	/**
	 * Shared first step of both routes: the video view and controller must exist before TimeMove
	 * or the plug factory use them, and brightness and the keyguard manager are prepared here too.
	 */
	private void commonPlay() {
		initVideoView();// 初始播放器视图
		udpManager = new UDPManager(this);
		initWindowBright();// 应用保存的屏幕亮度
		mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
	}

	/**
	 * The factory is subclassed so its broadcastPlayer callback turns startFromPlug on and plays
	 * the current item again. A protocol other than "file" goes through tryToPlay and its network
	 * check; "file" or a null protocol starts plug playback at once.
	 */
	private void manageunEmpthList() {// 播放列正常处理
		commonPlay();
		mPlayerFactory = new PlayerFactory(this, mPlayList){
			@Override
			public void broadcastPlayer() {
				System.out.println("fei-broadcastPlayer():");
				startFromPlug = true;
				playCurrentVideo();
			}
		};
		mPlayerFactory.registerReceiver();
		mPlayerFactory.startAnalyPath();
		String netPro=mPlayerFactory.getNetProtocol();
		if(netPro!=null && !netPro.equals("file")){
			tryToPlay(mPlayerFactory.getNetProtocol());
		}else{
            startPlugPlay();
		}
	}

	/**
	 * After a plug has broadcast, the current path is offered to the factory first;
	 * playCurrentVideo is the fallback when there is no factory or onStartPlay returns false.
	 */
	public void startPlayVideo() {
		if (startFromPlug) {
			int x = mPlayList.getCurrentPlaySign();
			int y = mPlayList.getPlayVideoList().get(x)
					.getCurrentPlaySign();
			String path = PlayList.getPlayPath(mPlayList, x, y);
			if (mPlayerFactory==null ||
					!mPlayerFactory.onStartPlay(path)) {
				playCurrentVideo();
			}
		} else {
			playCurrentVideo();
		}
	}
	
	/**
	 * Returns true at the end, so the framework's own key handling never runs for these events;
	 * keys that Box.isHomeKey reports go straight to that return. Back, media stop and menu act
	 * only on key up.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		if (!Box.isHomeKey(keyCode)) {
			switch (action) {
			case KeyEvent.ACTION_DOWN:
				ILog.d("print", "ak3");
				// On key down, any key other than back, stop and menu goes to the controller's
				// volumeKeyDown, and its result is returned.
				if (keyCode != KeyEvent.KEYCODE_BACK
						&& keyCode != KeyEvent.KEYCODE_MEDIA_STOP
						&& keyCode != KeyEvent.KEYCODE_MENU) {
					if (mMediaDialog != null) {
						if (keyCodeSupported(keyCode)) {
							return mMediaDialog.volumeKeyDown(event,
									mMediaDialog, keyCode);
						}else {
							return mMediaDialog.volumeKeyDown(event,
									mMediaDialog, keyCode);
						}
					}
				}
				break;
			case KeyEvent.ACTION_UP:
				ILog.d("print", "ak1");
				// Back and stop hide the controller and leave through mFinish; menu hides it and
				// opens the options menu.
				if (keyCode == KeyEvent.KEYCODE_BACK
						|| keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {// 返回键
					if (mMediaDialog != null) {
						mMediaDialog.hide();
					}
					mFinish();
				} else if (keyCode == KeyEvent.KEYCODE_MENU) {
					if (mMediaDialog != null) {
						mMediaDialog.hide();
					}
					openOptionsMenu();
				} else {
					if (mMediaDialog != null) {
						if (keyCodeSupported(keyCode)) {
							if (mVideoView != null
									&& mVideoView.isInPlaybackState()) {
								// During playback, play/pause, headset hook, space, enter and
								// centre click the pause button only when Box.isEnterPause is
								// true, and in both cases break out before volumeKeyUp; other keys
								// reach volumeKeyUp.
								if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
										|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
										|| keyCode == KeyEvent.KEYCODE_SPACE
										|| keyCode == KeyEvent.KEYCODE_ENTER
										|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
									if (Box.isEnterPause()) {
										mMediaDialog.mPauseButton
												.performClick();
										ILog.d("enter",
												"mPauseButton.performClick()");
									}
									break;
								}
							}
							return mMediaDialog.volumeKeyUp(event,
									mMediaDialog, keyCode);
						}
						return mMediaDialog.volumeKeyUp(event, mMediaDialog,
								keyCode);
					}
				}
				break;
			default:
				break;
			}
		}
		return true;
	}

	// 监听用户轻阀事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			ILog.d("print", "at3");
			break;
		case MotionEvent.ACTION_UP:
			ILog.d("print", "at1");
			if (mMediaDialog != null) {
				mMediaDialog.onTouchShow();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			ILog.d("print", "at2");
			break;
		}

		return true;
	}

	/**
	 * Removes any pending tick of the playing runnable; onStop and reStartActivity use it to halt
	 * the loop.
	 */
	public void closePlayerListener() {
		if (playingListener != null) {
			mHandler.removeCallbacks(playingListener);
		}
	}

	/**
	 * Removing before posting keeps a single chain of ticks, so calling this while the loop
	 * already runs does not double the rate.
	 */
	public void openPlayerListener() {
		if (playingListener != null) {
			closePlayerListener();
			mHandler.post(playingListener);
		}
	}

    //设置播放路径和播放
	public void playCurrentVideo() {
		// x is the playlist's current position in getPlayVideoList and y that entry's own current
		// position; PlayList.getPlayPath turns the pair into the path to play.
		int x = mPlayList.getCurrentPlaySign();
		int y = mPlayList.getPlayVideoList().get(x)
				.getCurrentPlaySign();
		String nowPath = PlayList.getPlayPath(mPlayList, x, y);
		startPlay(x,nowPath);
	}

	/**
	 * Stops any playback before setting a new path, shows the view again if a UDP connection hid
	 * it, and locks the controller on radio entry x until the playing runnable sees playback and
	 * unlocks it.
	 */
	public void startPlay(int x, String nowPath) {
		System.out.println("nowplaypath:"+nowPath);
		ILog.d("key", "startPlay");
		if (mVideoView != null) {
			if (mVideoView.getVisibility() == View.GONE) {
				mVideoView.setVisibility(View.VISIBLE);
				ILog.d("videoview", "VlcMediaPlayer setVisibility(View.VISIBLE)");
			}
			mVideoView.stopPlayback();
			if (mMediaDialog != null) {
				mMediaDialog.setLockWidget(true);
				mMediaDialog.setRadioIndex(x);
			}
			String playPath=null;
			// With time-move active the playlist is replaced by one built from nowPath and the
			// path is read again from it, so mPlayList changes here; without time-move the factory
			// maps nowPath to the plug's path.
			if (timeMove != null) {
				mPlayList = timeMove.getTimeMovePlayList(nowPath,
						playListManager);
				int xTimeMove = mPlayList.getCurrentPlaySign();
				int yTimeMove = mPlayList.getPlayVideoList()
						.get(xTimeMove).getCurrentPlaySign();
				playPath = PlayList.getPlayPath(mPlayList, xTimeMove, yTimeMove);
				System.out.println("timeMove!=null:"+playPath);
				mVideoView.setVideoPath(playPath);
			}else{
				// Audio playback draws a background for the path, sized from the screen height;
				// this happens only on the branch without time-move.
				if (isAudioPlayer) {// 没有时间调度
					AudioListActivity.setAudioBackground(this, nowPath,
							heightPixels);
				}
				System.out.println("timeMove==null:"+mPlayerFactory.getPlugPath(nowPath));
				mVideoView.setVideoPath(mPlayerFactory.getPlugPath(nowPath));
			}		
		}
	}

	/**
	 * The field is set to null after dismiss so later null checks throughout the class treat the
	 * controller as gone.
	 */
	private void mcDialogDismiss() {
		// 关闭媒体对话框
		if (mMediaDialog != null) {
			mMediaDialog.dismiss();
			mMediaDialog = null;
		}
	}

	/**
	 * Walks the plug service names from mCurrentPlugStringlist_count onward. An entry whose
	 * service exists advances the index. An entry still missing after returning from its install
	 * is dropped. Otherwise its APK install is started and false is returned, so the walk resumes
	 * from onResume; a recursive call's result is returned. Every recursive call either raises the
	 * index or shrinks the list, so the recursion ends. Example: with [A, B], A present and B's
	 * install failing, the index goes 0 to 1, B is removed, the size becomes 1, and 1 >= 1 returns
	 * true, after which the caller starts playback.
	 */
	private boolean checkPlugService() {
		if (!(mPlayerFactory.getmPlugStringlist() == null)) {
			if (mCurrentPlugStringlist_count < mPlayerFactory
					.getmPlugStringlist().size()) {
				if (Check.checkService(this, new Intent(mPlayerFactory
						.getmPlugStringlist().get(mCurrentPlugStringlist_count)))) {
					// A found service clears any pending install mark, so the next missing entry
					// gets its own install attempt instead of being dropped at once.
					resumeState = RESUME_FREE;
					mCurrentPlugStringlist_count += 1;
					return checkPlugService();
				} else if (resumeState == RESUME_FROM_APK_INSTALL) {
					resumeState = RESUME_FREE;
					removeCurrentPlug();
					return checkPlugService();
				} else {
					// The APK is looked for under MApplication.PATHDATA as the service name with
					// ".apk" appended.
					if (ApkDownLoad.installApk(this, MApplication.PATHDATA,
							mPlayerFactory.getmPlugStringlist().get(
									mCurrentPlugStringlist_count)
									+ ".apk")) {
						resumeState = RESUME_FROM_APK_INSTALL;
						return false;
					} else {
						removeCurrentPlug();
						return checkPlugService();
					}
				}
			}
		}
		return true;
	}

	/**
	 * Removes the same position from the service-name list and from the plug playlist so the two
	 * stay aligned; each removal is skipped when that list is null or too short.
	 */
	private void removeCurrentPlug() {
		if (!(mPlayerFactory.getmPlugStringlist() == null)) {
			if (mCurrentPlugStringlist_count < mPlayerFactory
					.getmPlugStringlist().size()) {
				mPlayerFactory.getmPlugStringlist().remove(
						mCurrentPlugStringlist_count);
			}
		}
		if (!(mPlayerFactory.getmPlugPlaylist() == null)) {
			if (mCurrentPlugStringlist_count < mPlayerFactory
					.getmPlugPlaylist().size()) {
				mPlayerFactory.getmPlugPlaylist().remove(
						mCurrentPlugStringlist_count);
			}
		}
	}

	/**
	 * Shows the loading text, then asks the factory for a plug list for the protocol and video
	 * format; with no list the item plays directly. With a list, playback waits until
	 * checkPlugService reports every service ready: an emptied service list falls back to
	 * playCurrentVideo, otherwise the first path (0, 0) goes to the factory. A false result leaves
	 * the rest to onResume.
	 */
	private void startPlugPlay() {
		initWaitText();
		if (mPlayerFactory.createPlugList(mPlayerFactory.getNetProtocol(),
				mPlayerFactory.getVideoFormat())) {
			if (checkPlugService()) {
				if (mPlayerFactory.getmPlugStringlist() == null
						|| mPlayerFactory.getmPlugStringlist().isEmpty()) {
					playCurrentVideo();
				} else {
					String path = PlayList.getPlayPath(mPlayList, 0, 0);
					if (path != null) {
						mPlayerFactory.onStartPlay(path);
					}
				}
			}
		} else {
			playCurrentVideo();
		}
	}

	/**
	 * Prefixes the class name so these prints can be told apart in the system log.
	 */
	void syso(String string) {
		System.out.println("VideoPlayerActivity:" + string);
	}

	/**
	 * getNetConnectState values: 1 starts plug playback, 2 posts WARN_ROAMING, 3 posts
	 * WARN_NET_UNCONNECTED; any other value, a null protocol or "files" does nothing.
	 */
	@SuppressLint("ParserError")
	private void tryToPlay(String netProtocol) {
		if (netProtocol != null && !netProtocol.equals("files")) {
			int netConnect = ((MApplication) getApplication())
					.getNetConnectState();
			if (netConnect == 1) {
				startPlugPlay();
			} else if (netConnect == 2) {
				mHandler.sendEmptyMessage(WARN_ROAMING);
			} else if (netConnect == 3) {
				mHandler.sendEmptyMessage(WARN_NET_UNCONNECTED);
			}
		}
	}

	/**
	 * Lets other classes post the warning and error codes above to the main-thread handler.
	 */
	public Handler getmHandler() {
		return mHandler;
	}

	public PlayListManager getPlayListManager() {
		return playListManager;
	}

	/**
	 * When the keyguard comes up during playback, pauses once and sets screenLock; when it goes
	 * away, resumes once, resets the screen size to SURFACE_16_10 and redraws. While the UDP
	 * remote is open, the pause and resume are skipped but the flag still flips, and devices for
	 * which ATen.isBuildModel is true skip the check altogether.
	 */
	protected void screenLock_runnable() {
		if (mKeyguardManager != null && mVideoView != null
				&& mMediaDialog != null && !ATen.isBuildModel()) {
			if (mKeyguardManager.inKeyguardRestrictedInputMode()) {
				if (mVideoView.isPlaying() && !screenLock) {
					screenLock = true;
					if (UdpRemoteService.getUdpPlayerUseState() != UdpRemoteService.OPEN_REMOTE) {
						mMediaDialog.onPause();
					}
				}
			} else {
				if (screenLock) {
					screenLock = false;
					if (UdpRemoteService.getUdpPlayerUseState() != UdpRemoteService.OPEN_REMOTE) {
						mMediaDialog.onStart();
					}
					mMediaDialog.setPlayScreenSize(MVideoView.SURFACE_16_10);
					mVideoView.invalidate();
				}
			}
		}
	}

	/**
	 * The wait bar shows only while the text is the loading string. Once playing, the controller
	 * unlocks and the mode "4" animation stops. While not playing, the spinner returns only with
	 * no controller or a controller in state PLAYSTART.
	 */
	private void playing_runnable() {
		// 显示等待加载进度条
		if (waitText != null && waitBar != null) {
			// Comparing the text with the loading string ties the spinner to the status: once an
			// error text replaces it, the bar hides.
			if (((TextView) waitText).getText().equals(
					getString(R.string.play_loading))) {
				waitBar.setVisibility(View.VISIBLE);
			} else {
				waitBar.setVisibility(View.GONE);
			}
		}
		if (mVideoView != null) {
			if (mVideoView.isPlaying()) {
				if (mMediaDialog != null) {
					mMediaDialog.setLockWidget(false);
				}
				mVideoView.hideWaitBar();
				if (XmlParameter.getWaitbar().equals("4")
						&& waitBarAnimation != null) {
					waitBarAnimation.stop();
				}
				// While playing, each tick requests a screenshot for the factory's next path when
				// Box allows screen cuts and PlayerAction.isVlc is false.
				if (Box.isAllowCutScreen() && MApplication.PATHDATA != null
						&& mPlayerFactory != null && mVideoView != null
						&& mPlayerListener != null 
						&& !PlayerAction.isVlc(this)) {
					mPlayerListener.createScreenPic(MApplication.PATHDATA,
							mPlayerFactory.getNextPlayerPath(), mVideoView);
				}
			} else {
				if (mMediaDialog == null
						|| ((mMediaDialog != null) && mMediaDialog.currentPlayState == MMediaController.PLAYSTART)) {
					if (mMediaDialog != null) {
						mMediaDialog.setLockWidget(true);
					}
					mVideoView.showWaitBar();
					if (XmlParameter.getWaitbar().equals("4")
							&& waitBarAnimation != null) {
						waitBarAnimation.start();
					}
				}
			}
		}
	}

	/**
	 * A zero baseline means the first tick only records the counter. getTotalRxBytes counts
	 * traffic for the whole device, not just this app. The shown figure is KiB per second over the
	 * previous tick, roughly 500 ms. For example, 512000 new bytes shows as 1000.
	 */
	@SuppressLint("NewApi")
	private void netSpeed_runnable() {
		if (uidRxLastBytes == 0) {
			uidRxLastBytes = TrafficStats.getTotalRxBytes();
			ILog.d("speed", "start uidRxLastBytes = " + uidRxLastBytes);
		} else {
			long rxBytesNow = TrafficStats.getTotalRxBytes();
			// Multiplying before dividing keeps integer division from dropping digits early; 1000
			// / MONITOR_TIME_SHOW scales the delta of one period to one second.
			long uidRxBytes = ((rxBytesNow - uidRxLastBytes) * 1000 / MONITOR_TIME_SHOW / 1024);
			if (uidRxBytesCopy != uidRxBytes && mVideoView != null
					&& mMediaDialog != null
					&& mMediaDialog.getNetSpeed_tv() != null
					&& mPlayerFactory != null) {
				String netPro = mPlayerFactory.getNetProtocol();
				// Null and "file" protocols show zero, as does a view whose isSenseNetSpeed is
				// false; only network playback with sensing shows the measured figure.
				if (netPro == null) {
					mMediaDialog.getNetSpeed_tv().setText("0kb/s");
				} else if(netPro.equals("file")){
					mMediaDialog.getNetSpeed_tv().setText("0kb/s");
				}else {
					if(mVideoView.isSenseNetSpeed()){
						mMediaDialog.getNetSpeed_tv().setText(uidRxBytes + "kb/s");
					}else{
						mMediaDialog.getNetSpeed_tv().setText("0kb/s");
					}
				}
			}
			// The baseline and last figure move on every tick, even when the label is left alone,
			// so each delta covers only one period.
			uidRxBytesCopy = uidRxBytes;
			uidRxLastBytes = rxBytesNow;
		}
	}

	public int getPlayMode() {
		return playMode;
	}

	private int replay_count;

	/**
	 * Only acts while the view is in playback state and the user has not paused. While playing, it
	 * cancels a pending RECONNECT and queues INIT_RECONNECT_INFO after 60 s. While stalled, it
	 * cancels INIT_RECONNECT_INFO and queues RECONNECT after 5 s. The isReconnect and
	 * isInitReconnectInfo flags keep each message queued at most once per transition.
	 */
	public void replay_runnable() {
		// Completed playback, as either the current or the target state, is excluded so the end of
		// a file does not queue a RECONNECT like a stall would.
		if (mVideoView != null
				&& (mVideoView.getmCurrentState() != MVideoView.STATE_PLAYBACK_COMPLETED)
				&& (mVideoView.getmTargetState() != MVideoView.STATE_PLAYBACK_COMPLETED)
				&& mMediaDialog != null && !mMediaDialog.isPausePlay()
				&& mVideoView.isInPlaybackState()) {
			ILog.d("reconnect",
					"没有暂停 && 状态为正在播放");
			if (mVideoView.isPlaying()) {
				ILog.d("reconnect",
						"没有暂停 && 状态为正在播放 && 播放");
				if (mVideoView.isReconnect()) {
					mVideoView.setReconnect(false);
					mVideoView.getVideoHandler().removeMessages(MVideoView.RECONNECT);
				}
				if (!mVideoView.isInitReconnectInfo()) {
					mVideoView.setInitReconnectInfo(true);
					mVideoView.getVideoHandler().sendEmptyMessageDelayed(
							MVideoView.INIT_RECONNECT_INFO, MVideoView.INIT_RECONNECT_INFO_TIME);
				}
			} else {
				ILog.d("reconnect",
						"没有暂停 && 状态为正在播放 && 没有播放");
				if (mVideoView.isInitReconnectInfo()) {
					mVideoView.setInitReconnectInfo(false);
					mVideoView.getVideoHandler().removeMessages(MVideoView.INIT_RECONNECT_INFO);
				}
				if (!mVideoView.isReconnect()) {
					mVideoView.setReconnect(true);
					mVideoView.getVideoHandler().sendEmptyMessageDelayed(
							MVideoView.RECONNECT, MVideoView.RECONNECT_TIME);
				}
			}
		}
	}

	protected void initVideoView() {
		// A new video view is made on every call and replaces the old one in the frame. The action
		// picks the control layout and mode label: the two live actions get the live layout, the
		// rest the native one, and a null or unknown action is rewritten to the HVOD action.
		String currentAction = getIntent().getAction();
		mMainFrameLayout = (FrameLayout) findViewById(R.id.fl_main_entry);
		recastVideoView();
		String sModel;
		if (currentAction == null) {
			syso("currentAction == null");
			getIntent().setAction(IntentAction.PRISAVO_NORMAL_PLAYER_HVOD);
			controlPanel = R.layout.player_control_native;
			sModel = getString(R.string.play_hvod);
		} else if (currentAction.equals(IntentAction.PRISAVO_NORMAL_PLAYER_HVOD)) {
			syso("IntentAction.PRISAVO_NORMAL_PLAYER_HVOD");
			controlPanel = R.layout.player_control_native;
			sModel = getString(R.string.play_hvod);
		} else if (currentAction.equals(IntentAction.PRISAVO_NORMAL_PLAYER_HLIVE)) {
			syso("IntentAction.PRISAVO_NORMAL_PLAYER_HLIVE");
			controlPanel = R.layout.player_control_live;
			sModel = getString(R.string.play_hlive);
		} else if (currentAction.equals(IntentAction.PRISAVO_NORMAL_PLAYER_SVOD)) {
			syso("IntentAction.PRISAVO_NORMAL_PLAYER_SVOD");
			controlPanel = R.layout.player_control_native;
			sModel = getString(R.string.play_svod);
		} else if (currentAction.equals(IntentAction.PRISAVO_NORMAL_PLAYER_SLIVE)) {
			syso("IntentAction.PRISAVO_NORMAL_PLAYER_SLIVE");
			controlPanel = R.layout.player_control_live;
			sModel = getString(R.string.play_slive);
		} else {
			syso("currentAction not all");
			getIntent().setAction(IntentAction.PRISAVO_NORMAL_PLAYER_HVOD);
			controlPanel = R.layout.player_control_native;
			sModel = getString(R.string.play_hvod);
		}
		udpLinearLayout = (LinearLayout) findViewById(R.id.udpLinearLayout);
		udpTextView = (TextView) findViewById(R.id.udpTextView);
		screenShotImageView =  (ImageView) findViewById(R.id.screenShotImageView);
		// An existing controller is kept across calls, but it is attached to the new view, given
		// the about text and shown again.
		if (mVideoView != null) {
			mVideoView.setProgressBar(waitLayout, waitBar, waitText);
			if (mMediaDialog == null) {
				mMediaDialog = new MMediaController(this,
						R.style.MMediaController_TANCStyle, controlPanel,
						mVideoView);
			}
			mVideoView.setMediaController(mMediaDialog);
			mMediaDialog.setAboutText(getAboutText(sModel));
			mMediaDialog.showByEvent(MotionEvent.ACTION_DOWN);// 同步显示播放控制器
		}
	}

	/**
	 * Index 0 places the view beneath every other child of the frame, so those draw over the
	 * video; keep-screen-on holds the display awake while the view is shown.
	 */
	private void newMVideoView() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
				Gravity.CENTER);
		mVideoView = new MVideoView(this);
		mVideoView.setLayoutParams(lp);
		mVideoView.setKeepScreenOn(true);
		mMainFrameLayout.addView(mVideoView, 0);
	}

	/**
	 * Returns null when the player's own package is not found.
	 */
	public String getAboutText(String sModel) {
		String stringAbout = null;
		PackageManager packageManager = getPackageManager();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(
					BasicInfo.PLAYER_PACKAGE_NAME, 0);
			Integer versionCode = packageInfo.versionCode;
			String versionName = packageInfo.versionName;
			// Dots become underscores for the APK name shown in the text, so 2.1.0 turns into
			// 2_1_0.
			String apkVersionName = versionName.replace(".", "_");
			String androidSDK = android.os.Build.VERSION.RELEASE;
			String strVersionCode = "";
			// The version code's digits are regrouped: a dash follows the fourth and the sixth
			// digit, and digits from the ninth on are dropped. For 123456789 the loop gives
			// 1234-56-78.
			char[] strcode = versionCode.toString().toCharArray();
			for (int i = 0; i < strcode.length; i++) {
				if (i == 3) {
					strVersionCode += strcode[i] + "-";
				} else if (i == 5) {
					strVersionCode += strcode[i] + "-";
				} else if (i == 8) {
					break;
				} else {
					strVersionCode += strcode[i];
				}
			}

			stringAbout = getString(R.string.about01)
					+ getString(R.string.app_name) + "\n"
					+ getString(R.string.about02) + versionName + " \n"
					+ getString(R.string.about03)
					+ getString(R.string.about09)
					+ getString(R.string.app_company) + "\n"
					+ getString(R.string.about04)
					+ getString(R.string.about10) + androidSDK
					+ getString(R.string.about11)
					+ getString(R.string.app_name_second)
					+ getString(R.string.about12) + "\n"
					+ getString(R.string.about13) + sModel + "\n"
					+ getString(R.string.about05) + strVersionCode + "\n"
					+ getString(R.string.about08)
					+ getString(R.string.app_name_second) + "_" + apkVersionName
					+ ".apk" + "\n\n" + getString(R.string.wrong_name)
					+ getString(R.string.wrong_value);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return stringAbout;
	}

	/**
	 * Order matters: the intent action is saved, initCreate sets up the window and may swap the
	 * action for a saved one, and the asset thread starts last; the rest of setup waits for its
	 * INIT_CREATE.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPlayAction();// 初始化播放路径
		initCreate();
		ILog.d("lifeCycle", "onCreate");
		playMode = SharedPreferencesInfo.getSharedPreferences(this).getInt(
				SharedPreferencesInfo.SP_PLAY_MODE,
				PLAY_ORDER);
		if (AudioListActivity.isAudioListActivity(this)) {
			isAudioPlayer = true;
		}
		initAsynAssets();
	}

	/**
	 * Hands the current intent action to MApplication.setSpAction; installVitamio calls it again,
	 * so an intent rewritten before reStartActivity is recorded too.
	 */
	private void setPlayAction() {
		MApplication.setSpAction(this,
				SharedPreferencesInfo.getSharedPreferences(this), getIntent().getAction());
	}

	/**
	 * With the io.vov.vitamio package present, setup carries on at once. If an install of the
	 * bundled APK starts, onResume finishes setup on return; if it cannot start, setup carries on
	 * without it.
	 */
	private void installVitamio() {
		setPlayAction();// 初始化播放路径
		if (ApkDownLoad.installed(this, "io.vov.vitamio")) {
			mHandler_initMovie();
		} else {
			if (ApkDownLoad.installApk(this, MApplication.PATHDATA,
					"Vitamio.apk")) {
				resumeState = RESUME_FROM_VITAMIO_INSTALL;
			} else {
				mHandler_initMovie();
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * setIntent makes later getIntent calls, including the replay cases of the remote handler, see
	 * the new intent; nothing else is done with it here.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		ILog.d("Cycle", "onNewIntent " + intent.getStringExtra(InterfaceKey.EXTRA_URLS_NEW));
		super.onNewIntent(intent);
		setIntent(intent);
	}

	/**
	 * The static remote handler is recreated on each start and dropped in onStop, so remote
	 * messages reach the activity only while it is started, the same span in which the tick loop
	 * runs.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		ILog.d("Cycle", "onStart " + getIntent().getStringExtra(InterfaceKey.EXTRA_URLS_NEW));
		createVPAHandler();
		openPlayerListener();
		ILog.d("lifeCycle", "onStart");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Continues whatever resumeState says was interrupted: the network check, setup after the
		// package install, or the walk over plug services, which, once every service is ready,
		// offers the current path to the factory with playCurrentVideo as fallback.
		if (resumeState == RESUME_FROM_SET_NET) {
			resumeState = RESUME_FREE;
			tryToPlay(mPlayerFactory.getNetProtocol());
		} else if (resumeState == RESUME_FROM_VITAMIO_INSTALL) {
			resumeState = RESUME_FREE;
			mHandler_initMovie();
		} else if (resumeState == RESUME_FROM_APK_INSTALL) {
			if (checkPlugService()) {
				int x = mPlayList.getCurrentPlaySign();
				ILog.d("playlist", " " + x);
				int y = mPlayList.getPlayVideoList().get(x)
						.getCurrentPlaySign();
				String path = PlayList.getPlayPath(mPlayList, x, y);
				if (path != null) {
					if (mPlayerFactory == null || !mPlayerFactory.onStartPlay(path)) {
						playCurrentVideo();
					}
				}
			}
		} else if (resumeState == RESUME_FROM_OTHER_ACTIVITY) {
			resumeState = RESUME_FREE;
		}
		isStopOnThread=false;
		ILog.d("lifeCycle", "onResume");
	}

	@Override
	protected void onPause() {
		super.onPause();
		isStopOnThread=true;
		ILog.d("lifeCycle", "onPause");
	}

	/**
	 * Drops the static handler, pauses the view and stops the tick loop; the try keeps a failure
	 * in these steps from skipping super.onStop.
	 */
	@Override
	protected void onStop() {
		try {
			vpaHandler = null;
			if (mVideoView != null)
				mVideoView.pause();
			closePlayerListener();
			ILog.d("lifeCycle", "onStop");
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onStop();
	}

	/**
	 * Releases the controller and plug factory and closes the log file, then ends the whole
	 * process.
	 */
	@Override
	protected void onDestroy() {
		initDestroy();
		PutLogDialog.closeLogFile();
		ILog.d("lifeCycle", "onDestroy");
		android.os.Process.killProcess(android.os.Process.myPid());
		super.onDestroy();
	}

	/**
	 * Shared by onDestroy and reStartActivity: dismisses the controller and tells the factory to
	 * close, leaving the video view and playlist fields as they are.
	 */
	private void initDestroy() {
		mcDialogDismiss();
		if (mPlayerFactory != null) {
			mPlayerFactory.onClosePlayer();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Each item uses one number for group, id and order, and onOptionsItemSelected matches all
		// three.
		menu.add(1, 1, 1, getString(R.string.choose_player));
		menu.add(2, 2, 2, getString(R.string.adjust_screen_brightness));
		menu.add(3, 3, 3, getString(R.string.remote_control));
		menu.add(4, 4, 4, getString(R.string.player_set));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// 1 picks another player and replays, 2 opens the brightness dialog, 3 the remote-control
		// dialog, 4 the player settings; 1 needs the shared preferences to be available.
		if (item.getGroupId() == 1 && item.getItemId() == 1
				&& item.getOrder() == 1) {
			if (SharedPreferencesInfo.getSharedPreferences(this) != null) {
				MApplication.choosePlayer(this,
						SharedPreferencesInfo.getSharedPreferences(this),
						MApplication.CHOOSE_ACTION_REPLAY,
						getIntent().getAction());
			}
		} else if (item.getGroupId() == 2 && item.getItemId() == 2
				&& item.getOrder() == 2) {
			adjustScreenBright();
		} else if (item.getGroupId() == 3 && item.getItemId() == 3
				&& item.getOrder() == 3) {
			remoteControl();
		} else if (item.getGroupId() == 4 && item.getItemId() == 4
				&& item.getOrder() == 4) {
			MApplication.playerSet(
					SharedPreferencesInfo.getSharedPreferences(this), this,
					mMediaDialog);
		}
		return true;
	}

	/**
	 * Stops playback, then detaches the same view and adds it back at index 0, so it stays beneath
	 * the other children.
	 */
	public void refreshVideoView() {
		if (mMainFrameLayout != null && mVideoView != null) {
			mVideoView.reStopPlayback();
			mMainFrameLayout.removeView(mVideoView);
			mMainFrameLayout.addView(mVideoView, 0);
		}
	}

	/**
	 * Does nothing until mMainFrameLayout is found; otherwise any old view is removed first, so
	 * callers always work with a fresh view.
	 */
	private void recastVideoView() {
		if (mMainFrameLayout != null) {
			if (mVideoView == null) {
				newMVideoView();
			} else {
				mMainFrameLayout.removeView(mVideoView);
				newMVideoView();
			}
		}
	}

	// 暗屏亮度应用
	protected void initWindowBright() {
		// Window.getAttributes hands back the window's own attribute object, so winManLayPar and
		// lp are one object; the saved brightness, 0.4 by default, is applied and also kept in
		// brightValue.
		winManLayPar = getWindow().getAttributes();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		brightValue = SharedPreferencesInfo.getSharedPreferences(this)
				.getFloat(
						SharedPreferencesInfo.SP_BRIGHT_VALUE,
						BRIGHT_INIT_VALUE);
		lp.screenBrightness = brightValue;
		getWindow().setAttributes(lp);
	}

	/**
	 * Builds a 0 to 100 seek bar that changes the window brightness while it is dragged and starts
	 * at the current brightness.
	 */
	private SeekBar getScreenLightBar() {
		SeekBar mSeekBarLight;
		mSeekBarLight = new SeekBar(this);
		mSeekBarLight.setMax(BRIGHT_MAX_VALUE);
		mSeekBarLight
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						if (fromUser) {
							ILog._logNormal("vpa progress" + progress);
							// Progress becomes progress / 100 with a floor of 0.01, so 0 gives
							// 0.01 and 55 gives 0.55.
							float brightSign = (float) (progress / 100.0);
							if (brightSign < 0.01f)
								winManLayPar.screenBrightness = 0.01f;
							else
								winManLayPar.screenBrightness = brightSign;
							getWindow().setAttributes(winManLayPar);
						}
					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar arg0) {
					}
				});
		int mBrightnessProgress = getScreenBrightness();
		mSeekBarLight.setProgress(mBrightnessProgress);
		return mSeekBarLight;
	}

	/**
	 * Turns the window brightness back into bar units by multiplying by 100 and truncating; 0.4
	 * gives 40.
	 */
	private int getScreenBrightness() {
		int nowBrightnessValue = 0;
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		nowBrightnessValue = (int) (lp.screenBrightness * 100);
		ILog._logNormal("vpa nowBrightnessValue" + nowBrightnessValue);
		return nowBrightnessValue;
	}

	/**
	 * The bar already changes the window as it moves. OK stores the current brightness; cancel
	 * reloads the stored value, or brightValue if none, and applies it, undoing the drag.
	 */
	public void adjustScreenBright() {
		new MAlertDialog.MBuilder(VideoPlayerActivity.this, mMediaDialog)
		.setTitle(R.string.adjust_screen_brightness)
				.setView(getScreenLightBar())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                	public void onClick(DialogInterface dialog, int whichButton) {
                		float bright = winManLayPar.screenBrightness;
						ILog._logNormal("vpa ok" + bright);
						SharedPreferencesInfo.getSharedPreferences(
								VideoPlayerActivity.this)
								.edit()
								.putFloat(
										SharedPreferencesInfo.SP_BRIGHT_VALUE,
										bright).commit();
                	}
                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                	public void onClick(DialogInterface dialog, int whichButton) {
                		float f = SharedPreferencesInfo
								.getSharedPreferences(
										VideoPlayerActivity.this)
								.getFloat(
										SharedPreferencesInfo.SP_BRIGHT_VALUE,
										brightValue);
						ILog._logNormal("vpa cancel" + f);
						winManLayPar.screenBrightness = f;
						getWindow().setAttributes(winManLayPar);
                	}
                }).show();
	}

	// 遥控器手机与台式机交流交互
	private void remoteControl() {
		// The password field starts from preferences with remotePass as the default. OK saves the
		// password and starts the server for the TV choice or connects for the remote choice; the
		// player choice only calls udpConnectError.
		String rp = SharedPreferencesInfo.getSharedPreferences(this).getString(
				SharedPreferencesInfo.SP_REMOTE_PASSWORD,
				remotePass);
		View mRootView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.chosecon_dialog, null);
		final EditText remotePassEditText = (EditText) mRootView
				.findViewById(R.id.remotePassEditText);
		remotePassEditText.setText(rp);
		RadioGroup radiogroup = (RadioGroup) mRootView
				.findViewById(R.id.udpRadioGroup);
		radiogroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.udpServiceRadioButton) {
							targetState = UDPManager.UDP_TV;
						} else if (checkedId == R.id.udpConnectRadioButton) {
							targetState = UDPManager.UDP_REMOTE;
						} else if (checkedId == R.id.udpUnconnectRadioButton) {
							targetState = UDPManager.UDP_PLAYER;
						}
					}
				});
		String currentState = SharedPreferencesInfo.getSharedPreferences(this)
				.getString(SharedPreferencesInfo.SP_UDP_PLAY_STATE,
						UDPManager.UDP_PLAYER);
		RadioButton udpServiceRadioButton = (RadioButton) mRootView
				.findViewById(R.id.udpServiceRadioButton);
		RadioButton udpConnectRadioButton = (RadioButton) mRootView
				.findViewById(R.id.udpConnectRadioButton);
		RadioButton udpUnconnectRadioButton = (RadioButton) mRootView
				.findViewById(R.id.udpUnconnectRadioButton);
		// The listener is attached before these setChecked calls, so checking the saved state also
		// sets targetState.
		if (currentState.equals(UDPManager.UDP_TV)) {
			udpServiceRadioButton.setChecked(true);
		} else if (currentState.equals(UDPManager.UDP_REMOTE)) {
			udpConnectRadioButton.setChecked(true);
		} else if (currentState.equals(UDPManager.UDP_PLAYER)) {
			udpUnconnectRadioButton.setChecked(true);
		}
		new AlertDialog.Builder(VideoPlayerActivity.this)
				.setTitle(getText(R.string.remote_control).toString())
				.setView(mRootView)
				.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								if (targetState
										.equals(UDPManager.UDP_TV)) {
									String et = remotePassEditText.getText()
											.toString();
									SharedPreferencesInfo
											.getSharedPreferences(
													VideoPlayerActivity.this)
											.edit()
											.putString(
													SharedPreferencesInfo.SP_REMOTE_PASSWORD,
													et).commit();
									if (udpManager != null) {
										udpManager.udpStartServer();
									}
								} else if (targetState
										.equals(UDPManager.UDP_REMOTE)) {
									String et = remotePassEditText.getText()
											.toString();
									SharedPreferencesInfo
											.getSharedPreferences(
													VideoPlayerActivity.this)
											.edit()
											.putString(
													SharedPreferencesInfo.SP_REMOTE_PASSWORD,
													et).commit();
									if (udpManager != null) {
										udpManager.udpIsConnected();
									}
								} else if (targetState
										.equals(UDPManager.UDP_PLAYER)) {
									udpConnectError();
								}
							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								/* User clicked cancel */
							}
						}).show();
	}

	public static final int NET_MANAGER_FINISH = 257;

	/**
	 * Warning codes for mHandler; tryToPlay posts them for connection states 3 and 2.
	 */
	public static final int WARN_NET_UNCONNECTED = 514;
	public static final int WARN_ROAMING = 513;

	/**
	 * Layout id chosen by initVideoView from the intent action and handed to the controller when
	 * it is created.
	 */
	private int controlPanel;

	/**
	 * Setting "1" uses the progress-bar layout as it is laid out; "2" to "4" use the image layout,
	 * and "2" and "3" also pick its drawable.
	 */
	protected void initWaitView() {
		if (XmlParameter.getWaitbar().equals("1")) {
			waitLayout = (LinearLayout) findViewById(R.id.waitLayout1);
			waitBar = (ProgressBar) findViewById(R.id.waitBar1);
			waitText = (TextView) findViewById(R.id.waitText1);
		} else if (XmlParameter.getWaitbar().equals("2")
				|| XmlParameter.getWaitbar().equals("3")
				|| XmlParameter.getWaitbar().equals("4")) {
			waitLayout = (FrameLayout) findViewById(R.id.waitLayout2);
			waitBar = (ImageView) findViewById(R.id.waitBar2);
			if (XmlParameter.getWaitbar().equals("2")) {
				waitBar.setBackgroundResource(R.drawable.play_tianwei);
			} else if (XmlParameter.getWaitbar().equals("3")) {
				waitBar.setBackgroundResource(R.drawable.play_thm);
			}
			waitText = (TextView) findViewById(R.id.waitText2);
			// The wait image spans 66% of each screen side, with text size and bottom margin
			// derived from its height. On 1920x1080 that gives a 1267x712 image, text size 42 and
			// bottom margin 92.
			int yImageView = (int) (heightPixels * 0.66);
			int xImageView = (int) (widthPixels * 0.66);
			int gravityText = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
			// setTextSize with a single argument takes scaled pixels, so sizeText is in sp while
			// the margins are plain pixels.
			int sizeText = (int) (yImageView * 0.06);
			int topMarginText = 20;
			int bottomMarginText = (int) (yImageView * 0.13);
			// Setting "4" uses a square of 27% of the screen height with the text 40 px below it:
			// on a 1080-pixel height, a 291x291 image and a top margin of 331.
			if (XmlParameter.getWaitbar().equals("4")) {
				yImageView = (int) (heightPixels * 0.27);
				xImageView = (int) (heightPixels * 0.27);
				topMarginText = yImageView + 40;
				bottomMarginText = 0;
			}
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					xImageView, yImageView);
			lp.gravity = Gravity.CENTER;
			waitBar.setLayoutParams(lp);
			((TextView) waitText).setTextSize(sizeText);
			FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			lp2.gravity = gravityText;
			lp2.topMargin = topMarginText;
			lp2.bottomMargin = bottomMarginText;
			waitText.setLayoutParams(lp2);
		}
		waitLayout.setVisibility(View.VISIBLE);// 显示加载条
	}

	/**
	 * Replays the lifecycle by calling the callbacks directly: pause and stop halt playback and
	 * the loop, initDestroy closes controller and factory, INIT_CREATE is queued, and start and
	 * resume rebuild the handler and restart the loop before that queued setup runs.
	 */
	public void reStartActivity() {
		onPause();
		onStop();
		initDestroy();
		mHandler.sendEmptyMessage(INIT_CREATE);
		onStart();
		onResume();
	}

	// UDP 通讯代码
	public static final int CONNECTED_UDP_CLIENT = 770;
	/**
	 * Codes 770 to 772 are handled by vpaHandler: client connected, client disconnected and
	 * network lost.
	 */
	public static final int UNCONNECTED_UDP_CLIENT = 771;
	public static final int NETWORK_UNCONNECTION = 772;
	/**
	 * Static so other components reach the current activity's handler through getVpaHandler; null
	 * from onStop until the next onStart.
	 */
	private static volatile Handler vpaHandler;
	private String remotePass = "000000";

	/**
	 * Marks the connection, which makes the tick loop skip its checks, hides the video view and
	 * shows the connecting state in the UDP banner.
	 */
	public void udpConnected() {
		udpConnectState = true;
		if (udpLinearLayout != null) {
			udpLinearLayout.setBackgroundColor(Color.parseColor("#ff210707"));
		}
		if (udpTextView != null) {
			udpTextView.setText(R.string.play_connecting);
		}
		if (mVideoView != null) {
			mVideoView.setVisibility(View.GONE);
		}
	}

	/**
	 * Clears the flag, tells the UDP manager there is no connection, clears the banner, and plays
	 * the current item again when the view is not playing and a controller exists.
	 */
	public void udpDisconnect() {
		udpConnectState = false;
		udpConnectError();
		if (udpLinearLayout != null) {
			udpLinearLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		if (udpTextView != null) {
			udpTextView.setText("");
		}
		if (mVideoView != null && (!mVideoView.isPlaying()) && mMediaDialog != null) {
			playCurrentVideo();
		}
	}
	private void udpConnectError() {
		if (udpManager != null) {
			udpManager.udpNoConnection();
		}
	}

	private void createVPAHandler() {
		// Handles two sets of codes in turn: first connection, replay and playlist codes, then
		// controller codes, only while a controller exists. Replay codes rewrite the current
		// intent from the message bundle and restart through reStartActivity; most controller
		// codes click the matching controller button.
		vpaHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Intent intent = getIntent();
				Bundle bundle = msg.getData();
				switch (msg.what) {
				case CONNECTED_UDP_CLIENT:
					udpConnected();
					Toast.makeText(VideoPlayerActivity.this,
							R.string.connected_udp, Toast.LENGTH_LONG).show();
					break;
				case UNCONNECTED_UDP_CLIENT:
					udpDisconnect();
					Toast.makeText(VideoPlayerActivity.this,
							R.string.unconnected_udp, Toast.LENGTH_LONG).show();
					break;
				case NETWORK_UNCONNECTION:
					udpConnectError();
					Toast.makeText(VideoPlayerActivity.this,
							R.string.net_connect_off, Toast.LENGTH_LONG).show();
					break;
				case PlayerService.REPLAY_WEB_VIDEO:// 重新播放网络视频
					ILog.d("videoview", "REPLAY_WEB_VIDEO");
					// The bundle must carry the new URL, since it is passed to Uri.parse; it
					// becomes both an extra and the intent data, and the browser title extra is
					// removed.
					System.out.println("REPLAY_WEB_VIDEOFFFEEE:"+bundle.getString(InterfaceKey.EXTRA_URLS_NEW));
					intent.putExtra(InterfaceKey.EXTRA_DATA_TITLE, bundle.getString(InterfaceKey.EXTRA_DATA_TITLE));
					intent.putExtra(InterfaceKey.EXTRA_URLS_NEW, bundle.getString(InterfaceKey.EXTRA_URLS_NEW));
					intent.setData(Uri.parse(bundle.getString(InterfaceKey.EXTRA_URLS_NEW)));
					intent.setAction(bundle
							.getString(InterfaceKey.EXTRA_ACTION));
					intent.removeExtra(BasicInfo.PLAYER_FILE_BROWSER_TITLE_NAME);
					reStartActivity();
					break;
				case PlayerService.REPLAY_NATIVE_VIDEO:// 重新播放本地视频
					ILog.d("videoview", "REPLAY_NATIVE_VIDEO");
					// Native replay marks the intent for a playlist update and copies the video
					// and title names from the bundle.
					intent.putExtra(BasicInfo.PLAYER_FILE_BROWSER_UPDATE, InterfaceKey.PLAYLIST_UPDATE);
					intent.putExtra(
							BasicInfo.PLAYER_FILE_BROWSER_VIDEO_NAME,
							bundle.getString(BasicInfo.PLAYER_FILE_BROWSER_VIDEO_NAME));
					intent.putExtra(
							BasicInfo.PLAYER_FILE_BROWSER_TITLE_NAME,
							bundle.getString(BasicInfo.PLAYER_FILE_BROWSER_TITLE_NAME));
					intent.setAction(bundle
							.getString(InterfaceKey.EXTRA_ACTION));
					reStartActivity();
					break;
				case PlayerService.CHOOSE_PLAYER_REPLAY:// 重新初始化播放
					reStartActivity();
					break;
				case PlayerService.UPDATE_PLAYERLIST:// 添加到播放列表
					// Needs a playlist manager; the URL comes from the bundle's broadcast-URI key
					// and goes under the new-URL key of a fresh intent, together with the title.
					if (playListManager != null) {
						Intent addListIntent = new Intent();
						addListIntent.putExtra(
								InterfaceKey.EXTRA_URLS_NEW,
								msg.getData().getString(
										InterfaceKey.EXTRA_BROAD_URI_KEY));
						addListIntent.putExtra(InterfaceKey.EXTRA_DATA_TITLE, 
								msg.getData().getString(InterfaceKey.EXTRA_DATA_TITLE));
						playListManager.addPlayList(VideoPlayerActivity.this,
								addListIntent);
					}
					break;
				}
				if (mMediaDialog != null) {
					super.handleMessage(msg);
					switch (msg.what) {
					case PlayerService.M_PGB_PLAY:// 更新播放进度
						if (mMediaDialog.mPlayProgress != null) {
							mMediaDialog.setVideoProgress(msg.arg1);
						}
						break;
					case PlayerService.M_PGB_SOUND:// 更新音量进度
						if (mMediaDialog.mSoundProgress != null) {
							mMediaDialog.mSoundProgress.setProgress(msg.arg1);
							mMediaDialog.setAudioProgress(msg.arg1);
						}
						break;
					case PlayerService.M_IMBTN_STOP:// 退出
						mFinish();
						break;
					case PlayerService.M_IMBTN_FFWD:// 快进
						// Fast forward and rewind are sent as an enter key down followed by up to
						// the button's key handler, the same pair a key press would deliver.
						if (mMediaDialog.mFfwdButton != null) {
							KeyEvent eventDown = new KeyEvent(
									KeyEvent.ACTION_DOWN,
									KeyEvent.KEYCODE_ENTER);
							mMediaDialog.mButtonFfwdOnKey(null,
									KeyEvent.KEYCODE_ENTER, eventDown);
							KeyEvent eventUp = new KeyEvent(KeyEvent.ACTION_UP,
									KeyEvent.KEYCODE_ENTER);
							mMediaDialog.mButtonFfwdOnKey(null,
									KeyEvent.KEYCODE_ENTER, eventUp);
						}
						break;
					case PlayerService.M_IMBTN_REW:// 快退
						if (mMediaDialog.mRewButton != null) {
							KeyEvent eventDown = new KeyEvent(
									KeyEvent.ACTION_DOWN,
									KeyEvent.KEYCODE_ENTER);
							mMediaDialog.mButtonRewOnKey(null,
									KeyEvent.KEYCODE_ENTER, eventDown);
							KeyEvent eventUp = new KeyEvent(KeyEvent.ACTION_UP,
									KeyEvent.KEYCODE_ENTER);
							mMediaDialog.mButtonRewOnKey(null,
									KeyEvent.KEYCODE_ENTER, eventUp);
						}
						break;
					case PlayerService.M_IMBTN_NEXT:// 下一个
						if (mMediaDialog.mNextButton != null) {
							mMediaDialog.mNextButton.performClick();
						}
						break;
					case PlayerService.M_IMBTN_PREV:// 上一个
						if (mMediaDialog.mPrevButton != null) {
							mMediaDialog.mPrevButton.performClick();
						}
						break;
					case PlayerService.M_IMBTN_SWITCH_ASPECT_RATIO:// 画面比例
						if (mMediaDialog.mScreenRatioButton != null) {
							mMediaDialog.mScreenRatioButton.performClick();
						}
						break;
					case PlayerService.M_IMBTN_BIG_PAUSE:// 大暂停按钮
						if (mMediaDialog.mBigPauseButton != null) {
							mMediaDialog.mBigPauseButton.performClick();
						}
						break;
					case PlayerService.M_IMBTN_PAUSE:// 暂停
						if (mMediaDialog.mPauseButton != null) {
							mMediaDialog.mPauseButton.performClick();
						}
						break;
					case PlayerService.M_IMBTN_SOUND_YES:// 声音开关
						if (mMediaDialog.mSoundOnButton != null) {
							mMediaDialog.mSoundOnButton.performClick();
						}
						break;
					case PlayerService.M_BTN_EPG_LIST:// 菜单
						if (mMediaDialog.mEpgListButton != null) {
							mMediaDialog.mEpgListButton.performClick();
						}
						break;
					case PlayerService.M_IMBTN_SOUND_ADD:// 音量加
						// Volume up and down use the same enter down-and-up pair on their key
						// handlers.
						if (mMediaDialog.mSoundAddButton != null) {
							KeyEvent eventDown = new KeyEvent(
									KeyEvent.ACTION_DOWN,
									KeyEvent.KEYCODE_ENTER);
							mMediaDialog.mSoundAddOnKey(null,
									KeyEvent.KEYCODE_ENTER, eventDown);
							KeyEvent eventUp = new KeyEvent(KeyEvent.ACTION_UP,
									KeyEvent.KEYCODE_ENTER);
							mMediaDialog.mSoundAddOnKey(null,
									KeyEvent.KEYCODE_ENTER, eventUp);
						}
						break;
					case PlayerService.M_IMBTN_SOUND_SUB:// 音量减
						if (mMediaDialog.mSoundSubButton != null) {
							KeyEvent eventDown = new KeyEvent(
									KeyEvent.ACTION_DOWN,
									KeyEvent.KEYCODE_ENTER);
							mMediaDialog.mSoundSubOnKey(null,
									KeyEvent.KEYCODE_ENTER, eventDown);
							KeyEvent eventUp = new KeyEvent(KeyEvent.ACTION_UP,
									KeyEvent.KEYCODE_ENTER);
							mMediaDialog.mSoundSubOnKey(null,
									KeyEvent.KEYCODE_ENTER, eventUp);
						}
						break;
					case PlayerService.M_IMBTN_ABOUT:// 帮助
						if (mMediaDialog.mAboutButton != null) {
							mMediaDialog.mAboutButton.performClick();
						}
						break;
					case PlayerService.M_BTN_EPG_LIST_ONCLICK:// 跳转到指定位置
						// Moves to the position in arg1 through the controller, guarded by the EPG
						// list button existing.
						if (mMediaDialog.mEpgListButton != null) {
							mMediaDialog.toSpecifiedLocation(msg.arg1, 0);
						}
						break;
					}
				}
			}

		};
	}

	public static Handler getVpaHandler() {
		return vpaHandler;
	}

	public static void setVpaHandler(Handler vpaHandler) {
		VideoPlayerActivity.vpaHandler = vpaHandler;
	}

	private void initWaitText() {
		// Setting errorInfo as well keeps mHandler's step after each message from replacing the
		// loading text with an older warning.
		errorInfo= getString(R.string.play_loading);
		((TextView) waitText).setText(errorInfo);
	}

	// ****************************退出时提醒代码**********************************************************************************************************************

	public void mFinish() {
		// End mode "1" closes at once and "2" asks through ExitDialog; any other mode does nothing
		// and the activity stays open.
		if (XmlParameter.getEndMode().equals("1")) {
			System.out.println("mFinish强行关闭");
			closeFinish();
		} else if (XmlParameter.getEndMode().equals("2")) {
			new ExitDialog(this, R.style.TANCStyle).show();
		}
	}

	/**
	 * Stops playback, sends ONDESTROYPLAYLISTENER to the service's callback handler, notifies the
	 * UDP manager, dismisses the controller and finishes; PlayerService.getCallbackHandler must
	 * not be null here.
	 */
	public void closeFinish() {
		System.out.println("closeFinish强行关闭");
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
		PlayerService.getCallbackHandler().sendEmptyMessage(PlayerService.ONDESTROYPLAYLISTENER);
		if (udpManager != null) {
			udpManager.udpFinishActivity();
		}
		mcDialogDismiss();
		super.finish();
	}

	public PlayList getmPlayList() {
		return mPlayList;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		this.errorInfo = errorInfo;
	}

	public MVideoView getmVideoView() {
		return mVideoView;
	}

	public PlayerFactory getmPlayerFactory() {
		return mPlayerFactory;
	}

	/**
	 * Replaces the list that playCurrentVideo and startPlayVideo read from; startPlay replaces it
	 * as well while time-move is active.
	 */
	public void setmPlayList(PlayList mPlayList) {
		this.mPlayList = mPlayList;
	}
	

	/**
	 * Tells the plug factory to stop when one exists; playback in the video view itself is left
	 * alone.
	 */
	public void plugStopPlay(){
		if (mPlayerFactory != null) {
			mPlayerFactory.onStopPlay();
		}
	}
	
	public boolean isStopOnThread() {
		return isStopOnThread;
	}
	
}
