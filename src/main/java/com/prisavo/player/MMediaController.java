/*
 * A Dialog that overlays the video player with its controls: play and pause, a 0 to 1000 progress
 * bar, fast-forward and rewind with accelerating key repeat, volume and mute, aspect ratio, and
 * the playlist and about dialogs. The constructor builds the window and views, and initDialogState
 * then copies the current playlist entry's segment window from the hosting VideoPlayerActivity.
 * All timing goes through one Handler: FADE_OUT hides the window, SHOW_PROGRESS refreshes the bar
 * while it is shown, and updateSeekbarRunnable applies a seek or a track change 500 ms after a
 * release. Seeks go to the TimeMove object when one is set, and otherwise to the MVideoView. A
 * seek that leaves the current segment switches the playlist position and restarts playback
 * through the activity. Presses call showByEvent, which keeps the overlay up for a very long
 * timeout while held and for 7 seconds after release.
 */
package com.prisavo.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.prisavo.player.movie.adapter.MyRadioSimpleAdapter;
import com.prisavo.player.movie.box.Box;
import com.prisavo.player.movie.function.TimeMove;
import com.prisavo.player.service.PlayerService;
import com.prisavo.player.tools.Check;
import com.prisavo.player.tools.MColor;
import com.prisavo.player.tools.XmlParameter;
import com.prisavo.player.tools.data.SharedPreferencesInfo;
import com.prisavo.player.tools.list.PlayList;
import com.prisavo.player.tools.list.PlayUnits;
import com.prisavo.player.tools.list.VideoAttr;
import com.prisavo.player.udp.UdpRemoteService;
import com.prisavo.player.widget.MDialog;
import com.prisavo.player.widget.MImageButton;
import com.prisavo.player.widget.MSeekBar;
import com.prisavo.plugin.data.ILog;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Being a Dialog, the controls get their own full-screen window without a title. That window is
 * configured in initFloatingWindow, which calls requestFeature and so has to run before initWidget
 * adds any content.
 */
@SuppressLint({ "NewApi", "NewApi" })
public class MMediaController extends Dialog {
	// Both flags stay at their default of false in this class, so the next and prev click
	// listeners in initControllerView are attached whenever those buttons exist.
	private boolean mFromXml, mListenersSet;
	private Window mWindow;
	private Activity mContext;
	// inflateWidth and inflateHeight are the activity's pixel size, with the height one pixel
	// short, and become the size of the FrameLayout content view.
	private int inflateXml, inflateWidth, inflateHeight;
	private MVideoView mVideoView;
	public ProgressBar mPlayProgress, mSoundProgress;
	private TextView mEndTime_tv, mCurrentTime_tv, mforetell_tv, mNetSpeed_tv;
	private LinearLayout back;
	LinearLayout textLayout;
	TextView tv_about;
	private MDialog mAboutMBuilder;
	private MDialog mEpgListDialog;
	private StringBuilder mFormatStringBuilder;
	private Formatter mFormatter;
	// isShowing is the controller's own visibility flag. It is set in show(int) and cleared only
	// when the FADE_OUT message runs, so after hide() it stays true until the handler processes
	// that message.
	private boolean isShowing;
	// When timeMove is non-null, seeking, the time labels, pause and start all go through it, and
	// setPlayerBar stops moving the progress bar.
	private TimeMove timeMove;
	// isTrackingTouch marks a drag of the progress bar. updateSeekbarRunnable applies
	// currentSeekToBar only while it is set.
	private boolean isTrackingTouch;
	private int currentSeekToBar;
	// While isStopRefreshProgress is true, SHOW_PROGRESS stops rescheduling itself and
	// setPlayerBar leaves the bar alone, so a position the user is choosing is not overwritten by
	// playback.
	private boolean isStopRefreshProgress;
	// DEFAULT_SHOWTIME is the number of milliseconds the overlay stays up after a release.
	private static final int DEFAULT_SHOWTIME = 7000;
	// 90,000,000 ms is 25 hours. Presses use it so the overlay effectively stays up until the
	// matching release shortens the timeout.
	private static final int DEFAULT_SHOWMAXTIME = 90000000;
	// pausePlay mirrors currentPlayState == PLAYPAUSE and is exposed through isPausePlay.
	private boolean pausePlay = false;
	// isLockWidget reads these two flags. When both are set, it restarts the activity and clears
	// both.
	private boolean replayWidget;
	private boolean lockWidget = false;
	// currentPlayState holds PLAYSTART or PLAYPAUSE. onPause and onStart switch it, and each acts
	// only from the other state.
	public int currentPlayState;
	public static final int PLAYPAUSE = 1;
	public static final int PLAYSTART = 2;
	public MImageButton mPrevButton, mNextButton, mFfwdButton, mRewButton,
			mSoundOnButton, mBigPauseButton, mPauseButton, mStopButton,
			mScreenRatioButton, mEpgListButton, mSoundAddButton,
			mSoundSubButton, mAboutButton;
	private View mDecor, mRootView;
	private WindowManager mWindowManager;
	// mKeyState holds only M_KEY_UP or M_KEY_DOWN. mPressState holds one of the four FFWD and REW
	// values. M_KEY_DOWN and M_FFWD_DOWN share the value 1 but are never compared with each other.
	private int mPressState, mKeyState = M_KEY_UP;
	private static final int M_KEY_DOWN = 1, M_KEY_UP = 2, M_FFWD_DOWN = 1,
			M_FFWD_UP = 2, M_REW_DOWN = 3, M_REW_UP = 4;
	// Held-key timing: the first repeat comes after 700 ms, and each later delay shrinks by
	// mKeySpeed while it is above 100, giving 700, 500, 300, 100, 100 and so on.
	private static final int M_KEY_DOWN_START_TIME = 700,
			M_KEY_DOWN_KEEP_TIME = 100;
	private int mKeyCurrentTime;
	// mSeekKeyRemoveFocus posts the delayed seek only while barDownState holds one of the two
	// bar-down values.
	private static final int isRewBarDown = 0x1001, isFfwdBarDown = 0x1000,
			isNoBarDown = 0x1002;
	private int barDownState = isNoBarDown;
	// mAspectRatio is the aspect mode index. Clicks on the ratio button cycle it modulo
	// MVideoView.SURFACE_MAX.
	private int mAspectRatio = MVideoView.SURFACE_FILL;
	// The playlist dialog's list is kept here so that setRadioIndex can refresh its adapter later.
	ListView lvCommonListView = null;

	private AudioManager am;
	// defaultSound is the STREAM_MUSIC level the controller treats as current, from 0 to
	// max_sound. It is kept while muted, so unmuting restores it.
	public int defaultSound;
	private int max_sound;
	// noSound is the mute flag. While it is set, volume steps update only defaultSound and the
	// bar, and never the stream.
	private boolean noSound;
	// These fields are copied from the current PlayUnits in initDialogState. unitsLastTime and
	// unitsNextTime bound the window that setSkipSupple treats as the current segment.
	private List<VideoAttr> unitsVideoList;
	private int unitsLastTime;
	private int unitsNextTime;
	private int unitsAllTime;
	private int unitsNowSign;
	private int unitsListSize;
	private String unitsTitle;
	private PlayList mPlayList;
	private PlayUnits units;
	private String aboutText;
	// FADE_OUT and SHOW_PROGRESS are private message codes for mHandler.
	private static final int FADE_OUT = 0x10001;
	private static final int SHOW_PROGRESS = 0x10002;
	// Other code can post TIME_MOVE_WHAT to getmHandler(), with a path stored in the data Bundle
	// under TIME_MOVE_PATH, to restart playback from that path.
	public static final int TIME_MOVE_WHAT = 0x10003;
	public static final String TIME_MOVE_PATH = "com.prisavo.player.MMediaController.TIME_MOVE_PATH";
	public static final int PROGRESS_NOSOUND = 1;
	public static final int PROGRESS_YESSOUND = 2;
	public static final int PROGRESS_NULLSOUND = 3;
	// MAX_PLAY_BAR is the progress bar's range, so one bar unit is a thousandth of the duration.
	public static final int MAX_PLAY_BAR = 1000;
	public static final int MILLISECOND_VALUE = 1000;

	// refreshProgressTime is the delay between a release and the run of updateSeekbarRunnable.
	private static final int refreshProgressTime = 500;
	private static final int mKeySpeed = 200;
	// ONCE_SEEKTO_LONG is the number of bar units per fast-forward or rewind step: 10 of 1000, or
	// 1% of the duration.
	public static final int ONCE_SEEKTO_LONG = 10;

	private ImageView live_seekto;
	private TextView live_text;

