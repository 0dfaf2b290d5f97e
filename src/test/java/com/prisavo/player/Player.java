package com.prisavo.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.SurfaceHolder;

import com.prisavo.player.entry.PublicActivity;
import com.prisavo.player.tools.list.PlayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;


/** The host's part of playback under Robolectric: clips' durations, the surface, the clock. */
public final class Player {

	public static void clip(String path, int durationMs) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
	}

	/** The intent the file browser sends for these files, the first one selected. */
	public static Intent files(String... paths) {
		String names = "", titles = "";
		for (String path : paths) {
			names += path + "\n";
			titles += path.substring(path.lastIndexOf('/') + 1) + "\n";
		}
		Intent intent = PublicActivity.getVideoIntent(RuntimeEnvironment.getApplication(), names, titles, 0);
		return intent.setClass(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
	}

	public static VideoPlayerActivity start(Intent intent) throws InterruptedException {
		VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
		Idle.until(() -> activity.getmVideoView() != null || activity.isFinishing());
		surface(activity);
		return activity;
	}

	/** Gives the current video view its surface, as the window system does once it is laid out. */
	public static void surface(VideoPlayerActivity activity) throws InterruptedException {
		MVideoView view = activity.getmVideoView();
		if (view != null) {
			for (SurfaceHolder.Callback cb : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
				cb.surfaceCreated(view.getHolder());
			}
		}
		Idle.until(() -> activity.isFinishing() || activity.getmVideoView().isPlaying());
	}

	public static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	public static MMediaController controller() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof MMediaController) {
				return (MMediaController) dialog;
			}
		}
		return null;
	}

	/** The path of the playlist's current clip. */
	public static String current(VideoPlayerActivity activity) {
		PlayList list = activity.getmPlayList();
		int x = list.getCurrentPlaySign();
		return PlayList.getPlayPath(list, x, list.getPlayVideoList().get(x).getCurrentPlaySign());
	}
}
