/*
 * A SurfaceView that owns one AbsMediaPlayer and drives it through a small state machine for the
 * hosting VideoPlayerActivity. setVideoPath or setVideoURI stores the source, then either opens it
 * at once if a surface exists or leaves it for surfaceCreated, and openVideo releases any previous
 * player, builds a new one and prepares it asynchronously. Every player callback except buffering
 * is posted to videoHandler, which does the prepared, completion, error-retry and stop work on the
 * thread that built the view. mCurrentState tracks the player and mTargetState what the caller
 * asked for, so start, pause and seekTo made before preparation are honoured when the prepared
 * message arrives.
 */
package com.prisavo.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.prisavo.player.movie.ChoosePlayer;
import com.prisavo.player.movie.PlayListManager;
import com.prisavo.player.movie.PlayerAction;
import com.prisavo.player.movie.box.Box;
import com.prisavo.player.movie.function.TimeMove;
import com.prisavo.player.movie.media.AbsMediaPlayer;
import com.prisavo.player.service.PlayerService;
import com.prisavo.player.tools.data.SharedPreferencesInfo;
import com.prisavo.player.tools.key.InterfaceKey;
import com.prisavo.player.tools.list.PlayList;
import com.prisavo.plugin.data.ILog;
import com.prisavo.plugin.key.IntentAction;
import com.prisavo.plugin.tools.ApkDownLoad;
import com.prisavo.plugin.tools.ReflexTools;

import java.util.Map;

public class MVideoView extends SurfaceView {

	/**
	 * Values for mCurrentState and mTargetState; isInPlaybackState treats every value except
	 * ERROR, IDLE and PREPARING (and so also STATE_SEEKTO) as a live player.
	 */
	private static final int STATE_ERROR              = -1;
	private static final int STATE_IDLE               = 0;
	private static final int STATE_PREPARING          = 1;
	private static final int STATE_PREPARED           = 2;
	private static final int STATE_PLAYING            = 3;
	private static final int STATE_PAUSED             = 4;
	public static final  int STATE_PLAYBACK_COMPLETED = 5;
	public static final  int STATE_FIRST_PLAYING      = 14;


	private static final int STATE_SUSPEND_UNSUPPORTED   = 8;
	/**
	 * What codes for videoHandler; the listeners only post these, so all state and UI changes
	 * happen in handleMessage.
	 */
	private static final int STATE_ONERROR_LISTENER      = 9;
	private static final int STATE_ONPREPARED_LISTENER   = 10;
	private static final int STATE_ONVIDEO_SIZE_CHANGED_LISTENER = 11;
	private static final int STATE_ONCOMPLETION_LISTENER = 12;
	/**
	 * Used as a state value rather than a message: seekTo sets it after issuing a seek, and the
	 * error handler checks it to reset the retry counters.
	 */
	private static final int STATE_SEEKTO                = 15;
	private static final int STOP_PLAY                   = 16;
	/**
	 * Values of isStopState: STOPING from a release until STOP_PLAY is handled, STOP_TO_PLAY when
	 * openVideo was reached with no Uri during that window, STOP_NOT afterwards.
	 */
	public static final int STOP_NOT                    = 8193;
	public static final int STOPING                     = 8194;
	public static final int STOP_TO_PLAY                = 8195;


	/**
	 * Modes for changeSurfaceSize; any value its switch does not handle, such as SURFACE_FILL,
	 * leaves the full display size unchanged.
	 */
	public static final int SURFACE_AUTO  = 0;
	public static final int SURFACE_NONE  = 1;
	public static final int SURFACE_FILL  = 2;
	public static final int SURFACE_4_3   = 3;
	public static final int SURFACE_16_9  = 4;
	public static final int SURFACE_16_10 = 5;
	public static final int SURFACE_MAX = 6;

	/*错误次数上限*/
	public static final int REPLAY_CURRENT_VIDEO_MAX = 2;

	public static final String ERROR_OVERLOAD_KEY = "ERROR_KEY";


	/**
	 * False when setVideoURI ran without a surface, so surfaceCreated opens the video; true when
	 * it opened directly, so surfaceCreated only reattaches the display.
	 */
	private volatile boolean isNewMediaPlayer;

	private boolean isReconnect;

	/**
	 * Text chosen by disposeError; it keeps its last value when no case there matches.
	 */
	private String message_err;

    private TimeMove timeMove;

    /**
     * Total length in ms; set to -1 after an error, completion or release, and to 0 when timeMove
     * is set, which stops mSDestroyed from releasing the player.
     */
    private long duration;
    /**
     * Position saved on surface loss in thousandths of duration, e.g. 50000 ms of 200000 ms gives
     * 250; start passes it to the controller once and clears it.
     */
    private long rePosition;

	/**
	 * Last nonzero size reported by the player, used as the fixed buffer size on the VLC path of
	 * changeSurfaceSize.
	 */
	private int changedWidth;
	private int changedHeight;


	// settable by the client
	private Uri mUri;
	private long mSeekWhenPrepared;  // recording the seek position while preparing
	private int mCurrentState = STATE_IDLE;
	private int mTargetState  = STATE_IDLE;