	// The handler is bound to the looper of the thread that constructs the controller. FADE_OUT,
	// SHOW_PROGRESS, the key-repeat runnable and the delayed seek all run on it.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case FADE_OUT:
				// Calling super.hide() matters here, because this class's hide() only posts
				// FADE_OUT again. Removing SHOW_PROGRESS ends the refresh loop while the overlay
				// is hidden.
				if (isShowing) {
					try {
						MMediaController.super.hide();
						isShowing = false;
						mHandler.removeMessages(SHOW_PROGRESS);
					} catch (IllegalArgumentException ex) {
						Log.w("MediaController",
								"already removed");
					}
				}
				break;
			case SHOW_PROGRESS:
				// The next refresh is timed for the next whole second of playback. At position
				// 12,340 the delay is 1000 - 340 = 660 ms, so the seconds label changes on time.
				// When not in playback the position is 0 and the delay is 1000 ms.
				if (!isStopRefreshProgress && isShowing) {
					int pos = setPlayProgress();
					msg = obtainMessage(SHOW_PROGRESS);
					sendMessageDelayed(msg, MILLISECOND_VALUE
							- (pos % MILLISECOND_VALUE));
				}
				break;
			// The path is passed to the activity's startPlay, with -1 as its first argument.
			case TIME_MOVE_WHAT:
				Bundle bundle = msg.getData();
				String path = bundle.getString(TIME_MOVE_PATH);
				((VideoPlayerActivity) mContext).startPlay(-1, path);
				break;
			}
		}
	};

	// The Activity has to be a VideoPlayerActivity, because initSize and many handlers cast it.
	// The whole UI is built here through init().
	public MMediaController(Activity context, int theme,
			int inflateResource, MVideoView video) {
		super(context, theme);
		mVideoView = video;
		mContext = context;
		inflateXml = inflateResource;

		init();
	}

	private void initSize(Context context) {
		inflateWidth = ((VideoPlayerActivity) context).getWidthPixels();
		// The content is one pixel shorter than the screen, which matches the window's y offset of
		// 1 set in initFloatingWindow.
		inflateHeight = ((VideoPlayerActivity) context).getHeightPixels() - 1;
	}

	// The order matters. initFloatingWindow calls requestFeature before initWidget adds content,
	// and initSound sets max_sound and defaultSound before initControllerView sizes the volume bar
	// from them.
	private void init() {
		initSize(mContext);
		initSound();
		initFloatingWindow();
		initWidget();
	}

	// This should be called once the activity holds its play list. While mPlayList is null,
	// setSkipSupple returns false, so bar and key seeks are not applied.
	public void initDialogState() {
		mPlayList = ((VideoPlayerActivity) mContext).getmPlayList();
		if (mPlayList != null) {
			List<PlayUnits> playVideoList = mPlayList.getPlayVideoList();
			units = playVideoList.get(mPlayList.getCurrentPlaySign());
			unitsLastTime = units.getPlayLastTime();
			unitsNextTime = units.getPlayNextTime();
			unitsAllTime = units.getPlayAllTime();
			unitsNowSign = units.getCurrentPlaySign();
			unitsTitle = units.getUnitsVideoName();
			unitsVideoList = playVideoList.get(mPlayList.getCurrentPlaySign())
					.getUnitsVideoList();
			unitsListSize = unitsVideoList.size();
			// The title label's width is 10 px per byte of the title in the platform default
			// charset, capped at 150 px. A 12-byte title gets 120 px, and a title of 15 bytes or
			// more gets 150 px.
			int size = unitsTitle.getBytes().length;
			ViewGroup.LayoutParams lp = mforetell_tv.getLayoutParams();
			if (size < 15) {
				lp.width = size * 10;
			} else {
				lp.width = 150;
			}
			mforetell_tv.setText(unitsTitle);

			// Clearing isStopRefreshProgress lets SHOW_PROGRESS move the bar again for the new
			// entry.
			isStopRefreshProgress = false;
		}
	}

	// soundManagerLog writes the maximum and current volume of five audio streams to the log. Only
	// STREAM_MUSIC is ever changed by this class.
	private void soundManagerLog() {
		if (am != null) {
			int max, current;
			max = am.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
			current = am.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
			ILog.d(
					"audio",
					"STREAM_VOICE_CALL max = " + max + " current = "
							+ current);
			max = am.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
			current = am.getStreamVolume(AudioManager.STREAM_SYSTEM);
			ILog.d("audio",
					"STREAM_SYSTEM max = " + max + " current = " + current);
			max = am.getStreamMaxVolume(AudioManager.STREAM_RING);
			current = am.getStreamVolume(AudioManager.STREAM_RING);
			ILog.d("audio",
					"STREAM_RING max = " + max + " current = " + current);
			max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			current = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			ILog.d("audio",
					"STREAM_MUSIC max = " + max + " current = " + current);
			max = am.getStreamMaxVolume(AudioManager.STREAM_ALARM);
			current = am.getStreamVolume(AudioManager.STREAM_ALARM);
			ILog.d("audio",
					"STREAM_ALARM max = " + max + " current = " + current);
		}
	}

	// initSound takes a snapshot of STREAM_MUSIC. Changes made outside the controller are picked
	// up later by setNowSoundValue when the overlay is shown.
	private void initSound() {
		am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		defaultSound = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		max_sound = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	// setNowSoundValue compares the live stream volume with the passed level, normally
	// defaultSound. If the volume changed elsewhere, for example through hardware volume keys, the
	// bar follows it and setAudioProgress adopts it as defaultSound.
	private void setNowSoundValue(int soundValue) {
		if (am != null) {
			int nowSound = am.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (soundValue != nowSound) {
				if (mSoundProgress != null) {
					mSoundProgress.setProgress(nowSound);
					this.setAudioProgress(nowSound);
				}
			}
		}
	}

	// The window gets its animation and background, has no title and is full screen. It is placed
	// 1 pixel down through its y attribute.
	private void initFloatingWindow() {
		mWindow = getWindow();
		mWindowManager = mWindow.getWindowManager();
		mWindow.setWindowAnimations(R.style.dialogWindowAnim);
		mWindow.setBackgroundDrawableResource(R.color.vifrification);
		mWindow.requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mDecor = mWindow.getDecorView();
		// setVolumeControlStream makes the volume keys adjust the music stream while this dialog
		// has focus.
		mWindow.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		WindowManager.LayoutParams p = mWindow.getAttributes();
		p.y = 1;
		mWindow.setAttributes(p);
	}

	// setSkipSupple returns true when the position may be sought inside the current entry.
	// Otherwise it switches to the segment containing the position, restarts playback and returns
	// false. With three 60,000-long segments and a window of 60,000 to 120,000, a position of
	// 150,000 accumulates 60,000, then 120,000, then 180,000, so segment 2 is selected. The window
	// is open, so 60,000 itself also triggers a switch. A position past the total falls through
	// and returns true.
	public boolean setSkipSupple(long currentTime) {
		if (mPlayList == null)
			return false;
		if (currentTime > unitsLastTime && currentTime < unitsNextTime) {
			return true;
		}
		int allTime = 0;
		for (int c = 0; c < unitsListSize; c++) {
			allTime = allTime
					+ mPlayList.getPlayVideoList()
							.get(mPlayList.getCurrentPlaySign())
							.getUnitsVideoList().get(c).getTime();
			if (currentTime < allTime) {
				((VideoPlayerActivity) mContext).setmPlayList(PlayList
						.setCurrentPlaySign(
								((VideoPlayerActivity) mContext).getmPlayList(),
								((VideoPlayerActivity) mContext).getmPlayList()
										.getCurrentPlaySign(), c));
				((VideoPlayerActivity) mContext).startPlayVideo();
				return false;
			}
		}
		return true;
	}

	// initWidget adds the inflated controls at the size computed in initSize.
	public void initWidget() {
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
				inflateWidth, inflateHeight);
		addContentView(makeControllerView(), frameParams);
	}

	// The view is inflated with a null parent, so the layout params of the root in the XML are
	// dropped and the FrameLayout params from initWidget decide its size.
	protected View makeControllerView() {
		LayoutInflater inflate = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mRootView = inflate.inflate(inflateXml, null);
		initControllerView(mRootView);
		onKeyBoxWidget();
		return mRootView;
	}

	// Only DPAD_CENTER and ENTER are handled here. Unlike fast-forward and rewind, every key
	// ACTION_DOWN, auto-repeats included, raises the volume by one. The method returns false so
	// the event is not reported as consumed.
	public boolean mSoundAddOnKey(View v, int keyCode, KeyEvent event) {
		int action = event.getAction();
		// Enter acts like DPAD_CENTER.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			if (action == KeyEvent.ACTION_UP) {
				return soundAddPressUp();
			} else if (action == KeyEvent.ACTION_DOWN) {
				return soundAddPressDown();
			}
		}
		return false;
	}

	// A touch down raises the volume once and a touch up only restarts the 7-second timeout. A
	// held finger does not repeat.
	public boolean mSoundAddOnTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP) {
			return soundAddPressUp();
		} else if (action == MotionEvent.ACTION_DOWN) {
			return soundAddPressDown();
		}
		return false;
	}

	// This is the volume-down counterpart of mSoundAddOnKey, with the same repeat behaviour.
	public boolean mSoundSubOnKey(View v, int keyCode, KeyEvent event) {
		int action = event.getAction();
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
			if (action == KeyEvent.ACTION_UP) {
				return soundSubPressUp();
			} else if (action == KeyEvent.ACTION_DOWN) {
				return soundSubPressDown();
			}
		}
		return false;
	}

	// The volume keys are only logged and return false without reaching Dialog's dispatch. Any
	// other key restarts the 7-second timeout and goes to Dialog's own dispatchKeyEvent through
	// super, which skips this class's override and avoids recursion.
	public boolean volumeKeyUp(KeyEvent event, MMediaController mMediaDialog,
			int keyCode) {
		boolean isDispatchKeyEvent = false;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			ILog.d("volume", "volumeKeyUp KEYCODE_VOLUME_UP");
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			ILog.d("volume", "volumeKeyUp KEYCODE_VOLUME_DOWN");
		} else {
			mMediaDialog.showByEvent(MotionEvent.ACTION_UP);
			isDispatchKeyEvent = super.dispatchKeyEvent(event);
		}
		return isDispatchKeyEvent;
	}

	// Like volumeKeyUp, but on key down it also refreshes focusability through onKeyBoxWidget and
	// keeps the overlay up for the long timeout.
	public boolean volumeKeyDown(KeyEvent event, MMediaController mMediaDialog,
			int keyCode) {
		boolean isDispatchKeyEvent = false;
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			ILog.d("volume", "volumeKeyDown KEYCODE_VOLUME_UP");
		} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			ILog.d("volume", "volumeKeyDown KEYCODE_VOLUME_DOWN");
		} else {
			onKeyBoxWidget();
			mMediaDialog.showByEvent(MotionEvent.ACTION_DOWN);
			isDispatchKeyEvent = super.dispatchKeyEvent(event);
		}
		return isDispatchKeyEvent;
	}

	public boolean mSoundSubOnTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP) {
			return soundSubPressUp();
		} else if (action == MotionEvent.ACTION_DOWN) {
			return soundSubPressDown();
		}
		return false;
	}

	// Only the first ACTION_DOWN of a press starts stepping. Key auto-repeat downs are ignored
	// because mKeyDownRunnable already repeats the step. mKeyState starts at M_KEY_UP.
	private void mOnKeyDown() {
		if (mKeyState == M_KEY_UP) {
			mKeyState = M_KEY_DOWN;
			mKeyDown();
		}
	}

	// mKeyDown performs one step right away and then starts the accelerating repeat through
	// mKeyDownRunnable.
	private void mKeyDown() {
		mKeyDownRun();
		mKeyCurrentTime = M_KEY_DOWN_START_TIME;
		mHandler.postDelayed(mKeyDownRunnable, mKeyCurrentTime);
	}

	// An up with no matching down is ignored, so stray releases trigger no seek.
	private void mOnKeyUp() {
		if (mKeyState == M_KEY_DOWN) {
			mKeyUp();
			mKeyState = M_KEY_UP;
		}
	}

	// Repeats are cancelled before the release action, so no step can land after the delayed seek
	// has been scheduled.
	private void mKeyUp() {
		mHandler.removeCallbacks(mKeyDownRunnable);
		mKeyUpRun();
	}

	// mKeyUpRun reads the M_FFWD_UP or M_REW_UP value that the key, touch or bar listener stored
	// just before calling mOnKeyUp.
	private void mKeyUpRun() {
		if (mPressState == M_FFWD_UP) {
			ILog.d("key", "M_FFWD_UP");
			playFfwdPressUp();
		} else if (mPressState == M_REW_UP) {
			ILog.d("key", "M_REW_UP");
			playRewPressUp();
		}
	}

	// mKeyDownRun performs one step in the direction the caller stored in mPressState.
	private void mKeyDownRun() {
		if (mPressState == M_FFWD_DOWN) {
			playFfwdPressDown();
			ILog.d("key", "M_FFWD_DOWN");
		} else if (mPressState == M_REW_DOWN) {
			ILog.d("key", "M_REW_DOWN");
			playRewPressDown();
		}
	}

	// This runs 500 ms after a button, bar or key is released, so quick repeated presses end in a
	// single action, because each new press removes it first. It branches on the activity's
	// current view tag: the tags of mNextButton, mPrevButton and mPlayProgress, all set at the end
	// of initControllerView.
	private Runnable updateSeekbarRunnable = new Runnable() {
		@Override
		public void run() {
			// Next and previous are handled only when the epg mode string is "1" or "2". Any other
			// value does nothing for those buttons.
			if (((VideoPlayerActivity) mContext).getCurrentViewTag() == PlayerService.M_IMBTN_NEXT) {
				if (XmlParameter.getEpgMode()
						.equals("1")) {
					playNextVideo();
				} else if (XmlParameter.getEpgMode().equals(
						"2")) {
					playNextWebVideo();
				}
			} else if (((VideoPlayerActivity) mContext).getCurrentViewTag() == PlayerService.M_IMBTN_PREV) {
				if (XmlParameter.getEpgMode()
						.equals("1")) {
					playPrewVideo();
				} else if (XmlParameter.getEpgMode().equals(
						"2")) {
					playPrewWebVideo();
				}
			} else
				// 点击拖动进度条控件
				if (isTrackingTouch
						&& ((VideoPlayerActivity) mContext).getCurrentViewTag() == PlayerService.M_PGB_PLAY) {
					// A finished drag goes to TimeMove when one is set, and otherwise to
					// setVideoProgress when a duration is known. Both flags are then cleared, so
					// the SHOW_PROGRESS loop resumes moving the bar.
					if (timeMove != null) {
						timeMove.timeMoveTouchBar(currentSeekToBar);
						timeMove.timeMoveSeekto();
					} else {
						if (mVideoView != null
								&& mVideoView.getDuration() > 0) {
							setVideoProgress(currentSeekToBar);
						}
					}
					isTrackingTouch = false;
					isStopRefreshProgress = false;
				} else if (timeMove != null) {
					// With TimeMove set, the steps already accumulated in it are applied here.
					timeMove.timeMoveSeekto();
				} else if (mVideoView.getDuration() > 0) {
					// mSeekKeyControlUp applies the position accumulated by mFfwdControlDown and
					// mRewControlDown.
					mSeekKeyControlUp();
					ILog.d("durationTime", "durationTime "
							+ mVideoView.getDuration());
				} else {
					// Without a positive duration nothing is sought, and only the duration is
					// logged.
					ILog.d("durationTime", "durationTime "
							+ mVideoView.getDuration());
				}
		}
	};
	// Each run takes one step and reschedules itself, shortening the delay by 200 ms while it is
	// above 100 ms. The timing traces as 700, 500, 300, 100, then a steady 100. It stops only when
	// mKeyUp removes it.
	private Runnable mKeyDownRunnable = new Runnable() {
		public void run() {
			mKeyDownRun();
			if (mKeyCurrentTime > M_KEY_DOWN_KEEP_TIME) {
				mKeyCurrentTime = mKeyCurrentTime - mKeySpeed;
			}
			mHandler.postDelayed(this, mKeyCurrentTime);
		}
	};

	// Only DPAD_CENTER and ENTER count. The down stores M_FFWD_DOWN and the up stores M_FFWD_UP
	// before calling the shared press logic. The method returns false, so the event is not
	// reported as consumed.
	public boolean mButtonFfwdOnKey(View v, int keyCode, KeyEvent event) {
		int action = event.getAction();
		switch (action) {
			case KeyEvent.ACTION_DOWN :
				if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
					mPressState = M_FFWD_DOWN;
					mOnKeyDown();
				}
				break;
			case KeyEvent.ACTION_UP :
				if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
					mPressState = M_FFWD_UP;
					mOnKeyUp();
				}
				break;
		}
		return false;
	}

	// Touch presses use the same state machine as keys, so holding a finger also repeats steps.
	public boolean mButtonFfwdOnTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP) {
			mPressState = M_FFWD_UP;
			mOnKeyUp();
		} else if (action == MotionEvent.ACTION_DOWN) {
			mPressState = M_FFWD_DOWN;
			mOnKeyDown();
		}
		return false;
	}

	// This is the rewind mirror of mButtonFfwdOnKey.
	public boolean mButtonRewOnKey(View v, int keyCode, KeyEvent event) {
		int action = event.getAction();
		switch (action) {
			case KeyEvent.ACTION_DOWN :
				if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
					mPressState = M_REW_DOWN;
					mOnKeyDown();
				}
				break;
			case KeyEvent.ACTION_UP :
				if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
					mPressState = M_REW_UP;
					mOnKeyUp();
				}
				break;
		}
		return false;
	}

	// This is the rewind mirror of mButtonFfwdOnTouch.
	public boolean mButtonRewOnTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			mPressState = M_REW_DOWN;
			mOnKeyDown();
		} else if (action == MotionEvent.ACTION_UP) {
			mPressState = M_REW_UP;
			mOnKeyUp();
		}
		return false;
	}

	// The level is clamped to max_sound, so at a maximum of 15 a press computes 16 and stores 15.
	// While muted, only the bar and defaultSound move, and the stream stays silent.
	private boolean soundAddPressDown() {
		showByEvent(MotionEvent.ACTION_DOWN);
		if (mSoundProgress != null) {
			defaultSound++;
			ILog._logNormal("defaultSound" + defaultSound);
			if (defaultSound > max_sound) {
				defaultSound = max_sound;
			}
			mSoundProgress.setProgress(defaultSound);
			if (!noSound) {
				am.setStreamVolume(AudioManager.STREAM_MUSIC, defaultSound,
						AudioManager.FLAG_PLAY_SOUND);
			}
		}
		return false;
	}

	// The level is clamped at 0. While muted, only the bar and defaultSound change.
	private boolean soundSubPressDown() {
		showByEvent(MotionEvent.ACTION_DOWN);
		if (mSoundProgress != null) {
			defaultSound--;
			ILog._logNormal("defaultSound" + defaultSound);
			if (defaultSound < 0) {
				defaultSound = 0;
			}
			mSoundProgress.setProgress(defaultSound);
			if (!noSound) {
				am.setStreamVolume(AudioManager.STREAM_MUSIC, defaultSound,
						AudioManager.FLAG_PLAY_SOUND);
			}
		}
		return false;
	}

	// Releasing a volume control only restarts the 7-second timeout.
	private boolean soundAddPressUp() {
		showByEvent(MotionEvent.ACTION_UP);
		return false;
	}

	private boolean soundSubPressUp() {
		showByEvent(MotionEvent.ACTION_UP);
		return false;
	}

	// Unless locked, the seek is applied 500 ms later. A new press within that time removes the
	// pending runnable, so quick presses add up to one seek.
	private boolean playFfwdPressUp() {
		ILog.d("udp", "ACTION_UP");
		showByEvent(MotionEvent.ACTION_UP);
		if (!isLockWidget()) {
			mHandler.postDelayed(updateSeekbarRunnable, refreshProgressTime);
		}
		return false;
	}

	// Cancelling the pending seek first lets steps from consecutive presses keep accumulating on
	// the same target.
	private boolean playFfwdPressDown() {
		ILog.d("udp", "ACTION_DOWN");
		showByEvent(MotionEvent.ACTION_DOWN);
		if (!isLockWidget()) {
			mHandler.removeCallbacks(updateSeekbarRunnable);
			if (timeMove != null) {
				timeMove.timeMoveFfwdPressDown();
			} else {
				if (mVideoView.getDuration() > 0) {
					mFfwdControlDown();
					ILog.d("durationTime", "durationTime "
							+ mVideoView.getDuration());
				} else {
					ILog.d("durationTime", "durationTime "
							+ mVideoView.getDuration());
				}
			}
		}
		return false;
	}

	private boolean playRewPressUp() {
		showByEvent(MotionEvent.ACTION_UP);
		if (!isLockWidget()) {
			mHandler.postDelayed(updateSeekbarRunnable, refreshProgressTime);
		}
		return false;
	}

	private boolean playRewPressDown() {
		showByEvent(MotionEvent.ACTION_DOWN);
		if (!isLockWidget()) {
			mHandler.removeCallbacks(updateSeekbarRunnable);
			if (timeMove != null) {
				timeMove.timeMoveRewPressDown();
			} else {
				if (mVideoView.getDuration() > 0) {
					mRewControlDown();
					ILog.d("durationTime", "durationTime "
							+ mVideoView.getDuration());
				} else {
					ILog.d("durationTime", "durationTime "
							+ mVideoView.getDuration());
				}
			}
		}
		return false;
	}

	/** The user touch play key control **/
	public void playBarStartTouch(SeekBar bar) {
		isTrackingTouch = true;
		isStopRefreshProgress = true;
		showByEvent(MotionEvent.ACTION_DOWN);
		mHandler.removeCallbacks(updateSeekbarRunnable);
		if (!isLockWidget() && mVideoView != null
				&& mVideoView.getDuration() > 0) {
			mHandler.removeMessages(SHOW_PROGRESS);
		}
	}

	// The bar's 0 to 1000 value is captured at release. updateSeekbarRunnable applies it only if
	// the activity's current view tag is the progress bar's tag.
	public void playBarStopTouch(SeekBar bar) {
		isTrackingTouch = true;
		showByEvent(MotionEvent.ACTION_UP);
		if (!isLockWidget()) {
			currentSeekToBar = bar.getProgress();
			mHandler.postDelayed(updateSeekbarRunnable, refreshProgressTime);
		}
	}

	// initControllerView looks up each control by id. Listeners are inner classes of a fresh
	// MImageButton or MSeekBar, with the handling in their ...Copy methods.
	private void initControllerView(View conView) {
		back = (LinearLayout) conView.findViewById(R.id.back);
		MColor.setBackColor(back, XmlParameter.getBackDialogColor());
		live_text = (TextView) conView.findViewById(R.id.live_text);
		live_seekto = (ImageView) conView.findViewById(R.id.live_seekto);
		// 暂停
		mPauseButton = (MImageButton) conView.findViewById(R.id.pause);
		// The state starts at PLAYSTART, so the first pause click pauses.
		currentPlayState = PLAYSTART;
		if (mPauseButton != null) {
			mPauseButton.setOnClickListener(new MImageButton(mContext).new OnClickListener() {
				public void onClickCopy(View v) {
					showByEvent(MotionEvent.ACTION_UP);
					onPauseOrStart();
				}
			});
		}
		// 停止
		mStopButton = (MImageButton) conView.findViewById(R.id.stop);
		if (mStopButton != null) {
			mStopButton
					.setOnClickListener(new MImageButton(mContext).new OnClickListener() {
						public void onClickCopy(View v) {
							// The pending seek is cancelled so it cannot run after the activity
							// finishes.
							mHandler.removeCallbacks(updateSeekbarRunnable);
							((VideoPlayerActivity) mContext).mFinish();
						}
					});
		}
		// 快进
		mFfwdButton = (MImageButton) conView.findViewById(R.id.mFfwdButton);
		if (mFfwdButton != null) {
			mFfwdButton
					.setOnKeyListener(new MImageButton(mContext).new OnKeyListener() {
						protected boolean onKeyCopy(View v, int keyCode,
								KeyEvent event) {
							return mButtonFfwdOnKey(v, keyCode, event);
						}
					});
			mFfwdButton
					.setOnTouchListener(new MImageButton(mContext).new OnTouchListener() {
						public boolean onTouchCopy(View v, MotionEvent event) {
							return mButtonFfwdOnTouch(v, event);
						}
					});
		}
		// 快退
		mRewButton = (MImageButton) conView.findViewById(R.id.mRewButton);
		if (mRewButton != null) {
			mRewButton
					.setOnKeyListener(new MImageButton(mContext).new OnKeyListener() {
						public boolean onKeyCopy(View v, int keyCode,
								KeyEvent event) {
							return mButtonRewOnKey(v, keyCode, event);
						}
					});
			mRewButton
					.setOnTouchListener(new MImageButton(mContext).new OnTouchListener() {
						public boolean onTouchCopy(View v, MotionEvent event) {
							return mButtonRewOnTouch(v, event);
						}
					});
		}
		// Next and prev clicks do not switch tracks directly. They post updateSeekbarRunnable,
		// which acts on the activity's current view tag, and repeated clicks within 500 ms
		// collapse into one switch.
		mNextButton = (MImageButton) conView.findViewById(R.id.next);
		if (mNextButton != null && !mFromXml && !mListenersSet) {
			mNextButton
					.setOnClickListener(new MImageButton(mContext).new OnClickListener() {
						public void onClickCopy(View v) {
							ILog._logNormal("mNextListener onClick");
							mHandler.removeCallbacks(updateSeekbarRunnable);
							mHandler.postDelayed(updateSeekbarRunnable,
									refreshProgressTime);
						}
					});
		}

		mPrevButton = (MImageButton) conView.findViewById(R.id.prev);
		if (mPrevButton != null && !mFromXml && !mListenersSet) {
			mPrevButton
					.setOnClickListener(new MImageButton(mContext).new OnClickListener() {
						public void onClickCopy(View v) {
							ILog._logNormal("mPrevListener onClick");
							mHandler.removeCallbacks(updateSeekbarRunnable);
							mHandler.postDelayed(updateSeekbarRunnable,
									refreshProgressTime);
						}
					});
		}
		// 进度条控件
		mPlayProgress = (ProgressBar) conView
				.findViewById(R.id.mediacontroller_progress);
		if (mPlayProgress != null) {
			// A SeekBar here is cast to MSeekBar, so the layout has to use that class. Its range
			// is fixed at MAX_PLAY_BAR.
			if (mPlayProgress instanceof SeekBar) {
				MSeekBar seeker = (MSeekBar) mPlayProgress;
				seeker.setMax(MAX_PLAY_BAR);
				seeker.setOnSeekBarChangeListener(new MSeekBar(mContext).new OnSeekBarChangeListener() {
					public void onStopTrackingTouchCopy(SeekBar bar) {
						ILog.d("jump", "onStopTrackingTouchCopy");
						playBarStopTouch(bar);
					}

					public void onStartTrackingTouchCopy(SeekBar bar) {
						ILog.d("jump", "onStartTrackingTouchCopy");
						playBarStartTouch(bar);
					}

					// Intermediate progress is ignored. The value is read once, in
					// playBarStopTouch.
					public void onProgressChangedCopy(SeekBar bar,
							int progress, boolean fromuser) {
					}
				});
				seeker.setOnFocusChangeListener(new MSeekBar(mContext).new OnFocusChangeListener() {
					public void onFocusChangeCopy(View v, boolean hasFocus) {
						// Losing focus hands over to mSeekKeyRemoveFocus, which may post the
						// delayed seek.
						if (!hasFocus) {
							mSeekKeyRemoveFocus();
						}
					}
				});
				// DPAD left and right on the focused bar reuse the rewind and fast-forward repeat
				// logic. They are consumed, so the bar's own key stepping does not also run. Other
				// keys are passed on.
				seeker.setOnKeyListener(new MSeekBar(mContext).new OnKeyListener() {
					public boolean onKeyCopy(View v, int keyCode, KeyEvent event) {
						int action = event.getAction();
						boolean consume = false;
						if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
							if (action == KeyEvent.ACTION_DOWN) {
								mPressState = M_REW_DOWN;
								mOnKeyDown();
							} else if (action == KeyEvent.ACTION_UP) {
								mPressState = M_REW_UP;
								mOnKeyUp();
							}
							consume = true;
						} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
							if (action == KeyEvent.ACTION_DOWN) {
								mPressState = M_FFWD_DOWN;
								mOnKeyDown();
							} else if (action == KeyEvent.ACTION_UP) {
								mPressState = M_FFWD_UP;
								mOnKeyUp();
							}
							consume = true;
						}
						return consume;
					}
				});
			}
		}
		// 电视台列表
		mEpgListButton = (MImageButton) conView.findViewById(R.id.btnEpgList);
		if (mEpgListButton != null) {
			mEpgListButton
					.setOnClickListener(new MImageButton(mContext).new OnClickListener() {
						public void onClickCopy(View v) {
							showByEvent(MotionEvent.ACTION_UP);
							// A new item list is built on each click. An empty or null title list
							// shows nothing, and a missing play list shows a toast.
							if (mPlayList != null) {
								List<String> titleList = mPlayList
										.getTitleList();
								List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
								if (titleList != null && !titleList.isEmpty()) {
									dialogEpgListThemeAttr(titleList, items);
								}
							} else {
								Toast.makeText(mContext, R.string.wrong_path,
										Toast.LENGTH_LONG).show();
							}
						}
					});
		}
		// 播放暂停
		mBigPauseButton = (MImageButton) conView.findViewById(R.id.iv_dianji);
		// A layout can turn off the big pause button by tagging it "false". The field is then
		// nulled and later code skips it.
		if (mBigPauseButton != null
				&& (mBigPauseButton.getTag() == null || !mBigPauseButton
						.getTag().equals("false"))) {
			mBigPauseButton
					.setOnClickListener(new MImageButton(mContext).new OnClickListener() {
						public void onClickCopy(View v) {
							// The big button toggles playback and hides the overlay at once.
							onPauseOrStart();
							hide();
						}
					});
		} else {
			mBigPauseButton = null;
		}
		// 画面比例
		mScreenRatioButton = (MImageButton) conView
				.findViewById(R.id.player_button_switch_aspect_ratio);
		if (mScreenRatioButton != null) {
			mScreenRatioButton
					.setOnClickListener(new MImageButton(mContext).new OnClickListener() {
						public void onClickCopy(View v) {
							showByEvent(MotionEvent.ACTION_UP);
							if (!isLockWidget()) {
								// The index wraps back to 0 after the last mode. The icon switches
								// here and in setPlayScreenSize cover modes 0 to 5, and any other
								// mode leaves resource 0.
								int index = (mAspectRatio + 1) % MVideoView.SURFACE_MAX;
								mAspectRatio = index;
								setPlayScreenSize(index);
							}
						}
					});
			int resource = 0;
			// The initial icon follows the starting aspect mode.
			switch (mAspectRatio) {
				case 0 :
					resource = R.drawable.btn_aspect_ratio_0;
					break;
				case 1 :
					resource = R.drawable.btn_aspect_ratio_1;
					break;
				case 2 :
					resource = R.drawable.btn_aspect_ratio_2;
					break;
				case 3 :
					resource = R.drawable.btn_aspect_ratio_3;
					break;
				case 4 :
					resource = R.drawable.btn_aspect_ratio_4;
					break;
				case 5 :
					resource = R.drawable.btn_aspect_ratio_5;
					break;
			}
			mScreenRatioButton.setImageResource(resource);
		}
		// 静音
		mSoundOnButton = (MImageButton) conView.findViewById(R.id.ib_sound_yes);
		if (mSoundOnButton != null) {
			mSoundOnButton
					.setOnClickListener(new MImageButton(mContext).new OnClickListener() {
						public void onClickCopy(View v) {
							showByEvent(MotionEvent.ACTION_UP);
							// Muting sets the stream to 0 but keeps defaultSound, so unmuting
							// restores the earlier level.
							if (!noSound) {
								noSound = true;
								ILog._logNormal("静音");
								am.setStreamVolume(
										AudioManager.STREAM_MUSIC,
										0,
										AudioManager.FLAG_PLAY_SOUND);
								mSoundOnButton
										.setImageResource(R.drawable.ic_sound_no);
							} else {
								noSound = false;
								ILog._logNormal("不静音");
								am.setStreamVolume(
										AudioManager.STREAM_MUSIC,
										defaultSound,
										AudioManager.FLAG_PLAY_SOUND);
								mSoundOnButton
										.setImageResource(R.drawable.ic_sound_yes);
							}
						}
					});
		}
		mSoundAddButton = (MImageButton) conView.findViewById(R.id.ic_sound_add);
		if (mSoundAddButton != null) {
			mSoundAddButton
					.setOnTouchListener(new MImageButton(mContext).new OnTouchListener() {
						public boolean onTouchCopy(View v, MotionEvent event) {
							return mSoundAddOnTouch(v, event);
						}
					});
			mSoundAddButton
					.setOnKeyListener(new MImageButton(mContext).new OnKeyListener() {
						public boolean onKeyCopy(View v, int keyCode,
								KeyEvent event) {
							return mSoundAddOnKey(v, keyCode, event);
						}
					});
		}
		mSoundSubButton = (MImageButton) conView.findViewById(R.id.ic_sound_sub);
		if (mSoundSubButton != null) {
			mSoundSubButton
					.setOnTouchListener(new MImageButton(mContext).new OnTouchListener() {
						public boolean onTouchCopy(View v, MotionEvent event) {
							return mSoundSubOnTouch(v, event);
						}
					});
			mSoundSubButton
					.setOnKeyListener(new MImageButton(mContext).new OnKeyListener() {
						public boolean onKeyCopy(View v, int keyCode,
								KeyEvent event) {
							return mSoundSubOnKey(v, keyCode, event);
						}
					});
		}
		mAboutButton = (MImageButton) conView.findViewById(R.id.ic_about);
		if (mAboutButton != null) {
			mAboutButton
					.setOnClickListener(new MImageButton(mContext).new OnClickListener() {
						public void onClickCopy(View v) {
							showByEvent(MotionEvent.ACTION_UP);
							// The about dialog is reused until MDialog reports it dead, and each
							// click toggles it. Otherwise a new one is built, and tv_about is
							// bound then.
							if (mAboutMBuilder != null
									&& !mAboutMBuilder.isDead()) {
								if (mAboutMBuilder.ismShowing()) {
									mAboutMBuilder.hide();
								} else {
									mAboutMBuilder.show();
								}
							} else {
								mAboutMBuilder = new MDialog(mContext,
										R.style.TANCStylePlayList,
										MMediaController.this);
								textLayout = (LinearLayout) mContext.getLayoutInflater().inflate(R.layout.dialog_text, null);
								tv_about=(TextView) textLayout.findViewById(R.id.tv_about);
								mAboutMBuilder.setContentView(textLayout);
								mAboutMBuilder.setTitle(R.string.about_title);
								mAboutMBuilder.setCanceledOnTouchOutside(true);
								mAboutMBuilder.show();
							}
							// setText runs on every click, so text set later through setAboutText
							// appears the next time the button is pressed.
							if (aboutText != null) {
								tv_about.setText(aboutText);
							}
						}
					});
		}

		// 音量控件
		mSoundProgress = (ProgressBar) conView
				.findViewById(R.id.mediacontroller_sound);
		if (mSoundProgress != null) {
			if (mSoundProgress instanceof SeekBar) {
				MSeekBar seekerSound = (MSeekBar) mSoundProgress;
				seekerSound.setOnSeekBarChangeListener(new MSeekBar(mContext).new OnSeekBarChangeListener() {
					public void onStartTrackingTouchCopy(SeekBar bar) {
						showByEvent(MotionEvent.ACTION_DOWN);
					}

					public void onStopTrackingTouchCopy(SeekBar bar) {
						showByEvent(MotionEvent.ACTION_UP);
					}

					public void onProgressChangedCopy(SeekBar bar,
							int progress, boolean fromuser) {
						// Only user drags change the volume. Programmatic setProgress calls, such
						// as those from soundAdd, are ignored here.
						if (!fromuser) {
							return;
						}
						setAudioProgress(progress);
					}
				});
			}
			// The volume bar uses the STREAM_MUSIC index range, 0 to max_sound.
			mSoundProgress.setMax(max_sound);
			mSoundProgress.setProgress(defaultSound);
		}
		mEndTime_tv = (TextView) conView.findViewById(R.id.time);
		mCurrentTime_tv = (TextView) conView.findViewById(R.id.time_current);
		mforetell_tv = (TextView) conView.findViewById(R.id.foretell);
		mNetSpeed_tv = (TextView) conView.findViewById(R.id.netSpeed);
		// The Formatter writes into mFormatStringBuilder, which stringForTime clears before each
		// use.
		mFormatStringBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatStringBuilder, Locale.getDefault());
		// These calls assume every lookup above found its view, except the big pause button, which
		// a layout may disable. The tags are what updateSeekbarRunnable compares against the
		// activity's current view tag.
		mPlayProgress.setTag(PlayerService.M_PGB_PLAY);
		mSoundProgress.setTag(PlayerService.M_PGB_SOUND);
		mStopButton.setTag(PlayerService.M_IMBTN_STOP);
		mFfwdButton.setTag(PlayerService.M_IMBTN_FFWD);
		mRewButton.setTag(PlayerService.M_IMBTN_REW);
		mNextButton.setTag(PlayerService.M_IMBTN_NEXT);
		mPrevButton.setTag(PlayerService.M_IMBTN_PREV);
		mScreenRatioButton.setTag(PlayerService.M_IMBTN_SWITCH_ASPECT_RATIO);
		if (mBigPauseButton != null)
			mBigPauseButton.setTag(PlayerService.M_IMBTN_BIG_PAUSE);
		mPauseButton.setTag(PlayerService.M_IMBTN_PAUSE);
		mSoundOnButton.setTag(PlayerService.M_IMBTN_SOUND_YES);
		mEpgListButton.setTag(PlayerService.M_BTN_EPG_LIST);
		mSoundAddButton.setTag(PlayerService.M_IMBTN_SOUND_ADD);
		mSoundSubButton.setTag(PlayerService.M_IMBTN_SOUND_SUB);
		mAboutButton.setTag(PlayerService.M_IMBTN_ABOUT);
	}

	// ACTION_DOWN keeps the overlay up for the long timeout and ACTION_UP uses 7 seconds. Any
	// other action changes nothing.
	public void showByEvent(int event) {
		switch (event) {
			case MotionEvent.ACTION_DOWN :
				show(DEFAULT_SHOWMAXTIME);
				break;
			case MotionEvent.ACTION_UP :
				show(DEFAULT_SHOWTIME);
				break;
		}
	}

	// For key input, when Box.controlRequestFocusable() is true, the volume bar is made
	// unfocusable and the pause button is made focusable in touch mode.
	private void onKeyBoxWidget() {
		if (Box.controlRequestFocusable()) {
			if (mSoundProgress.isFocusable()) {
				mSoundProgress.setFocusable(false);
			}
			if (!mPauseButton.isFocusableInTouchMode()) {
				mPauseButton.setFocusableInTouchMode(true);
			}
		}
	}

	// For touch input under the same condition, the pause button loses touch-mode focusability
	// again.
	private void onTouchBoxWidget() {
		if (Box.controlRequestFocusable()) {
			if (mPauseButton.isFocusableInTouchMode()) {
				mPauseButton.setFocusableInTouchMode(false);
			}
		}
	}

	@Override
	public void show() {
		show(DEFAULT_SHOWTIME);
	}

	// The volume is re-synced and, on first appearance, the bar is filled before the window shows.
	// The pause button gets focus only when going from hidden to shown. A timeout of 0 leaves any
	// pending FADE_OUT alone and schedules none.
	private void show(int timeout) {
		if (!noSound) {
			setNowSoundValue(defaultSound);
		}
		if (!isShowing && mVideoView != null) {
			setPlayProgress();
		}
		super.show();
		if (Box.controlRequestFocusable()) {
			if (!isShowing) {
				mPauseButton.requestFocus();
				ILog.d("model", "androidModel = true");
			}

		}
		isShowing = true;
		mHandler.sendEmptyMessage(SHOW_PROGRESS);
		Message msg = mHandler.obtainMessage(FADE_OUT);
		if (timeout != 0) {
			mHandler.removeMessages(FADE_OUT);
			mHandler.sendMessageDelayed(msg, timeout);
		}
	}

	// Hiding is routed through the handler. The FADE_OUT case does the real hide, and only while
	// isShowing.
	@Override
	public void hide() {
		mHandler.sendEmptyMessage(FADE_OUT);
	}

	// getmHandler exposes the handler so other code can post TIME_MOVE_WHAT or cancel work on it.
	public Handler getmHandler() {
		return mHandler;
	}

	public Runnable getUpdateSeekbarRunnable() {
		return updateSeekbarRunnable;
	}

	// Milliseconds are floored to whole seconds. 3,725,000 gives 3725 s and "1:02:05", while
	// 65,000 gives "01:05", with the hours left out when zero.
	public String stringForTime(long timeMs) {
		long totalSeconds = timeMs / 1000;
		long seconds = totalSeconds % 60;
		long minutes = (totalSeconds / 60) % 60;
		long hours = totalSeconds / 3600;
		mFormatStringBuilder.setLength(0);
		return hours > 0 ? mFormatter.format("%d:%02d:%02d", hours, minutes,
				seconds).toString() : mFormatter.format("%02d:%02d", minutes,
				seconds).toString();
	}

	// setPlayProgress returns the position in milliseconds that SHOW_PROGRESS uses for timing, or
	// 0 when the view is not in playback state.
	private int setPlayProgress() {
		int position = 0;
		if (mVideoView != null && mVideoView.isInPlaybackState()) {
			long videoPos = mVideoView.getCurrentPosition();
			setPlayerBar(videoPos);
			setEndTime();
			setCurrentTime();
			position = (int) videoPos;
		}
		return position;
	}

	// The multiplication comes before the division in long arithmetic, so 30,000 of 120,000 gives
	// 1000 * 30,000 / 120,000 = 250 instead of truncating to 0. With TimeMove set, neither bar is
	// touched here.
	private void setPlayerBar(long position) {
		if (mPlayProgress != null && timeMove == null) {
			if (mVideoView.getDuration() > 0) {
				long pos = MMediaController.MAX_PLAY_BAR * position
						/ mVideoView.getDuration();
				if (!isStopRefreshProgress) {
					mPlayProgress.setProgress((int) pos);
				}
			} else {
				mPlayProgress.setProgress(0);
			}
			double mPercent = mVideoView.getBufferPercentage();
			setPlaySecondBar(mPercent);
		}
	}

	// A position of 0 or less shows the currentTime string resource. With TimeMove set, its time
	// is shown.
	public void setCurrentTime() {
		String timeString;
		if (mCurrentTime_tv != null) {
			if (timeMove != null) {
				mCurrentTime_tv
						.setText(stringForTime(timeMove.getTimeMoveCurrent()));
			} else {
				long current = mVideoView.getCurrentPosition();
				if (current > 0) {
					timeString = stringForTime(current);
					mCurrentTime_tv.setText(timeString);
				} else {
					mCurrentTime_tv.setText(R.string.currentTime);
				}
			}

		}
	}

	// An unknown duration shows the endTime string resource.
	public void setEndTime() {
		if (mEndTime_tv != null) {
			if (timeMove != null) {
				mEndTime_tv.setText(stringForTime(timeMove
						.getTimeMoveDuration()));
			} else {
				String timeString;
				if (mVideoView.getDuration() > 0) {
					timeString = stringForTime(mVideoView.getDuration());
					mEndTime_tv.setText(timeString);
				} else {
					mEndTime_tv.setText(R.string.endTime);
				}
			}
		}
	}

	// With a segment window, the buffered percent of the segment is mapped onto the whole entry.
	// With last 60,000, next 120,000, all 180,000 and 50% buffered: 60,000 + 60,000 * 50 / 100 =
	// 90,000, and 90,000 / 180,000 * 1000 = 500. Otherwise 40% simply gives 400.
	private void setPlaySecondBar(double percent) {
		ILog.d("buffer", "startVerifySecPath = " + percent);
		int nowPercent;
		if (unitsNextTime > 0 && unitsAllTime > 0) {
			double nowTime;
			nowTime = unitsLastTime
					+ (((unitsNextTime - unitsLastTime) * percent) / 100);
			nowPercent = (int) ((nowTime / unitsAllTime) * MAX_PLAY_BAR);
			ILog.d("buffer", "设定缓存为 " + nowPercent);
			mPlayProgress.setSecondaryProgress(nowPercent);
		} else {
			nowPercent = (int) ((percent / 100) * MAX_PLAY_BAR);
			ILog.d("buffer", "设定缓存为 " + nowPercent);
			mPlayProgress.setSecondaryProgress(nowPercent);
		}
	}

	// Any touch above the bottom quarter of the window counts as outside. For a height of 1080 and
	// a slop of 16, any y below 794 returns true. Touches past the other edges by more than the
	// slop also count.
	private boolean hasTouchOut(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		final int slop = ViewConfiguration.get(mContext)
				.getScaledWindowTouchSlop();
		final View decorView = getWindow().getDecorView();
		ILog._logNormal(decorView.getHeight() * 0.75 + "");
		return (x < -slop) || (y < -slop + decorView.getHeight() * 0.75)
				|| (x > (decorView.getWidth() + slop))
				|| (y > (decorView.getHeight() + slop));
	}

	// The home key is reported as handled without further dispatch. Most key downs go through
	// volumeKeyDown and return its result. MENU down, MENU up and ACTION_MULTIPLE fall through to
	// Dialog's default dispatch.
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isDispatchKeyEvent = false;
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		if (Box.isHomeKey(keyCode)) {
			isDispatchKeyEvent = true;
		} else {
			switch (action) {
				case KeyEvent.ACTION_DOWN :
					ILog.d("print", "dk3");
					onKeyBoxWidget();
					if (keyCode == KeyEvent.KEYCODE_MENU) {
						ILog.d("menu", "ACTION_DOWN");
					} else {
						return volumeKeyDown(event, this, keyCode);
					}
					break;
				case KeyEvent.ACTION_UP :
					ILog.d("print", "dk1");
					if (keyCode == KeyEvent.KEYCODE_BACK
							|| keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
						hide();
						((VideoPlayerActivity) mContext).mFinish();
						return true;
					} else if (keyCode == KeyEvent.KEYCODE_MENU) {
						ILog.d("menu", "ACTION_UP");
						hide();
						mContext.openOptionsMenu();
						ILog.d("print", "dk2");
					} else {
						if (mVideoView != null
								&& mVideoView.isInPlaybackState()
								&& ((VideoPlayerActivity) mContext)
										.keyCodeSupported(keyCode)) {
							// During playback, for keys the activity reports as supported, these
							// three keys click the pause button, which runs its listener and
							// toggles playback.
							if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
									|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
									|| keyCode == KeyEvent.KEYCODE_SPACE) {
								mPauseButton.performClick();
								return true;
							} else {
								return volumeKeyUp(event, this, keyCode);
							}

						} else {
							return volumeKeyUp(event, this, keyCode);
						}
					}
					break;
				case KeyEvent.ACTION_MULTIPLE :
					ILog.d("print", "dk2");
					break;
			}
			isDispatchKeyEvent = super.dispatchKeyEvent(event);
		}
		return isDispatchKeyEvent;
	}

	// A touch down keeps the overlay up indefinitely. On release, a touch outside the bottom
	// quarter hides it, and any other touch restarts the 7-second timeout.
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
			case MotionEvent.ACTION_DOWN :
				onTouchBoxWidget();
				ILog.d("print", "dt3");
				showByEvent(MotionEvent.ACTION_DOWN);
				break;
			case MotionEvent.ACTION_UP :
				ILog.d("print", "dt1");
				if (hasTouchOut(event)) {
					hide();
				} else {
					showByEvent(MotionEvent.ACTION_UP);
				}

				break;
			case MotionEvent.ACTION_MOVE :
				ILog.d("print", "dt2");
				break;
		}
		return super.onTouchEvent(event);
	}

	// onInitStart resets only the controls to the playing state. It neither starts the video view
	// nor checks the lock.
	public void onInitStart() {
		if (mRootView != null && mPauseButton != null
				&& currentPlayState == PLAYPAUSE) {
			currentPlayState = PLAYSTART;
			if (mBigPauseButton != null
					&& mBigPauseButton.getVisibility() == View.VISIBLE) {
				mBigPauseButton.setVisibility(View.GONE);
			}
			pausePlay = false;
			mPauseButton.setImageResource(R.drawable.btn_play_1);
		}
	}

	// Pressing toggles between onStart and onPause based on currentPlayState.
	public void onPauseOrStart() {
		if (currentPlayState == PLAYPAUSE) {
			this.onStart();
		} else if (currentPlayState == PLAYSTART) {
			this.onPause();
		}
	}

	// The overlay stays up for the long timeout while paused, and a set TimeMove is paused too.
	public void onPause() {
		if (!isLockWidget() && mRootView != null && mPauseButton != null
				&& currentPlayState == PLAYSTART) {
			currentPlayState = PLAYPAUSE;
			if (mBigPauseButton != null
					&& mBigPauseButton.getVisibility() == View.GONE) {
				mBigPauseButton.setVisibility(View.VISIBLE);
			}
			pausePlay = true;
			mPauseButton.setImageResource(R.drawable.btn_play_0);
			mVideoView.pause();
			show(DEFAULT_SHOWMAXTIME);
			if (timeMove != null) {
				timeMove.timeMovePause();
			}
		}
	}

	// This is also Dialog's lifecycle callback. The PLAYPAUSE check keeps it from doing anything
	// unless playback was paused here.
	@Override
	public void onStart() {
		if (!isLockWidget() && mRootView != null && mPauseButton != null
				&& currentPlayState == PLAYPAUSE) {
			currentPlayState = PLAYSTART;
			if (mBigPauseButton != null
					&& mBigPauseButton.getVisibility() == View.VISIBLE) {
				mBigPauseButton.setVisibility(View.GONE);
			}
			pausePlay = false;
			mPauseButton.setImageResource(R.drawable.btn_play_1);
			mVideoView.start();
			if (timeMove != null) {
				timeMove.timeMoveStart();
			}
		}
	}

	// A bar value becomes a position through duration * value / 1000, so 250 on a 120,000 duration
	// gives 30,000. setSkipSupple may switch segments instead of seeking.
	public void setVideoProgress(long position) {
		ILog.d("menu", "position = " + position);
		long newposition = (mVideoView.getDuration() * position)
				/ MMediaController.MAX_PLAY_BAR;
		if (setSkipSupple((int) newposition)) {
			mVideoView.seekTo((int) newposition);
			ILog.d("key", " (int) newposition = " + newposition);
			setPlayProgress();
			mHandler.sendEmptyMessage(SHOW_PROGRESS);
		}
	}

	// The level is stored even while muted, and the stream changes only when unmuted.
	public void setAudioProgress(int position) {
		defaultSound = position;
		if (!noSound) {
			am.setStreamVolume(AudioManager.STREAM_MUSIC, position,
					AudioManager.FLAG_PLAY_SOUND);
		}
	}

	// simpleAdapter is the playlist adapter. The item click listener refreshes it so the radio
	// mark moves.
	public MyRadioSimpleAdapter simpleAdapter;

	// The first call builds the dialog and its click listener, and later calls toggle its
	// visibility. Each call then rebuilds the adapter from the titles and selects the static radio
	// index.
	private void dialogEpgListThemeAttr(List<String> list,
			List<Map<String, Object>> items) {
		if (mEpgListDialog != null && !mEpgListDialog.isDead()) {
			if (mEpgListDialog.ismShowing()) {
				mEpgListDialog.hide();
			} else {
				mEpgListDialog.show();
			}
		} else {
			mEpgListDialog = new MDialog(mContext, R.style.TANCStylePlayList,
					MMediaController.this);
			mEpgListDialog.setContentView(R.layout.dialog_list);
			lvCommonListView = (ListView) mEpgListDialog
					.findViewById(R.id.lv_dialog);
			lvCommonListView.setCacheColorHint(0);
			lvCommonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// With the UDP remote open, the click is sent as the list command, a separator
					// and the position, and no local switch happens. Otherwise the entry at that
					// position starts from segment 0.
					if (UdpRemoteService.getUdpPlayerUseState() == UdpRemoteService.OPEN_REMOTE) {
						if (UdpRemoteService.getUc() != null) {
							UdpRemoteService.getUc().sendData(
									PlayerService.M_BTN_EPG_LIST_ONCLICK + UdpRemoteService.udpSeparator + position);
						}
					} else {
						toSpecifiedLocation(position, 0);
					}
					simpleAdapter.notifyDataSetChanged();
				}
			});
			mEpgListDialog.setTitle(R.string.playlist);
			mEpgListDialog.setCanceledOnTouchOutside(true);
			mEpgListDialog.show();
		}
		String[] data = list.toArray(new String[list.size()]);
		for (int i = 0; i < data.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("ivLogo", R.drawable.logo);
			item.put("tvApplicationName", data[i]);
			items.add(item);
		}
		simpleAdapter = new MyRadioSimpleAdapter(mContext, items,
				R.layout.item, new String[]{"ivLogo", "tvApplicationName"},
				new int[]{R.id.ivLogo, R.id.tvApplicationName});
		lvCommonListView.setAdapter(simpleAdapter);
		lvCommonListView.setSelection(MyRadioSimpleAdapter.getRadioIndex());
		simpleAdapter.notifyDataSetChanged();
	}

	// Negative indexes are ignored. dismiss() resets the static index to -1 directly.
	public void setRadioIndex(int index) {
		if (index >= 0) {
			MyRadioSimpleAdapter.setRadioIndex(index);
			if (lvCommonListView != null && simpleAdapter != null) {
				simpleAdapter.notifyDataSetChanged();
			}
		}
	}

	// A new dialog is built on each call, with labels numbered from 1. A click passes the position
	// to toSpecifiedLocation as the entry index, with segment 0.
	private void dialogEpgListAttr(List<VideoAttr> list,
			List<Map<String, Object>> items) {
		Dialog listDialog = new MDialog(mContext, R.style.TANCStylePlayList,
				MMediaController.this);
		listDialog.setContentView(R.layout.dialog_list);
		ListView lvCommonListView = (ListView) listDialog
				.findViewById(R.id.lv_dialog);
		lvCommonListView.setCacheColorHint(0);
		VideoAttr[] data = list.toArray(new VideoAttr[list.size()]);
		for (int i = 0; i < data.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("ivLogo", R.drawable.logo);
			item.put("tvApplicationName", "视 频 " + (i + 1));
			items.add(item);
		}
		SimpleAdapter simpleAdapter = new SimpleAdapter(mContext, items,
				R.layout.item, new String[]{"ivLogo", "tvApplicationName"},
				new int[]{R.id.ivLogo, R.id.tvApplicationName});
		lvCommonListView.setAdapter(simpleAdapter);
		lvCommonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ILog._logNormal("position = " + position);
				toSpecifiedLocation(position, 0);
			}
		});
		listDialog.setTitle(R.string.playlist);
		listDialog.setCanceledOnTouchOutside(true);
		listDialog.show();
	}

	// The mode is saved with a synchronous commit, applied to the video surface and shown on the
	// button. Names outside 0 to 5 leave resource 0.
	public void setPlayScreenSize(int mode) {
		SharedPreferencesInfo.getSharedPreferences(mContext).edit()
				.putInt(SharedPreferencesInfo.SP_ASPECT_RATIO, mode).commit();
		mVideoView.changeSurfaceSize(mode);
		String name = String.format("btn_aspect_ratio_%d", mode);
		int resource = 0;
		if (name.equals("btn_aspect_ratio_0")) {
			resource = R.drawable.btn_aspect_ratio_0;
		} else if (name.equals("btn_aspect_ratio_1")) {
			resource = R.drawable.btn_aspect_ratio_1;
		} else if (name.equals("btn_aspect_ratio_2")) {
			resource = R.drawable.btn_aspect_ratio_2;
		} else if (name.equals("btn_aspect_ratio_3")) {
			resource = R.drawable.btn_aspect_ratio_3;
		} else if (name.equals("btn_aspect_ratio_4")) {
			resource = R.drawable.btn_aspect_ratio_4;
		} else if (name.equals("btn_aspect_ratio_5")) {
			resource = R.drawable.btn_aspect_ratio_5;
		}
		mScreenRatioButton.setImageResource(resource);
	}

	// Unlike soundAddPressDown, this does not show the overlay. It reports PROGRESS_NULLSOUND when
	// there is no volume bar, PROGRESS_NOSOUND when muted and PROGRESS_YESSOUND when the stream
	// changed.
	public int soundAdd() {
		int ret = PROGRESS_NULLSOUND;
		if (mSoundProgress != null) {
			defaultSound++;
			ILog._logNormal("defaultSound" + defaultSound);
			if (defaultSound > max_sound) {
				defaultSound = max_sound;
			}
			mSoundProgress.setProgress(defaultSound);
			if (!noSound) {
				am.setStreamVolume(AudioManager.STREAM_MUSIC, defaultSound,
						AudioManager.FLAG_PLAY_SOUND);
				ret = PROGRESS_YESSOUND;
			} else {
				ret = PROGRESS_NOSOUND;
			}

		}
		return ret;
	}

	// This is the downward counterpart of soundAdd, clamped at 0, with the same return codes.
	public int soundSub() {
		int ret = PROGRESS_NULLSOUND;
		if (mSoundProgress != null) {
			defaultSound--;
			ILog._logNormal("defaultSound" + defaultSound);
			if (defaultSound < 0) {
				defaultSound = 0;
			}
			mSoundProgress.setProgress(defaultSound);
			if (!noSound) {
				am.setStreamVolume(AudioManager.STREAM_MUSIC, defaultSound,
						AudioManager.FLAG_PLAY_SOUND);
				ret = PROGRESS_YESSOUND;
			} else {
				ret = PROGRESS_NOSOUND;
			}
		}
		return ret;
	}

	// This is the key-seek accumulator. A zero durationLong or currentLong marks the start of a
	// new gesture, and mSeekKeyControlUp resets all of them.
	private long everyLong, durationLong, currentLong, currentPlayProgressLong,
			seekToLong;

	// The first step captures the position. With a duration of 600,000, one unit is 600, so a
	// position of 90,000 is bar 150. One rewind step gives 140, and seekToLong becomes 84,000.
	// Only the bar moves here, and the seek waits for release.
	private void mRewControlDown() {
		isStopRefreshProgress = true;
		if (durationLong == 0) {
			durationLong = mVideoView.getDuration();
		}
		if (durationLong > 0) {
			if (currentLong == 0) {
				currentLong = mVideoView.getCurrentPosition();
				everyLong = durationLong / MAX_PLAY_BAR;
				currentPlayProgressLong = currentLong / everyLong;
			}
			currentPlayProgressLong = currentPlayProgressLong
					- ONCE_SEEKTO_LONG;
			if (currentPlayProgressLong < 0) {
				currentPlayProgressLong = 0;
			} else if (currentPlayProgressLong > MAX_PLAY_BAR) {
				currentPlayProgressLong = MAX_PLAY_BAR;
			}
			seekToLong = currentPlayProgressLong * everyLong;
			ILog.d("key", "mRewControlDown seekToLong = "
					+ currentPlayProgressLong + " seekToPercent = "
					+ seekToLong);
			mPlayProgress.setProgress((int) currentPlayProgressLong);
		}
	}

	// From bar 150 a step gives 160, and seekToLong becomes 96,000. At the top, the clamp to 1000
	// keeps the target at 1000 units.
	private void mFfwdControlDown() {
		isStopRefreshProgress = true;
		if (durationLong == 0) {
			durationLong = mVideoView.getDuration();
		}
		if (durationLong > 0) {
			if (currentLong == 0) {
				currentLong = mVideoView.getCurrentPosition();
				everyLong = durationLong / MAX_PLAY_BAR;
				currentPlayProgressLong = currentLong / everyLong;
			}
			currentPlayProgressLong = currentPlayProgressLong
					+ ONCE_SEEKTO_LONG;
			if (currentPlayProgressLong < 0) {
				currentPlayProgressLong = 0;
			} else if (currentPlayProgressLong > MAX_PLAY_BAR) {
				currentPlayProgressLong = MAX_PLAY_BAR;
			}
			seekToLong = currentPlayProgressLong * everyLong;
			ILog.d("key", "mFfwdControlDown currentPlayProgressLong = "
					+ currentPlayProgressLong + " seekToLong = " + seekToLong);
			mPlayProgress.setProgress((int) currentPlayProgressLong);
		}
	}

	// The seek is applied only if setSkipSupple keeps the current segment. The accumulators are
	// cleared either way, so the next press starts again from the real position.
	private void mSeekKeyControlUp() {
		if (setSkipSupple(seekToLong)) {
			mVideoView.seekTo(seekToLong);
			ILog.d("key", " seekTo = " + seekToLong);
			setPlayProgress();
			mHandler.sendEmptyMessage(SHOW_PROGRESS);
			isStopRefreshProgress = false;
		}
		currentPlayProgressLong = 0;
		currentLong = 0;
		durationLong = 0;
		showByEvent(MotionEvent.ACTION_UP);

	}

	// Losing focus while a bar-down state is held schedules the same delayed apply as a release.
	private void mSeekKeyRemoveFocus() {
		if (barDownState == isRewBarDown) {
			showByEvent(MotionEvent.ACTION_UP);
			if (!isLockWidget()) {
				mHandler.postDelayed(updateSeekbarRunnable,
						refreshProgressTime);
				barDownState = isNoBarDown;
			}
		} else if (barDownState == isFfwdBarDown) {
			showByEvent(MotionEvent.ACTION_UP);

			if (!isLockWidget()) {
				mHandler.postDelayed(updateSeekbarRunnable,
						refreshProgressTime);
				barDownState = isNoBarDown;
			}
		}
	}

	// mCompletionNextPlayer starts the activity for this action, limited to packageName when it is
	// given. The start is guarded by Check.checkActivity.
	@SuppressLint("NewApi")
	public void mCompletionNextPlayer(String packageName) {
		ILog.d("SOURCE_PACKAGENAME", "nextPlay SOURCE_PACKAGENAME = " + packageName);
		Intent intent = new Intent("com.prisavo.player.OpenEIM");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (packageName != null) {
			intent.setPackage(packageName);
		}
		if (Check.checkActivity(mContext, intent)) {
			mContext.startActivity(intent);
		}
	}

	// playNextWebVideo asks an external activity to go to the next item, and falls back to the
	// local playlist when Check.checkActivity fails.
	public void playNextWebVideo() {
		Intent intent = new Intent("com.prisavo.player.HUANTAI");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("ACTION", "next");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Check.checkActivity(mContext, intent)) {
			mContext.startActivity(intent);
		} else {
			playNextVideo();
		}
	}

	// This moves one segment forward, rolling over to segment 0 of the next entry and wrapping
	// after the last entry. With x=1, y=2 and 3 segments, y becomes 3, which is at least 3, so the
	// result is x=2, y=0.
	public void playNextVideo() {
		int x;
		int y;
		if (mPlayList != null) {
			x = mPlayList.getCurrentPlaySign();
			y = mPlayList.getPlayVideoList().get(x).getCurrentPlaySign();
			int xMax = mPlayList.getPlayVideoList().size();
			int yMax = mPlayList.getPlayVideoList().get(x)
					.getUnitsVideoList().size();
			y++;
			if (y >= yMax) {
				x++;
				y = 0;
				if (x >= xMax) {
					x = 0;
				}
			}
			ILog.d("playlist", "x=" + x + " y=" + y);
			((VideoPlayerActivity) mContext).setmPlayList(PlayList
					.setCurrentPlaySign(
							((VideoPlayerActivity) mContext).getmPlayList(), x,
							y));
			((VideoPlayerActivity) mContext).startPlayVideo();
		}
	}

	// This is the backward counterpart of playNextWebVideo, with the same fallback.
	public void playPrewWebVideo() {
		Intent intent = new Intent("com.prisavo.player.HUANTAI");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("ACTION", "before");
		if (Check.checkActivity(mContext, intent)) {
			mContext.startActivity(intent);
		} else {
			playPrewVideo();
		}
	}

	// This moves one segment back. Below segment 0 it goes to the last segment of the previous
	// entry, and before entry 0 it wraps to the last entry.
	public void playPrewVideo() {
		int x;
		int y;
		if (mPlayList != null) {
			x = mPlayList.getCurrentPlaySign();
			y = mPlayList.getPlayVideoList().get(x).getCurrentPlaySign();
			int xMax = mPlayList.getPlayVideoList().size();
			int yMax = mPlayList.getPlayVideoList().get(x)
					.getUnitsVideoList().size();
			y--;
			if (y < 0) {
				x--;
				if (x < 0) {
					x = xMax - 1;
					y = mPlayList.getPlayVideoList().get(x)
							.getUnitsVideoList().size() - 1;
				} else {
					y = mPlayList.getPlayVideoList().get(x)
							.getUnitsVideoList().size() - 1;
				}
			}
			ILog.d("playlist", "x=" + x + " y=" + y);
			((VideoPlayerActivity) mContext).setmPlayList(PlayList
					.setCurrentPlaySign(
							((VideoPlayerActivity) mContext).getmPlayList(), x,
							y));
			((VideoPlayerActivity) mContext).startPlayVideo();
		}
	}

	// Both arguments are passed to PlayList.setCurrentPlaySign as the entry and segment indexes,
	// and playback restarts.
	public void toSpecifiedLocation(int playVideoListSize,
			int unitsVideoListSize) {
		((VideoPlayerActivity) mContext).setmPlayList(PlayList
				.setCurrentPlaySign(
						((VideoPlayerActivity) mContext).getmPlayList(),
						playVideoListSize, unitsVideoListSize));
		((VideoPlayerActivity) mContext).startPlayVideo();
	}

	// dismiss() resets the static radio selection, dismisses and drops both child dialogs, and
	// cancels a pending delayed seek before the dialog itself goes.
	@Override
	public void dismiss() {
		MyRadioSimpleAdapter.setRadioIndex(-1);
		if (mEpgListDialog != null) {
			mEpgListDialog.dismiss();
			mEpgListDialog = null;
		}
		if (mAboutMBuilder != null) {
			mAboutMBuilder.dismiss();
			mAboutMBuilder = null;
		}
		mHandler.removeCallbacks(updateSeekbarRunnable);
		super.dismiss();
	}

	// onTouchShow reverts touch-mode focusability and then toggles the overlay.
	public void onTouchShow() {
		onTouchBoxWidget();
		mcDialogShowOrHide();
	}

	// Because hide() is asynchronous, isShowing can still be true just after a hide request, so a
	// quick second toggle hides again.
	public void mcDialogShowOrHide() {
		if (isShowing) {
			hide();
		} else {
			show();
		}
	}

	public TextView getNetSpeed_tv() {
		return mNetSpeed_tv;
	}

	public boolean isPausePlay() {
		return pausePlay;
	}

	public boolean isReplayWidget() {
		return replayWidget;
	}

	public void setReplayWidget(boolean replayWidget) {
		this.replayWidget = replayWidget;
	}

	// Every call can have a side effect. When both the lock and replay flags are set, it restarts
	// the activity, clears both, and returns false.
	public boolean isLockWidget() {
		if (lockWidget && replayWidget) {
			((VideoPlayerActivity) mContext).reStartActivity();
			ILog.d("key", "lockWidget && replayWidget");
			lockWidget = false;
			replayWidget = false;
		}
		return lockWidget;
	}

	public void setLockWidget(boolean lockWidget) {
		this.lockWidget = lockWidget;
	}

	public boolean isNoSound() {
		return noSound;
	}

	public int getmAspectRatio() {
		return mAspectRatio;
	}

	public List<VideoAttr> getUnitsVideoList() {
		return unitsVideoList;
	}

	public int getUnitsLastTime() {
		return unitsLastTime;
	}

	public int getUnitsNextTime() {
		return unitsNextTime;
	}

	public int getUnitsAllTime() {
		return unitsAllTime;
	}

	public int getUnitsNowSign() {
		return unitsNowSign;
	}

	public int getUnitsListSize() {
		return unitsListSize;
	}

	public String getUnitsTitle() {
		return unitsTitle;
	}

	public PlayUnits getUnits() {
		return units;
	}

	public String getAboutText() {
		return aboutText;
	}

	public void setAboutText(String aboutText) {
		this.aboutText = aboutText;
	}

	public ImageView getLive_seekto() {
		return live_seekto;
	}

	public TextView getLive_text() {
		return live_text;
	}

	// Setting timeMove to null returns seeking and the time labels to the MVideoView.
	public void setTimeMove(TimeMove timeMove) {
		this.timeMove = timeMove;
	}

	// getCurrentSeekToBar returns the 0 to 1000 bar value captured at the last drag release.
	public int getCurrentSeekToBar() {
		return currentSeekToBar;
	}

}
