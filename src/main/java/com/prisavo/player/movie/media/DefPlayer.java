/*
 * Adapts android.media.MediaPlayer to AbsMediaPlayer by creating one MediaPlayer with the object
 * and forwarding each call to it. The queries and the start, stop, pause, prepare and seek
 * commands catch the engine's exceptions: commands log them, while queries return -1 or false. A
 * call made in a state the engine rejects therefore does not reach the caller. Each setOn…Listener
 * wraps the caller's listener so callbacks name this wrapper. setDataSource is the one call that
 * reports failure, as IllegalArgumentException.
 */
package com.prisavo.player.movie.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * The device's own player (the "h" actions), over android.media.MediaPlayer. Errors are logged,
 * as in VitPlayer; getters give -1 when the player cannot answer.
 */
public class DefPlayer extends AbsMediaPlayer {
	private static final String LOGTAG = "DefPlayer";

	/**
	 * Created with the wrapper and never replaced. After release, the catching methods keep
	 * returning -1 or false, or logging.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();

	@Override
	public long getCurrentPosition() {
		try {
			// The engine's int milliseconds widen to long, and -1 stands for any failure to
			// answer.
			return mMediaPlayer.getCurrentPosition();
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public long getDuration() {
		try {
			return mMediaPlayer.getDuration();
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int getVideoHeight() {
		try {
			return mMediaPlayer.getVideoHeight();
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public int getVideoWidth() {
		try {
			return mMediaPlayer.getVideoWidth();
		} catch (Exception e) {
			return -1;
		}
	}

	@Override
	public boolean isLooping() {
		return mMediaPlayer.isLooping();
	}

	@Override
	public boolean isPlaying() {
		try {
			return mMediaPlayer.isPlaying();
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void start() {
		try {
			mMediaPlayer.start();
		} catch (Exception e) {
			Log.e(LOGTAG, "start()", e);
		}
	}

	@Override
	public void stop() {
		try {
			mMediaPlayer.stop();
		} catch (Exception e) {
			Log.e(LOGTAG, "stop()", e);
		}
	}

	@Override
	public void pause() {
		try {
			mMediaPlayer.pause();
		} catch (Exception e) {
			Log.e(LOGTAG, "pause()", e);
		}
	}

	@Override
	public void prepare() {
		try {
			// prepare blocks until the source is ready. A failure here is only logged, not
			// reported to the caller.
			mMediaPlayer.prepare();
		} catch (Exception e) {
			Log.e(LOGTAG, "prepare()", e);
		}
	}

	@Override
	public void prepareAsync() {
		mMediaPlayer.prepareAsync();
	}

	@Override
	public void release() {
		mMediaPlayer.release();
	}

	@Override
	public void reset() {
		mMediaPlayer.reset();
	}

	@Override
	public void seekTo(int msec) {
		try {
			mMediaPlayer.seekTo(msec);
		} catch (Exception e) {
			Log.e(LOGTAG, "seekTo()", e);
		}
	}

	/**
	 * A source that cannot be set throws, so MVideoView reports it through its error path.
	 */
	@Override
	public void setDataSource(String uri) {
		try {
			mMediaPlayer.setDataSource(manageVideoPath(uri));
		} catch (java.io.IOException e) {
			throw new IllegalArgumentException(uri, e);
		}
	}

	@Override
	public void setDataSource(Context context, Uri uri) {
		// Converting back to a string lets both overloads share the same path handling. The
		// context is not used.
		setDataSource(uri.toString());
	}

	@Override
	public void setDisplay(SurfaceHolder holder) {
		mMediaPlayer.setDisplay(holder);
	}

	@Override
	public void setLooping(boolean looping) {
		mMediaPlayer.setLooping(looping);
	}

	@Override
	public void setAudioStreamType(int streamtype) {
		mMediaPlayer.setAudioStreamType(streamtype);
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		mMediaPlayer.setScreenOnWhilePlaying(screenOn);
	}

	@Override
	public void setOnBufferingUpdateListener(final OnBufferingUpdateListener listener) {
		// MediaPlayer keeps one listener of each kind, so registering again replaces the earlier
		// one. Each wrapper hands on DefPlayer.this rather than mp.
		mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				listener.onBufferingUpdate(DefPlayer.this, percent);
			}
		});
	}

	@Override
	public void setOnCompletionListener(final OnCompletionListener listener) {
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				listener.onCompletion(DefPlayer.this);
			}
		});
	}

	@Override
	public void setOnErrorListener(final OnErrorListener listener) {
		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// The caller's boolean goes back to MediaPlayer, where false means unhandled and
				// leads MediaPlayer on to the completion listener.
				return listener.onError(DefPlayer.this, what, extra);
			}
		});
	}

	@Override
	public void setOnInfoListener(final OnInfoListener listener) {
		mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				return listener.onInfo(DefPlayer.this, what, extra);
			}
		});
	}

	@Override
	public void setOnPreparedListener(final OnPreparedListener listener) {
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				listener.onPrepared(DefPlayer.this);
			}
		});
	}

	@Override
	public void setOnProgressUpdateListener(OnProgressUpdateListener listener) {
	}

	@Override
	public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener listener) {
		mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				listener.onVideoSizeChangedListener(DefPlayer.this, width, height);
			}
		});
	}
}