	private String TAG = "videoview";

	/**
	 * Non-null only between surfaceCreated and surfaceDestroyed; initSurfaceHolder uses it to
	 * decide whether a video can be opened now.
	 */
	private volatile SurfaceHolder mSurfaceHolder = null;
	private volatile AbsMediaPlayer mMediaPlayer = null;
	private int mVideoWidth;
	private int mVideoHeight;
	private int mSurfaceWidth;
	private int mSurfaceHeight;
	private MMediaController mMediaDialog;
	private AbsMediaPlayer.OnCompletionListener mOnCompletionListener;
	private AbsMediaPlayer.OnPreparedListener mOnPreparedListener;
	private int mCurrentBufferPercentage;
	private AbsMediaPlayer.OnErrorListener mOnErrorListener;
	private int mStateWhenSuspended;          //保存暂停状态的变量
	/**
	 * Starts at 0, which openVideo treats like STOP_NOT because it only tests for STOPING.
	 */
	private int isStopState;
	private View waitLayout;
	private View waitBar;
	private View waitText;
	private Context mContext;
	private Map<String,String> mHeaders;
	/**
	 * Error retries for the current video; initReconnectInfo sets it back to 0.
	 */
	private int replayCurrentVideoCount = 0;
	private boolean isInitReconnectInfo = false;

	/**
	 * Message codes handled by videoHandler, with delays in milliseconds: 60 * 1000 = 60000 and 5
	 * * 1000 = 5000.
	 */
	public static final int INIT_RECONNECT_INFO = 4097;
	public static final int RECONNECT = 4098;
	public static final int INIT_RECONNECT_INFO_TIME = 60*1000;
	public static final int RECONNECT_TIME = 5*1000;

	public boolean isInitReconnectInfo() {
		return isInitReconnectInfo;
	}

	public boolean isReconnect() {
		return isReconnect;
	}

	public void setInitReconnectInfo(boolean isInitReconnectInfo) {
		this.isInitReconnectInfo = isInitReconnectInfo;
	}

	public void setReconnect(boolean isReconnect) {
		this.isReconnect = isReconnect;
	}

	/**
	 * Posts the event first, then keeps the size only when both sides are nonzero, so a zero
	 * report never overwrites the last good size.
	 */
	AbsMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener =
			new AbsMediaPlayer.OnVideoSizeChangedListener() {
				@Override
				public void onVideoSizeChangedListener(AbsMediaPlayer mp, int width, int height) {
					videoHandler.sendEmptyMessage(STATE_ONVIDEO_SIZE_CHANGED_LISTENER);
					Log.e(TAG, "onVideoSizeChanged width = " + width + " height = " + height);
					if (width != 0 && height != 0) {
						changedWidth = width;
						changedHeight = height;
					}
				}
	};

	AbsMediaPlayer.OnPreparedListener mPreparedListener = new AbsMediaPlayer.OnPreparedListener() {
		public void onPrepared(AbsMediaPlayer mp) {
			videoHandler.sendEmptyMessage(STATE_ONPREPARED_LISTENER);
		}
	};

	private AbsMediaPlayer.OnCompletionListener mCompletionListener =
			new AbsMediaPlayer.OnCompletionListener() {
				public void onCompletion(AbsMediaPlayer mp) {
					videoHandler.sendEmptyMessage(STATE_ONCOMPLETION_LISTENER);
				}
	};

	/**
	 * Packs both error codes into arg1 and arg2 so the handler can read them back.
	 */
	private AbsMediaPlayer.OnErrorListener mErrorListener =
			new AbsMediaPlayer.OnErrorListener() {
				public boolean onError(AbsMediaPlayer mp, int framework_err, int impl_err) {
					Message m = new Message();
					m.what = STATE_ONERROR_LISTENER;
					m.arg1 = framework_err;
					m.arg2 = impl_err;
					videoHandler.sendMessage(m);
					return true;
				}
	};

	/**
	 * Stored directly rather than through the handler; getBufferPercentage reads it only while a
	 * player exists.
	 */
	private AbsMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener =
			new AbsMediaPlayer.OnBufferingUpdateListener() {
				public void onBufferingUpdate(AbsMediaPlayer mp, int percent) {
					mCurrentBufferPercentage = percent;
					ILog.d("buffer","缓存 = "+percent);
				}
	};

	public MVideoView(Context context) {
		super(context);
		init(context);
	}

