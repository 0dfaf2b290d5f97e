/*
 * Stand-in for the Vitamio decoder library's player (io.vov.vitamio), which no registry here
 * serves. It holds only the members VitPlayer calls and hands playback on to
 * android.media.MediaPlayer, so the "s" actions play on this machine too.
 */
package io.vov.vitamio;

import android.content.Context;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Wraps one android.media.MediaPlayer, made with each instance, and forwards every playback call
 * to it. Each listener setter wraps the given listener, so callbacks receive this wrapper rather
 * than the platform player. The constructor ignores its Context and throws neither declared
 * exception, and setVideoQuality ignores its argument.
 */
public class MediaPlayer {

	private final android.media.MediaPlayer player = new android.media.MediaPlayer();

	public MediaPlayer(Context context)
			throws VitamioInstaller.VitamioNotCompatibleException, VitamioInstaller.VitamioNotFoundException {
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(MediaPlayer mp, int percent);
	}

	public interface OnCompletionListener {
		void onCompletion(MediaPlayer mp);
	}

	public interface OnErrorListener {
		boolean onError(MediaPlayer mp, int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(MediaPlayer mp, int what, int extra);
	}

	public interface OnPreparedListener {
		void onPrepared(MediaPlayer mp);
	}

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(MediaPlayer mp, int width, int height);
	}

	public void setOnBufferingUpdateListener(final OnBufferingUpdateListener l) {
		player.setOnBufferingUpdateListener((mp, percent) -> l.onBufferingUpdate(this, percent));
	}

	public void setOnCompletionListener(final OnCompletionListener l) {
		player.setOnCompletionListener(mp -> l.onCompletion(this));
	}

	public void setOnErrorListener(final OnErrorListener l) {
		player.setOnErrorListener((mp, what, extra) -> l.onError(this, what, extra));
	}

	public void setOnInfoListener(final OnInfoListener l) {
		player.setOnInfoListener((mp, what, extra) -> l.onInfo(this, what, extra));
	}

	public void setOnPreparedListener(final OnPreparedListener l) {
		player.setOnPreparedListener(mp -> l.onPrepared(this));
	}

	public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener l) {
		player.setOnVideoSizeChangedListener((mp, width, height) -> l.onVideoSizeChanged(this, width, height));
	}

	/** The platform player picks its own quality. */
	public void setVideoQuality(int quality) {
	}

	public long getCurrentPosition() {
		return player.getCurrentPosition();
	}

	public long getDuration() {
		return player.getDuration();
	}

	public int getVideoHeight() {
		return player.getVideoHeight();
	}

	public int getVideoWidth() {
		return player.getVideoWidth();
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public void start() {
		player.start();
	}

	public void stop() {
		player.stop();
	}

	public void pause() {
		player.pause();
	}

	public void prepare() throws IOException {
		player.prepare();
	}

	public void prepareAsync() {
		player.prepareAsync();
	}

	public void release() {
		player.release();
	}

	public void reset() {
		player.reset();
	}

	public void seekTo(int msec) {
		player.seekTo(msec);
	}

	public void setDataSource(String path) throws IOException {
		player.setDataSource(path);
	}

	public void setDisplay(SurfaceHolder holder) {
		player.setDisplay(holder);
	}

	public void setAudioStreamType(int streamType) {
		player.setAudioStreamType(streamType);
	}

	public void setScreenOnWhilePlaying(boolean screenOn) {
		player.setScreenOnWhilePlaying(screenOn);
	}
}
