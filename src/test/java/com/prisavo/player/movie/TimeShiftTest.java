package com.prisavo.player.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisavo.player.Idle;
import com.prisavo.player.Player;
import com.prisavo.player.R;
import com.prisavo.player.VideoPlayerActivity;
import com.prisavo.player.movie.function.TimeMove;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import stubs.HttpStandIn;

/** Time-shift on a live channel, against the stand-in time-shift server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class TimeShiftTest {
	private static final String BASE = "http://127.0.0.1:5080/hls/timeshift/";
	private HttpStandIn server;

	@Before
	public void setUp() throws Exception {
		Player.fresh();
		server = new HttpStandIn(5080);
		// Every clip reports a very long duration, so playback never completes during the test.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000000, 0));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String playlist(String answer) {
		// For example, an answer starting "abcdefgh" maps to BASE + "abcdefgh.m3u8".
		return BASE + answer.substring(0, 8) + ".m3u8";
	}

	private static void press(VideoPlayerActivity activity, int id) {
		View button = Player.controller().findViewById(id);
		// An ENTER down and up pair is sent to the button itself, the way a remote's key press
		// reaches it, rather than calling performClick.
		button.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		button.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void aLiveChannelSeeksBackInTimeAndLeavesAtTheEnd() throws Exception {
		Intent live = new Intent("com.prisavo.player.hlive").putExtra("channelNo", "1").putExtra("currentTime", "20261217103000");
		VideoPlayerActivity activity = Player.start(live.setClass(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class));
		Idle.until(() -> server.answers().size() == 1 && activity.getmVideoView().isPlaying());
		assertEquals("/hls/timeshift/5b53152f52f2efe9b4f85bd55f3751dd20261217103000", server.requests().get(0));
		assertEquals(playlist(server.answers().get(0)), Player.current(activity));
		assertEquals("com.prisavo.player.hlive", activity.getIntent().getAction());

		for (int i = 0; i < 30; i++) { // the span that can be shifted grows with the wall clock
			Player.idle(100);
			Thread.sleep(100);
		}
		TextView shown = (TextView) Player.controller().findViewById(R.id.live_text);
		// Rewinding at the start of the shiftable span shows "Last Time"; one fast-forward step
		// then shows one second behind live. After 600 ms a second request follows whose timestamp
		// is one second later.
		press(activity, R.id.mRewButton);
		assertEquals("Last Time", shown.getText().toString());
		press(activity, R.id.mFfwdButton);
		assertEquals("- 00:01", shown.getText().toString());
		assertEquals(View.VISIBLE, shown.getVisibility());
		Player.idle(600);
		Idle.until(() -> server.answers().size() == 2);
		assertEquals("/hls/timeshift/5b53152f52f2efe9b4f85bd55f3751dd20261217103001", server.requests().get(1));
		Idle.until(() -> playlist(server.answers().get(1)).equals(Player.current(activity)));
		Player.surface(activity);
		assertTrue(activity.getmVideoView().isPlaying());

		TimeMove time = ReflectionHelpers.getField(activity, "timeMove");
		// seekto_time adds signed seconds to a yyyyMMddHHmmss string and carries through minutes,
		// days, months and years. One second past a year's last second gives the next year's first
		// second, 120 seconds crosses midnight into a leap day, and -60 steps back one minute.
		assertEquals("20270101000000", time.seekto_time("20261231235959", 1));
		assertEquals("20280229000130", time.seekto_time("20280228235930", 120));
		assertEquals("20261217102900", time.seekto_time("20261217103000", -60));

		SeekBar bar = (SeekBar) Player.controller().findViewById(R.id.mediacontroller_progress);
		// Wrapping the change in start and stop tracking makes the controller treat it as a user
		// seek; a seek to the maximum must finish the activity after 600 ms of idling.
		shadowOf(bar).getOnSeekBarChangeListener().onStartTrackingTouch(bar);
		bar.setProgress(bar.getMax());
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		Player.idle(600);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aChannelWithoutAStreamAsksNoServer() throws Exception {
		Intent live = new Intent("com.prisavo.player.hlive").putExtra("channelNo", "4").putExtra("currentTime", "20261217103000");
		Player.start(live.setClass(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class));
		// A fixed sleep rather than a wait, since the check is that no request arrives at all.
		Thread.sleep(500);
		assertEquals(0, server.requests().size());
	}
}