	public MVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		init(context);
	}

	public MVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The context must be an Activity, because initHolder casts it.
	 */
	private void init(Context context) {
		mContext = context;
		initHolder();
	}

	/**
	 * Registers mSHCallback, which drives opening and releasing, sets the push-buffers type only
	 * when the VLC player is not selected, and takes focus so key events reach dispatchKeyEvent.
	 */
	public void initHolder(){
		mVideoWidth = 0;
		mVideoHeight = 0;
		getHolder().addCallback(mSHCallback);
		if (!PlayerAction.isVlc((Activity) mContext)) {
			getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	/**
	 * Uses the current size as the default: getDefaultSize returns the spec size under AT_MOST and
	 * EXACTLY, so the real size comes from the layout params set in changeSurfaceSize.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getWidth(), widthMeasureSpec);
		int height = getDefaultSize(getHeight(), heightMeasureSpec);

		setMeasuredDimension(width, height);
	}

	//设置高宽
	public void changeSurfaceSize(int ar) {
		if (mMediaPlayer != null) {
			int videoWidth = mMediaPlayer.getVideoWidth();
			int videoHeight = mMediaPlayer.getVideoHeight();
			if (videoWidth <= 0 || videoHeight <= 0) {
				return;
			}
			ILog.d("size", "holder w:" + videoWidth + " h:" + videoHeight);
			int resultWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
			int resultHeight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();
			int displayWidth = resultWidth;
			int dispalyHeight = resultHeight;

			int dW = -1;
			int dH = -1;
			switch (ar) {
				case SURFACE_NONE:
					displayWidth = videoWidth;
					dispalyHeight = videoHeight;
					break;
				case SURFACE_AUTO:
					dW = videoWidth;
					dH = videoHeight;
					break;
				case SURFACE_4_3:
					dW = 4;
					dH = 3;
					break;
				case SURFACE_16_9:
					dW = 16;
					dH = 9;
					break;
				case SURFACE_16_10:
					dW = 16;
					dH = 10;
					break;
			}

			// Fits the target ratio inside the display: for 1920x1080 and SURFACE_4_3, 1.78 >
			// 1.33, so width = 1080 * 4 / 3 = 1440, giving 1440x1080; for a taller display the
			// height is cut instead.
			if (dW > 0 && dH > 0) {
				double displayRatio = displayWidth / (double) dispalyHeight;
				double targetRatio = dW / (double) dH;
				if (displayRatio > targetRatio) {
					displayWidth = dispalyHeight * dW / dH;
				} else {
					dispalyHeight = displayWidth * dH / dW;
				}
			}

			ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
			layoutParams.width = displayWidth;
			layoutParams.height = dispalyHeight;
			this.setLayoutParams(layoutParams);

			SurfaceHolder sh = getHolder();
			// The VLC path sizes the buffer to the decoded video and lets the view scale it; other
			// players get a buffer matching the computed view size.
			if(PlayerAction.isVlc((Activity) mContext)) {
				Log.e(TAG, "setFixedSize width = " + changedWidth + " height = " + changedHeight);
				sh.setFixedSize(changedWidth, changedHeight);
			}else{
				sh.setFixedSize(displayWidth,dispalyHeight);
			}
			ILog.d("size", "holder w:" + displayWidth + " h:" + dispalyHeight);
			invalidate();
		}
	}

	/**
	 * Standard measure-spec resolution: the desired size when unconstrained, capped by specSize
	 * under AT_MOST, and exactly specSize under EXACTLY.
	 */
	public int resolveAdjustedSize(int desiredSize, int measureSpec) {
		int result = desiredSize;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		switch (specMode) {
			case MeasureSpec.UNSPECIFIED:
				/*
				 * Parent says we can be as big as we want. Just don't be larger
				 * than max size imposed on ourselves.
				 */
				result = desiredSize;
				break;
			case MeasureSpec.AT_MOST:
				/*
				 * Parent says we can be as big as we want, up to specSize. Don't
				 * be larger than specSize, and don't be larger than the max size
				 * imposed on ourselves.
				 */
				result = Math.min(desiredSize, specSize);
				break;
			case MeasureSpec.EXACTLY:
				// No choice. Do what we are told.
				result = specSize;
				break;
		}
		return result;
	}

	SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback() {
		public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
			mSChanged(holder, format, w, h);
		}

		public void surfaceCreated(SurfaceHolder holder) {
			Log.e(TAG, "surfaceCreated");
			mSCreated(holder);
		}

		public void surfaceDestroyed(SurfaceHolder holder) {
			mSDestroyed(holder);
		}

		// The holder is stored before opening, because openVideo hands it to the new player.
		private void mSCreated(SurfaceHolder holder) {
			mSurfaceHolder = holder;
			if (mSurfaceHolder != null) {
				if (!isNewMediaPlayer) {
					Log.e(TAG, "created");
					initVideo(mSurfaceHolder);
				} else {
					if (mMediaPlayer != null) {
						mMediaPlayer.setDisplay(mSurfaceHolder);
					}
				}
			}
		}

		// Saves the position as a fraction of duration before releasing, since the player is lost
		// with the surface; with duration 0 nothing is saved or released.
		private void mSDestroyed (SurfaceHolder holder){
			mSurfaceHolder = null;
			if (mMediaPlayer != null) {
				long time = duration;
				if (time != 0) {
					rePosition = 1000L * mMediaPlayer.getCurrentPosition() / time;
					ILog.d("menu", "surfaceDestroyed position" + rePosition);
					release(true);
				}
			}
		}

		// Resumes only when playback was requested and the surface already matches the video size
		// recorded in the prepared handler.
		private void mSChanged(SurfaceHolder holder, int format, int w, int h) {
			mSurfaceWidth = w;
			mSurfaceHeight = h;
			boolean isValidState =  (mTargetState == STATE_PLAYING);
			boolean isSameSize = (mVideoWidth == w && mVideoHeight == h);
			if (mMediaPlayer != null && isValidState && isSameSize) {
				if (mSeekWhenPrepared != 0) {
					seekTo(mSeekWhenPrepared);
				}
				start();
			}
		}
	};

	private Handler videoHandler = new Handler(){
		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bitmap bit;
			switch (msg.what) {
				case STATE_ONVIDEO_SIZE_CHANGED_LISTENER:
					ILog.d("videoview", "SIZE_CHANGED");
					break;
				case STATE_ONERROR_LISTENER:
					//出现错误时的处理
					duration = -1;
					// A view with no window token is detached, so the error is dropped without
					// retry or message.
					if (getWindowToken() != null) {
						if (mMediaDialog != null) {
							mMediaDialog.getmHandler().removeCallbacks(mMediaDialog.getUpdateSeekbarRunnable());
						}
						ILog.d("videoview", "ONERROR");
						int framework_err = msg.arg1;
						int impl_err = msg.arg2;
						ILog.d("Error", framework_err + "," + impl_err);
						// An error right after a seek clears the retry counters, so the rebuild
						// after it gets the full retry budget.
						if(mCurrentState ==STATE_SEEKTO){
							initReconnectInfo();
						}
						mCurrentState = STATE_ERROR;
						mTargetState = STATE_ERROR;
						// An external listener that returns true takes over the error and skips
						// the built-in retry.
						if (mOnErrorListener != null && mMediaPlayer != null) {
							if (mMediaPlayer != null && mOnErrorListener.onError(mMediaPlayer, framework_err, impl_err)) {
								return;
							}
						}
						// The counter runs 1..3 before giving up, since the test is <=
						// REPLAY_CURRENT_VIDEO_MAX (2). Every attempt rebuilds a video that has a
						// path; in isDef mode the attempts other than the second reset the player
						// first.
						if (replayCurrentVideoCount <= REPLAY_CURRENT_VIDEO_MAX) {
								replayCurrentVideoCount++;
							if (PlayerAction.isDef((Activity) mContext)) {
								if (replayCurrentVideoCount == REPLAY_CURRENT_VIDEO_MAX) {
									replayCurrentVideo();
								} else {
									if (mMediaPlayer != null)
										mMediaPlayer.reset();
									if (mUri != null)
										replayCurrentVideo();
								}
							} else {
									replayCurrentVideo();
							}
						}else{
							// Once the retries run out, the two normal player actions restart the
							// activity when the io.vov.vitamio package is installed; every other
							// case ends in disposeError.
							String action = ((Activity)mContext).getIntent().getAction();
							action = ChoosePlayer.getNewAction(action);
							if ((action != null)
									&& (action.equals(IntentAction.PRISAVO_NORMAL_PLAYER_SLIVE) || action.equals(IntentAction.PRISAVO_NORMAL_PLAYER_SVOD))) {
								if (ApkDownLoad.installed(mContext,"io.vov.vitamio")) {
									MApplication.setSpAction(mContext,SharedPreferencesInfo.getSharedPreferences(mContext),action);
									((VideoPlayerActivity)mContext).reStartActivity();
								} else {
									disposeError(framework_err);
								}
							} else {
									disposeError(framework_err);
							}
						}

					}
					break;
				case STATE_ONPREPARED_LISTENER:
                    // Order matters: state becomes PREPARED before seekTo, so the pending seek is
                    // sent to the player rather than stored again, and start comes last, moving
                    // the state from STATE_SEEKTO to PLAYING.
                    ILog.d("videoview","ONPREPARED");
					PlayerService.getCallbackHandler().sendEmptyMessage(PlayerService.ONPREPAREDLISTENER);
                    setDuration();
					mCurrentState = STATE_PREPARED;
					if (mOnPreparedListener != null) {
						mOnPreparedListener.onPrepared(mMediaPlayer);
					}
					long seekToPosition = mSeekWhenPrepared;
					if (seekToPosition != 0) {
						seekTo(seekToPosition);
					}
					mVideoWidth = mMediaPlayer.getVideoWidth();
					mVideoHeight = mMediaPlayer.getVideoHeight();

					if (mMediaDialog != null) {
						SharedPreferences sp        = SharedPreferencesInfo.getSharedPreferences(mContext);
						// The saved aspect ratio falls back to the controller's current one when
						// nothing is stored.
						int                spScreen = sp.getInt(SharedPreferencesInfo.SP_ASPECT_RATIO,mMediaDialog.getmAspectRatio());
						mMediaDialog.setPlayScreenSize(spScreen);
						mMediaDialog.setLockWidget(false);
						mMediaDialog.showByEvent(MotionEvent.ACTION_UP);
						if(((VideoPlayerActivity) mContext).getScreenShotImageView() != null &&
								((VideoPlayerActivity) mContext).getScreenShotImageView().getVisibility() ==  View.VISIBLE){
							ILog.d("bitmap","setVisibility(GONE)");
							((VideoPlayerActivity) mContext).getScreenShotImageView().setVisibility(View.GONE);
						}
					}
					start();
					if (timeMove != null) {
						timeMove.timeMoveFirstStart();
					}
					break;
				case STATE_ONCOMPLETION_LISTENER:
                    duration = -1;
					// Shows the prepared next-frame bitmap over the surface so the screen is not
					// blank while the next item loads.
					bit = ((VideoPlayerActivity)mContext).getmNextBitmap();
					if(((VideoPlayerActivity) mContext).getScreenShotImageView() != null && bit!= null) {
						if (((VideoPlayerActivity) mContext).getScreenShotImageView().getVisibility() ==  View.GONE) {
							((VideoPlayerActivity) mContext).getScreenShotImageView().setVisibility(View.VISIBLE);
						}
						ILog.d("bitmap","setImageBitmap(bit)");
						((VideoPlayerActivity) mContext).getScreenShotImageView().setImageBitmap(bit);
					}
					ILog.d("videoview","ONCOMPLETION");
					// The target is read before the listener runs, but mCurrentState is read after
					// it, so a listener that moves the view to STATE_ERROR stops the next-item
					// logic.
					int state = mCurrentState;
					int target = mTargetState;
					mCurrentState = STATE_PLAYBACK_COMPLETED;
					mTargetState = STATE_PLAYBACK_COMPLETED;
					if (mMediaPlayer != null && mOnCompletionListener != null) {
						mOnCompletionListener.onCompletion(mMediaPlayer);
					}
					if (mCurrentState != STATE_ERROR && target != STATE_ERROR) {
						// On the last item in PLAY_ORDER mode, a TV_TYPE_02 open way passes
						// control to the controller for the next player; otherwise live streams
						// replay and anything else finishes the activity. In other cases the
						// controller plays the next item.
						if(mMediaDialog != null && isLastPlay() && ((VideoPlayerActivity) mContext).getPlayMode() == VideoPlayerActivity.PLAY_ORDER) {
							PlayListManager mPlayListManager = ((VideoPlayerActivity)mContext).getPlayListManager();
							if(mPlayListManager != null && mPlayListManager.getVideoOpenWay() != null
									&& mPlayListManager.getVideoOpenWay().equals(InterfaceKey.TV_TYPE_02)) {
								mMediaDialog.mCompletionNextPlayer(VideoPlayerActivity.getSourcePackageName());
							}else{
								ILog.d("videoview","ONCOMPLETION 结束播放");
								PlayerService.getCallbackHandler().sendEmptyMessage(PlayerService.ONCOMPLETIONLISTENER);
								if(PlayerAction.isLive((Activity) mContext)){
									replayCurrentVideo();
								}else {
									((VideoPlayerActivity) mContext).mFinish();
								}
							}
						}else if (mMediaDialog != null && ((VideoPlayerActivity) mContext).getPlayMode() == VideoPlayerActivity.PLAY_CYCLE) {
							ILog.d("videoview","ONCOMPLETION 有未播放的列表播放下一段");
							mMediaDialog.playNextVideo();
						}else if (mMediaDialog != null) {
							ILog.d("videoview","ONCOMPLETION 播放下一段");
							mMediaDialog.playNextVideo();
						}
					}
					break;
				case STOP_PLAY:
					((VideoPlayerActivity) mContext).plugStopPlay();
					// STOP_TO_PLAY is set by openVideo when a play request came in while stopping,
					// and the open is replayed here once the stop has finished.
					if(isStopState ==  STOP_TO_PLAY){
						ILog.d("stop","STOP_TO_PLAY");
						initSurfaceHolder();
					}else{
						ILog.d("stop","STOP_NOT");
						isStopState = STOP_NOT ;
					}
					break;
				case INIT_RECONNECT_INFO:
					// Resets the counters only if playback has recovered by the time the message
					// is handled.
					if(isPlaying()) {
						initReconnectInfo();
					}
					break;
				case RECONNECT:
					initReconnect();
					break;
				default:
					break;
			}
		}
	};
	/**
	 * Rebuilds the view through the activity, then starts the same item again.
	 */
	private void replayCurrentVideo(){
		((VideoPlayerActivity)mContext).refreshVideoView();
		((VideoPlayerActivity)mContext).startPlayVideo();
	}
	/**
	 * Rebuilds the view, then lets the controller move to the next item.
	 */
	private void replayNextVideo(){
		((VideoPlayerActivity)mContext).refreshVideoView();
		if(mMediaDialog != null) {
			mMediaDialog.playNextVideo();
		}
	}

	/**
	 * Resets the retry counters first, so a later play starts fresh, then picks a message: known
	 * framework codes map to their strings, and other codes to an unknown error for the "file"
	 * protocol or a network error otherwise.
	 */
	private void disposeError(int framework_err){
		initReconnectInfo();
		if (framework_err == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
			message_err = mContext.getString(R.string.media_error_not_valid_for_progressive_playback);
		}else if (framework_err == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
			message_err = mContext.getString(R.string.media_error_server_died);
		}else if (framework_err == MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING) {
			message_err = mContext.getString(R.string.media_info_video_track_lagging);
		}else if (framework_err == MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING) {
			message_err = mContext.getString(R.string.media_info_bad_interleaving);
		}else if (framework_err == MediaPlayer.MEDIA_INFO_NOT_SEEKABLE) {
			message_err = mContext.getString(R.string.media_info_not_seekable);
		}else if (((VideoPlayerActivity) mContext).getmPlayerFactory() != null) {
			String netPro = ((VideoPlayerActivity) mContext).getmPlayerFactory().getNetProtocol();
			if (netPro == null) {
				message_err = mContext.getString(R.string.error_unknown);
			} else {
				if (netPro.equals("file")) {
					message_err = mContext.getString(R.string.error_unknown);
				} else {
					message_err = mContext.getString(R.string.error_net);
				}
			}
		}
		// Reports completion to the client as well, so its end-of-play path runs.
		if (mOnCompletionListener != null && mMediaPlayer != null) {
			mOnCompletionListener.onCompletion(mMediaPlayer);
		}
		if(mMediaDialog != null) {
			mMediaDialog.setReplayWidget(true);
		}
		((VideoPlayerActivity) mContext).setErrorInfo(message_err);
		if(waitText != null){
			((TextView) waitText).setText(message_err);
		}
		ILog._logNormal("Error: AlertDialog");
		// The service is notified before the activity finishes; the toast falls back to "error"
		// when the stored text is blank.
		PlayerService.getCallbackHandler().sendEmptyMessage(PlayerService.ONERRORLISTENER);
		((VideoPlayerActivity) mContext).mFinish();
		if(((VideoPlayerActivity) mContext).getErrorInfo() != null
				&& !((VideoPlayerActivity) mContext).getErrorInfo().trim().equals("")){
			Toast.makeText(mContext,((VideoPlayerActivity) mContext).getErrorInfo(),Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(mContext,"error",Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * True only when both the current group and the current unit within it are the last ones, e.g.
	 * with 3 groups and 4 units in the last, signs 2 and 3.
	 */
	private boolean isLastPlay(){
		PlayList mPlayList =((VideoPlayerActivity)mContext).getmPlayList();
		if(mPlayList != null){
		int i = mPlayList.getPlayVideoList().size() -1;
		int j = mPlayList.getPlayVideoList().get(i).getUnitsVideoList().size() -1;
		if(i == mPlayList.getCurrentPlaySign() && j == mPlayList.getPlayVideoList().get(i).getCurrentPlaySign()){
			return true;
			}
		}
		return false;
	}

	/**
	 * Shows the loading state before opening, so the wait bar is visible while preparing.
	 */
	public void setVideoPath(String path) {
		initPlayVideo();
		setVideoURI(Uri.parse(path));
	}

	public void setVideoURI(Uri uri) {
		setVideoURI(uri, null);
	}

	/**
	 * Clears any pending seek, so seekTo must be called after this, not before, to take effect.
	 */
	public void setVideoURI(Uri uri, Map<String, String> headers) {
		mUri = uri;
		mHeaders = headers;
		mSeekWhenPrepared = 0;
		Log.e(TAG, "setVideoURI");
		initSurfaceHolder();
	}

	/**
	 * Without a surface the open is left to surfaceCreated; with one it happens now and
	 * isNewMediaPlayer tells surfaceCreated only to reattach.
	 */
	private void initSurfaceHolder() {
		if (mSurfaceHolder == null) {
			isNewMediaPlayer = false;
		} else {
			isNewMediaPlayer = true;
			initVideo(mSurfaceHolder);
		}
	}

	private void initVideo(SurfaceHolder sh) {
		openVideo(sh);
		requestLayout();
		invalidate();
	}

	private void release(boolean cleartargetstate) {
		mRelease(cleartargetstate);
	}

	public void stopPlayback() {
		mStopPlayback();
	}

	/**
	 * Checks for null again inside the lock so two callers cannot release the same player.
	 * STOP_PLAY is posted so the stop is finished on the handler. cleartargetstate false keeps the
	 * caller's requested state.
	 */
	private void mRelease(boolean cleartargetstate) {
		if (mMediaPlayer != null) {
			synchronized (this) {
				if (mMediaPlayer != null) {
					ILog.d("stop","mRelease ok");
					isStopState = STOPING;
					mMediaPlayer.reset();
					mMediaPlayer.release();
					duration = -1;
					mMediaPlayer = null;
					mCurrentState = STATE_IDLE;
					if (cleartargetstate) {
						mTargetState = STATE_IDLE;
					}
					videoHandler.sendEmptyMessage(STOP_PLAY);
				}
			}
		}
	}
	/**
	 * With mUri null, an open that arrives before STOP_PLAY is handled is deferred as STOP_TO_PLAY
	 * instead of running.
	 */
	public void reStopPlayback(){
		stopPlayback();
		mUri = null;
	}

	/**
	 * Unlike mRelease, this stops rather than resets the player and always clears the target
	 * state.
	 */
	private void mStopPlayback() {
		if (mMediaPlayer != null) {
			synchronized (this) {
				if (mMediaPlayer != null) {
					isStopState = STOPING;
					ILog.d("stop","mStopPlayback ok");
					mMediaPlayer.stop();
					mMediaPlayer.release();
					duration = -1;
					mMediaPlayer = null;
					mCurrentState = STATE_IDLE;
					mTargetState = STATE_IDLE;
					videoHandler.sendEmptyMessage(STOP_PLAY);
				}
			}
		}
	}

	/**
	 * Resets the controller and its speed readout to "0kb/s" so nothing from the previous item
	 * shows while loading.
	 */
	private void initPlayVideo(){
		showWaitBar();
        if(mMediaDialog != null) {
            mMediaDialog.initDialogState();
        }
        if(mMediaDialog != null && mMediaDialog.getNetSpeed_tv() != null) {
            mMediaDialog.getNetSpeed_tv().setText("0kb/s");
        }
		if(waitText != null){
			((TextView) waitText).setText(R.string.play_loading);
		}
	}

	private void openVideo(SurfaceHolder sh) {
		// A deferred open is replayed from the STOP_PLAY handler once the stop is finished.
		if (mUri == null && isStopState == STOPING) {
			isStopState = STOP_TO_PLAY;
			return;
		}
		ILog.d("stop","openVideo");
		// Asks the music service to pause so two audio streams don't play together.
		Intent intent =  new Intent("com.android.music.musicservicecommand");
		intent.putExtra("command", "pause");
		mContext.sendBroadcast(intent);
		// Releases with false so a start or seek requested earlier stays in mTargetState.
		release(false);
		try {
			Log.e(TAG, "new MediaPlayer");
			// Player kind 2 is used for VLC and kind 1 otherwise.
			if(PlayerAction.isVlc((Activity) mContext)) {
				mMediaPlayer = AbsMediaPlayer.getMediaPlayer(2,mContext);
			}else{
				mMediaPlayer = AbsMediaPlayer.getMediaPlayer(1,mContext);
			}
			// Listeners are attached before setDataSource and prepareAsync, so no early callback
			// is lost.
			mMediaPlayer.setOnPreparedListener(mPreparedListener);
			mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
			mMediaPlayer.setOnCompletionListener(mCompletionListener);
			mMediaPlayer.setOnErrorListener(mErrorListener);
			mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
			mCurrentBufferPercentage = 0;
			mMediaPlayer.setDataSource(mContext,mUri);
			mMediaPlayer.setDisplay(sh);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			mMediaPlayer.prepareAsync();
			mCurrentState = STATE_PREPARING;
			Log.i(TAG, "kim play path: " + mUri.getPath());
		} catch (Exception ex) {
			Log.w(TAG, "Unable to open content: " + mUri, ex);
			mCurrentState = STATE_ERROR;
			mTargetState = STATE_ERROR;
			mErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
	}

	//通过反射截取当前画面
	private void cutScreen() {
		try {
			Rect rect = mSurfaceHolder.getSurfaceFrame();
			Bitmap bitmap = (Bitmap) ReflexTools.runReturnMethod(mSurfaceHolder.getSurface(), "android.view.Surface", "screenshot", rect.right, rect.bottom);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	public void setMediaController(MMediaController controller) {
		mMediaDialog = controller;
	}

	public void setOnPreparedListener(AbsMediaPlayer.OnPreparedListener l) {
		mOnPreparedListener = l;
	}

	public void setOnCompletionListener(AbsMediaPlayer.OnCompletionListener l) {
		mOnCompletionListener = l;
	}

	public void setOnErrorListener(AbsMediaPlayer.OnErrorListener l) {
		mOnErrorListener = l;
	}

    /**
     * The text view must be a TextView, because the loading and error texts are set through a
     * cast.
     */
    public void setProgressBar(View layout,View bar,View text){
        this.waitLayout = layout;
        this.waitBar = bar;
        this.waitText = text;
    }

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keycode = event.getKeyCode();
		int action = event.getAction();
		if (!Box.isHomeKey(keycode)) {
			switch(action){
				case KeyEvent.ACTION_DOWN:
					ILog.d("print","vk3");
				break;
				case KeyEvent.ACTION_UP:
					ILog.d("print","vk1");
				    break;
				case KeyEvent.ACTION_MULTIPLE:
					ILog.d("print","vk2");
					break;
			}
		}
		// Consumes every key event, so none reach the parent.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch(action){
			case MotionEvent.ACTION_DOWN:
				ILog.d("print","vt3");
				break;
			case MotionEvent.ACTION_UP:
				ILog.d("print","vt1");
				if(mMediaDialog != null){
					mMediaDialog.onTouchShow();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				ILog.d("print","vt2");
				break;
		}
		return true;
	}

    public void showWaitBar(){
        // The wait bar stays hidden after the final item in PLAY_ORDER mode has completed.
        if(waitLayout != null && !(mCurrentState == STATE_PLAYBACK_COMPLETED && mTargetState == STATE_PLAYBACK_COMPLETED
				&& (((VideoPlayerActivity) mContext).getPlayMode() == VideoPlayerActivity.PLAY_ORDER) && isLastPlay()) &&waitLayout.getVisibility() == View.GONE){
            waitLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideWaitBar(){
        // Only acts when the layout is visible.
        if(waitLayout != null && waitLayout.getVisibility() ==  View.VISIBLE){
            waitLayout.setVisibility(View.GONE);
        }
    }

	/**
	 * Before preparation, only the target is set; the prepared handler calls start again and the
	 * player really starts then. The saved rePosition is applied once, and only when a controller
	 * exists.
	 */
	public void start() {
		if (mMediaDialog != null) {
			mMediaDialog.onInitStart();
		}
		ILog.d("videoview","start");
		if (isInPlaybackState()) {
            hideWaitBar();
			mMediaPlayer.start();
			if (rePosition != 0 && mMediaDialog != null) {
				mMediaDialog.setVideoProgress(rePosition);
				rePosition = 0;
			}
			mCurrentState = STATE_PLAYING;
		}
		mTargetState = STATE_PLAYING;
	}

	/**
	 * Like start, this only records the target when the player is not ready yet.
	 */
	public void pause() {
        ILog.d("videoview","pause");
		if (isInPlaybackState() && mMediaPlayer != null) {
			mMediaPlayer.pause();
			mCurrentState = STATE_PAUSED;
		}
		mTargetState = STATE_PAUSED;
	}
	/**
	 * Priority: 0 when timeMove is set, then the controller's total across units when positive,
	 * then the player's own duration.
	 */
	private void setDuration(){
		if(timeMove != null){
			duration = 0;
		}else if(mMediaDialog != null && mMediaDialog.getUnitsAllTime() > 0){
			duration = mMediaDialog.getUnitsAllTime();
		}else if(mMediaPlayer != null) {
			duration = mMediaPlayer.getDuration();
		}
        ILog.d("playlist","mDuration="+duration);
	}

	/**
	 * Adds the start offset of the current unit, e.g. 600000 + 30000 = 630000 ms, so positions
	 * span the whole multi-part video.
	 */
	public long getCurrentPosition() {
		if (isInPlaybackState()&& mMediaPlayer != null) {
			int lastTime = 0;
			if(mMediaDialog != null){
				lastTime =  mMediaDialog.getUnitsLastTime();
			}
			long current = mMediaPlayer.getCurrentPosition();
			ILog.d("playlist","Current="+(lastTime+current));
			return lastTime+current;
		}
		return 0;
	}

	/**
	 * Converts an overall position to one within the current unit, e.g. 650000 - 600000 = 50000; a
	 * result below 0 becomes 0.
	 */
	public void seekTo(long msec) {
		long defmsec = msec-(mMediaDialog != null ? mMediaDialog.getUnitsLastTime() : 0);
		if(defmsec < 0){
			defmsec = 0;
		}
		ILog._logNormal("msec"+defmsec);
		if (isInPlaybackState()) {
			if (mMediaPlayer != null) {
				mMediaPlayer.seekTo((int)defmsec);
			}
			mCurrentState = STATE_SEEKTO;
			mSeekWhenPrepared = 0;
		} else {
			// Kept across the unit, as msec is: the prepared player's seekTo converts it once.
			mSeekWhenPrepared = msec;
		}
		mTargetState = STATE_SEEKTO;
	}

	public boolean isPlaying() {
		return mMediaPlayer != null && isInPlaybackState() && mMediaPlayer.isPlaying();
	}

	public int getBufferPercentage() {
		// Returns 0 once the player is released, so a stale percentage is never reported.
		if (mMediaPlayer != null) {
			return mCurrentBufferPercentage;
		}
		return 0;
	}

	public boolean isInPlaybackState() {
		return (mMediaPlayer != null
				&& mCurrentState != STATE_ERROR
				&& mCurrentState != STATE_IDLE
				&& mCurrentState != STATE_PREPARING);
	}

	/**
	 * Unlike isInPlaybackState, this counts PREPARING too, so network speed can be shown while
	 * loading.
	 */
	public boolean isSenseNetSpeed() {
		return (mMediaPlayer != null
				&& mCurrentState != STATE_ERROR
				&& mCurrentState != STATE_IDLE);
	}
    public int getmTargetState() {
        return mTargetState;
    }


    public Handler getVideoHandler() {
        return videoHandler;
    }

    public AbsMediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    public int getmCurrentState() {
        return mCurrentState;
    }

    public void setmCurrentState(int mCurrentState) {
        this.mCurrentState = mCurrentState;
    }

	public void setmTargetState(int mTargetState) {
		this.mTargetState = mTargetState;
	}

	public void setTimeMove(TimeMove timeMove) {
		this.timeMove = timeMove;
	}
	public long getDuration() {
		return duration;
	}

	/**
	 * Clears the reconnect flag and sets the retry counter back to 0.
	 */
	private void initReconnectInfo(){
		isInitReconnectInfo = false;
		replayCurrentVideoCount = 0;
	}
	/**
	 * Clears the reconnect flag, then rebuilds and replays the current item.
	 */
	private void initReconnect(){
		isReconnect = false;
		replayCurrentVideo();
	}
}
