package com.prisavo.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.SurfaceHolder;

import com.prisavo.player.entry.PublicActivity;
import com.prisavo.player.tools.data.SharedPreferencesInfo;
import com.prisavo.player.tools.list.PlayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;


/** The host's part of playback under Robolectric: clips' durations, the surface, the clock. */
public final class Player {

	/**
	 * A fresh process for each test: the app keeps one SharedPreferences and the open player's
	 * handler in statics, which a real process loses when the player kills it on leaving.
	 */
	public static void fresh() {
		VideoPlayerActivity.setVpaHandler(null);
		SharedPreferencesInfo.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
	}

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

	/** A wired network, as a TV box has; the application polls it every 2 s. */
	public static void wired() throws InterruptedException {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
		MApplication app = (MApplication) RuntimeEnvironment.getApplication();
		for (int i = 0; i < 100 && app.getNetConnectState() != 1; i++) {
			Thread.sleep(50);
		}
	}

	public static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS);
	}

	public static MMediaController controller() {
		MMediaController controller = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof MMediaController && dialog.isShowing()) {
				controller = (MMediaController) dialog;
			}
		}
		return controller;
	}

	/** The path of the playlist's current clip. */
	public static String current(VideoPlayerActivity activity) {
		PlayList list = activity.getmPlayList();
		int x = list.getCurrentPlaySign();
		return PlayList.getPlayPath(list, x, list.getPlayVideoList().get(x).getCurrentPlaySign());
	}
}
