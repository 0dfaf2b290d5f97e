/*
 * Puts two playback engines behind one API, with getMediaPlayer choosing the engine by number. Its
 * own listener interfaces let callers deal only with this type. Subclasses implement the
 * transport, source and listener methods; the track methods have defaults that report no tracks.
 * manageVideoPath is a helper subclasses apply to a source before giving it to their engine, as
 * DefPlayer does in setDataSource.
 */
package com.prisavo.player.movie.media;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

/**
 * The player MVideoView drives: 1 is the device's own player (DefPlayer), 2 the Vitamio one
 * (VitPlayer). Listeners receive this wrapper, never the engine underneath.
 */
public abstract class AbsMediaPlayer {

	/**
	 * Only 2 selects VitPlayer.getInstance. Any other number, 1 or not, builds a fresh DefPlayer.
	 */
	public static AbsMediaPlayer getMediaPlayer(int type, Context context) {
		if (type == 2) {
			return VitPlayer.getInstance(context);
		}
		return new DefPlayer();
	}

	/**
	 * A local file:// uri becomes a plain path; any other path is kept as it is.
	 */
	protected String manageVideoPath(String path) {
		if (path != null && path.startsWith("file://")) {
			return Uri.parse(path).getPath();
		}
		return path;
	}

	public abstract long getCurrentPosition();

	public abstract long getDuration();

	public abstract int getVideoHeight();

	public abstract int getVideoWidth();

	public abstract boolean isLooping();

	public abstract boolean isPlaying();

	public abstract void start();

	public abstract void stop();

	public abstract void pause();

	public abstract void prepare();

	public abstract void prepareAsync();

	public abstract void release();

	public abstract void reset();

	public abstract void seekTo(int msec);

	public abstract void setDataSource(String uri);

	public abstract void setDataSource(Context context, Uri uri);

	public abstract void setDisplay(SurfaceHolder holder);

	public abstract void setLooping(boolean looping);

	public abstract void setAudioStreamType(int streamtype);

	public abstract void setScreenOnWhilePlaying(boolean screenOn);

	public abstract void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

	public abstract void setOnCompletionListener(OnCompletionListener listener);

	public abstract void setOnErrorListener(OnErrorListener listener);

	public abstract void setOnInfoListener(OnInfoListener listener);

	public abstract void setOnPreparedListener(OnPreparedListener listener);

	public abstract void setOnProgressUpdateListener(OnProgressUpdateListener listener);

	public abstract void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

	/**
	 * Track selection is not offered unless a player says otherwise: the queries give -1 and the
	 * setters do nothing.
	 */
	public int getAudioTrackCount() {
		return -1;
	}

	public int getAudioTrack() {
		return -1;
	}

	public void setAudioTrack(int index) {
	}

	public int getSubtitleTrackCount() {
		return -1;
	}

	public int getSubtitleTrack() {
		return -1;
	}

	public void setSubtitleTrack(int index) {
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(AbsMediaPlayer mp, int percent);
	}

	public interface OnCompletionListener {
		void onCompletion(AbsMediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(AbsMediaPlayer mp, int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(AbsMediaPlayer mp, int what, int extra);
	}

	public interface OnPreparedListener {
		void onPrepared(AbsMediaPlayer mp);
	}

	/**
	 * Declares no methods, so a listener of this type carries no callback.
	 */
	public interface OnProgressUpdateListener {
	}

	public interface OnVideoSizeChangedListener {
		/**
		 * Receives the wrapper together with the new width and height in pixels.
		 */
		void onVideoSizeChangedListener(AbsMediaPlayer mp, int width, int height);
	}
}
