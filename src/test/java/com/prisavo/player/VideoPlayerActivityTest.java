package com.prisavo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The player, started as the browser and other apps start it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
	private static final String A = "/mnt/v/a.mp4", B = "/mnt/v/b.mp4", C = "/mnt/v/c.mp4";

	@Before
	public void setUp() {
		Player.clip(A, 120000);
		Player.clip(B, 60000);
		Player.clip(C, 30000);
	}

	private static View view(int id) {
		return Player.controller().findViewById(id);
	}

	private static void press(int id) {
		View button = view(id);
		button.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		button.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		Player.idle(1000);
	}

	@Test
	public void aLocalFileHasItsControllerWorking() throws Exception {
		VideoPlayerActivity activity = Player.start(Player.files(A));
		MVideoView video = activity.getmVideoView();
		assertTrue(video.isPlaying());
		assertEquals("a.mp4", ((TextView) view(R.id.foretell)).getText().toString());
		assertEquals("02:00", ((TextView) view(R.id.time)).getText().toString());

		view(R.id.pause).performClick();
		assertFalse(video.isPlaying());
		view(R.id.pause).performClick();
		assertTrue(video.isPlaying());

		SeekBar bar = (SeekBar) view(R.id.mediacontroller_progress);
		SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
		seek.onStartTrackingTouch(bar);
		bar.setProgress(bar.getMax() / 2);
		seek.onStopTrackingTouch(bar);
		Player.idle(1000);
		long at = video.getCurrentPosition();
		assertTrue(at >= 60000 && at < 62000);
		press(R.id.mFfwdButton);
		assertTrue(video.getCurrentPosition() > at + 1000);
		at = video.getCurrentPosition();
		press(R.id.mRewButton);
		assertTrue(video.getCurrentPosition() < at);

		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		press(R.id.ic_sound_add);
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		press(R.id.ic_sound_sub);
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		view(R.id.ib_sound_yes).performClick();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		view(R.id.ib_sound_yes).performClick();
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		int ratio = Player.controller().getmAspectRatio();
		view(R.id.player_button_switch_aspect_ratio).performClick();
		assertEquals((ratio + 1) % 6, Player.controller().getmAspectRatio());

		view(R.id.ic_about).performClick();
		TextView about = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_about);
		assertTrue(about.getText().toString().contains(activity.getString(R.string.app_name)));
	}

	@Test
	public void aFolderPlaysAsAPlaylist() throws Exception {
		VideoPlayerActivity activity = Player.start(Player.files(A, B, C));
		assertEquals(A, Player.current(activity));
		view(R.id.next).performClick();
		Player.idle(1000);
		Player.surface(activity);
		assertEquals(B, Player.current(activity));
		assertTrue(activity.getmVideoView().isPlaying());
		view(R.id.prev).performClick();
		Player.idle(1000);
		Player.surface(activity);
		assertEquals(A, Player.current(activity));

		view(R.id.btnEpgList).performClick();
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog);
		assertEquals(3, rows.getAdapter().getCount());
		rows.performItemClick(null, 2, 2);
		Player.idle(1000);
		Player.surface(activity);
		assertEquals(C, Player.current(activity));

		Player.idle(31000);
		assertTrue(activity.isFinishing());
	}
}
