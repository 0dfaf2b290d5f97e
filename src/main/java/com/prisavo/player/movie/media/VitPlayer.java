/*
 * Adapts the Vitamio MediaPlayer to the AbsMediaPlayer interface. The constructor registers this
 * object as the Vitamio listener for buffering, completion, error, info, prepared and video-size
 * events. Each of those callbacks forwards to the matching AbsMediaPlayer listener, if one is set.
 * Control and query calls go to the single wrapped player inside try blocks that log and swallow
 * exceptions, so callers get -1 or false instead of an exception. Looping, audio tracks and
 * subtitle tracks are not supported: their getters return fixed values and their setters do
 * nothing.
 */
package com.prisavo.player.movie.media;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;

import com.prisavo.plugin.data.ILog;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.VitamioInstaller;

public class VitPlayer extends AbsMediaPlayer implements
		MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnVideoSizeChangedListener {
	private static final String LOGTAG = "VlcPlayer";

	/**
	 * The one wrapped Vitamio player. release() sets it to null, and after that every call below
	 * fails inside its try block and returns its default.
	 */
	private MediaPlayer mMediaPlayer = null;

	/**
	 * Caller-supplied listeners. Each stays null until its setter runs, and until then the
	 * matching callback below does nothing or returns a fixed value.
	 */
	private AbsMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = null;
	private AbsMediaPlayer.OnCompletionListener mOnCompletionListener = null;
	private AbsMediaPlayer.OnErrorListener mOnErrorListener = null;
	private AbsMediaPlayer.OnInfoListener mOnInfoListener = null;
	private AbsMediaPlayer.OnPreparedListener mOnPreparedListener = null;
	private AbsMediaPlayer.OnProgressUpdateListener mOnProgressUpdateListener = null;
	private AbsMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = null;

	protected VitPlayer(Context ctx) {
		try {
			mMediaPlayer = new MediaPlayer(ctx);
		} catch (VitamioInstaller.VitamioNotCompatibleException e) {
			e.printStackTrace();
		} catch (VitamioInstaller.VitamioNotFoundException e) {
			e.printStackTrace();
		}
		mMediaPlayer.setOnBufferingUpdateListener(this);
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnErrorListener(this);
		mMediaPlayer.setOnInfoListener(this);
		mMediaPlayer.setOnPreparedListener(this);
		mMediaPlayer.setOnVideoSizeChangedListener(this);
		mMediaPlayer.setVideoQuality(16);
	}

	/**
	 * Builds a new player on every call. Nothing is cached, so each caller owns its own instance
	 * and must release it.
	 */
	public static VitPlayer getInstance(Context ctx) {
		return new VitPlayer(ctx);
	}

	@Override
	public long getCurrentPosition() {
		// -1 marks failure, for example when the player has been released and the call throws.
		long ret = -1;
		try {
			ret = mMediaPlayer.getCurrentPosition();
		} catch (Exception e) {
			Log.e(LOGTAG, "getCurrentPosition()");
		}
		return ret;
	}

	@Override
	public long getDuration() {
		long ret = -1;
		try {
			ret = mMediaPlayer.getDuration();
		} catch (Exception e) {
			Log.e(LOGTAG, "getDuration()");
		}
		return ret;
	}

	@Override
	public int getVideoHeight() {
		int ret = -1;
		try {
			ret = mMediaPlayer.getVideoHeight();
		} catch (Exception e) {
			Log.e(LOGTAG, "getVideoHeight()");
		}
		return ret;
	}

	@Override
	public int getVideoWidth() {
		int ret = -1;
		try {
			ret = mMediaPlayer.getVideoWidth();
		} catch (Exception e) {
			Log.e(LOGTAG, "getVideoWidth()");
		}
		return ret;
	}

	/**
	 * Looping is not supported: this always reports false, and setLooping ignores its argument.
	 */
	@Override
	public boolean isLooping() {
		return false;
	}

	@Override
	public boolean isPlaying() {
		boolean ret = false;
		try {
			ret = mMediaPlayer.isPlaying();
		} catch (Exception e) {
			Log.e(LOGTAG, "isPlaying()");
		}
		return ret;
	}

	@Override
	public void start() {
		try {
			ILog.d(LOGTAG, "start start()");
			mMediaPlayer.start();
			ILog.d(LOGTAG, "stop start()");
		} catch (Exception e) {
			Log.e(LOGTAG, "start()");
		}
	}

	@Override
	public void stop() {
		try {
			ILog.d(LOGTAG, "start stop()");
			mMediaPlayer.stop();
			ILog.d(LOGTAG, "stop stop()");
		} catch (Exception e) {
			Log.e(LOGTAG, "stop()");
		}
	}

	@Override
	public void pause() {
		try {
			ILog.d(LOGTAG, "start pause()");
			mMediaPlayer.pause();
			ILog.d(LOGTAG, "stop pause()");
		} catch (Exception e) {
			Log.e(LOGTAG, "pause()");
		}
	}

	@Override
	public void prepare() {
		try {
			ILog.d(LOGTAG, "start prepare()");
			mMediaPlayer.prepare();
			ILog.d(LOGTAG, "stop prepare()");
		} catch (Exception e) {
			// A failed prepare releases the player outright, so the caller must build a new
			// instance rather than retry on this one; prepareAsync and seekTo behave the same way.
			release();
			Log.e(LOGTAG, "prepare()");
		}
	}

	@Override
	public void prepareAsync() {
		try {
			ILog.d(LOGTAG, "start prepareAsync()");
			mMediaPlayer.prepareAsync();
			ILog.d(LOGTAG, "stop prepareAsync()");
		} catch (Exception e) {
			release();
			Log.e(LOGTAG, "prepareAsync()");
		}
	}

	@Override
	public void release() {
		try {
			ILog.d(LOGTAG, "start release()");
			// mMediaPlayer is cleared only if release() returns normally. A second call then finds
			// null, throws inside the try, and the failure is only logged.
			mMediaPlayer.release();
			ILog.d(LOGTAG, "stop release()");
			mMediaPlayer = null;
		} catch (Exception e) {
			Log.e(LOGTAG, "release()");
		}
	}

	@Override
	public void reset() {
		// Stops first, then resets. A stop failure is logged by stop() and does not prevent the
		// reset.
		stop();
		try {
			ILog.d(LOGTAG, "start reset()");
			mMediaPlayer.reset();
			ILog.d(LOGTAG, "stop reset()");
		} catch (Exception e) {
			Log.e(LOGTAG, "reset()");
		}
	}

	@Override
	public void seekTo(int msec) {
		try {
			ILog.d(LOGTAG, "start seekTo() msec = " + msec);
			mMediaPlayer.seekTo(msec);
			ILog.d(LOGTAG, "stop seekTo() msec = " + msec);
		} catch (Exception e) {
			release();
			Log.e(LOGTAG, "seekTo()");
		}
	}

	@Override
	public void setDataSource(String uri) {
		try {
			// The path goes through the inherited manageVideoPath before it reaches Vitamio. A
			// failure here is only logged, so this call gives the caller no sign of a bad source.
			uri = manageVideoPath(uri);
			ILog.d(LOGTAG, "start setDataSource() uri = " + uri);
			mMediaPlayer.setDataSource(uri);
			ILog.d(LOGTAG, "stop setDataSource() uri = " + uri);
		} catch (Exception e) {
			Log.e(LOGTAG, "setDataSource()");
		}
	}

	@Override
	public void setDataSource(Context context, Uri uri) {
		ILog.d(LOGTAG, "start setDataSource() uri = " + uri.toString());
		// The Context is not used, and the Uri is passed on as a string. A null uri throws here,
		// outside any try block.
		setDataSource(uri.toString());
		ILog.d(LOGTAG, "stop setDataSource() uri = " + uri.toString());
	}

	@Override
	public void setDisplay(SurfaceHolder holder) {
		try {
			mMediaPlayer.setDisplay(holder);
		} catch (Exception e) {
			Log.e(LOGTAG, "setDisplay()");
		}
	}

	@Override
	public void setLooping(boolean looping) {
	}

	@Override
	public void setAudioStreamType(int streamtype) {
		try {
			mMediaPlayer.setAudioStreamType(streamtype);
		} catch (Exception e) {
			Log.e(LOGTAG, "setLooping()");
		}
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		try {
			mMediaPlayer.setScreenOnWhilePlaying(screenOn);
		} catch (Exception e) {
			Log.e(LOGTAG, "setLooping()");
		}
	}

	@Override
	public void setOnBufferingUpdateListener(AbsMediaPlayer.OnBufferingUpdateListener listener) {
		mOnBufferingUpdateListener = listener;
	}

	@Override
	public void setOnCompletionListener(AbsMediaPlayer.OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	@Override
	public void setOnErrorListener(AbsMediaPlayer.OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	@Override
	public void setOnInfoListener(AbsMediaPlayer.OnInfoListener listener) {
		mOnInfoListener = listener;
	}

	@Override
	public void setOnPreparedListener(AbsMediaPlayer.OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	@Override
	public void setOnProgressUpdateListener(AbsMediaPlayer.OnProgressUpdateListener listener) {
		mOnProgressUpdateListener = listener;
	}

	@Override
	public void setOnVideoSizeChangedListener(
			AbsMediaPlayer.OnVideoSizeChangedListener listener) {
		mOnVideoSizeChangedListener = listener;
	}

	/**
	 * Track selection is not supported: counts and indices are always -1, and the setters ignore
	 * their index.
	 */
	@Override
	public int getAudioTrackCount() {
		return -1;
	}

	@Override
	public int getAudioTrack() {
		return -1;
	}

	@Override
	public void setAudioTrack(int index) {
	}

	@Override
	public int getSubtitleTrackCount() {
		return -1;
	}

	@Override
	public int getSubtitleTrack() {
		return -1;
	}

	@Override
	public void setSubtitleTrack(int index) {
	}

	/**
	 * Every Vitamio callback below replaces the Vitamio player argument with this wrapper, so
	 * listeners only ever see the AbsMediaPlayer.
	 */
	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		if (mOnVideoSizeChangedListener != null) {
			mOnVideoSizeChangedListener.onVideoSizeChangedListener(this, width,
					height);
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (mOnPreparedListener != null) {
			mOnPreparedListener.onPrepared(this);
		}
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// With no listener, the info event is reported as handled (true).
		if (mOnInfoListener != null)
			return mOnInfoListener.onInfo(this, what, extra);
		return true;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// With no listener, the error is reported as unhandled (false); otherwise the listener's
		// return value is passed back to Vitamio unchanged.
		if (mOnErrorListener != null)
			return mOnErrorListener.onError(this, what, extra);
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (mOnCompletionListener != null) {
			mOnCompletionListener.onCompletion(this);
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (mOnBufferingUpdateListener != null)
			mOnBufferingUpdateListener.onBufferingUpdate(this, percent);
	}

}
