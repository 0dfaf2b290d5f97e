/*
 * Binds PlayerService as an outside caller would, and reaches it only through an IPlayerService
 * proxy whose every call is marshalled through Remote's Parcels. setUp registers clips of 60, 30
 * and 20 seconds so the shadowed player can prepare them. The service's start launches
 * VideoPlayerActivity, and open builds that activity from the started intent. Service calls post
 * work to the player, so each test idles before it checks the effect. The tests cover opening and
 * replacing playback, every remote button and the four listener callbacks.
 */
package com.prisavo.player.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.prisavo.player.MMediaController;
import com.prisavo.player.Player;
import com.prisavo.player.R;
import com.prisavo.player.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** PlayerService as another app uses it: bound, then called through a proxy, as across processes. */
@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
	private static final String A = "http://127.0.0.1:1/a.ts", B = "http://127.0.0.1:1/b.ts", C = "http://127.0.0.1:1/c.ts";
	private IPlayerService service;

	/** Another process's view of a binder: nothing local, every call marshalled through a Parcel. */
	private static class Remote extends Binder {
		private final IBinder target;

		Remote(IBinder target) {
			this.target = target;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			return target.transact(code, data, reply, flags);
		}
	}

	@Before
	public void setUp() throws Exception {
		Player.fresh();
		Player.wired();
		Player.clip(A, 60000);
		Player.clip(B, 30000);
		Player.clip(C, 20000);
		Intent bind = new Intent(RuntimeEnvironment.getApplication(), PlayerService.class)
				.putExtra("SOURCE_PACKAGENAME", "org.example.caller");
		// onBind is called directly with that same intent, with no ServiceConnection involved.
		IBinder binder = Robolectric.buildService(PlayerService.class, bind).create().get().onBind(bind);
		service = IPlayerService.Stub.asInterface(new Remote(binder));
	}

	private static VideoPlayerActivity open() throws Exception {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Player.start(intent.setClass(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class));
	}

	@Test
	public void startOpensReplacesAndUpdateAdds() throws Exception {
		service.start(A, "com.prisavo.player.hvod", "[{\"title\":\"First\"}]");
		VideoPlayerActivity activity = open();
		assertEquals(A, Player.current(activity));
		assertTrue(activity.getmVideoView().isPlaying());

		// updatePlayPath appends, so the new clip's title lands at index 1, after the first.
		service.updatePlayPath(C, "[{\"title\":\"Third\"}]");
		Player.idle(10);
		assertEquals("Third", activity.getmPlayList().getTitleList().get(1));

		// A second start replaces the clip in the already open activity, so the test idles and
		// surfaces it instead of calling open again.
		service.start(B, "com.prisavo.player.hvod", null);
		Player.idle(10);
		Player.surface(activity);
		assertEquals(B, Player.current(activity));
		assertTrue(activity.getmVideoView().isPlaying());
	}

	@Test
	public void buttonCallsDriveTheOpenPlayer() throws Exception {
		// The two URLs are joined by a literal backslash and n, which the list parser splits on
		// like a newline.
		service.start(A + "\\n" + B, "com.prisavo.player.hvod", null);
		VideoPlayerActivity activity = open();
		// mImBtnPause toggles: the first call pauses and the second resumes.
		service.mImBtnPause();
		Player.idle(10);
		assertFalse(activity.getmVideoView().isPlaying());
		service.mImBtnPause();
		Player.idle(10);
		assertTrue(activity.getmVideoView().isPlaying());

		// The assertion expects 500 to land at least at 30000 ms, half of A's 60000 ms duration.
		service.mPgbPlay(500);
		Player.idle(10);
		assertTrue(activity.getmVideoView().getCurrentPosition() >= 30000);
		long at = activity.getmVideoView().getCurrentPosition();
		service.mImBtnRew();
		Player.idle(1000);
		assertTrue(activity.getmVideoView().getCurrentPosition() < at);
		at = activity.getmVideoView().getCurrentPosition();
		service.mImBtnFfwd();
		Player.idle(1000);
		assertTrue(activity.getmVideoView().getCurrentPosition() > at);

		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// The volume is set to 3, then raised twice and lowered once, giving 4; mImBtnSoundYes
		// then takes it to 0.
		service.mPgbSound(3);
		Player.idle(10);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		service.mImBtnSoundAdd();
		service.mImBtnSoundAdd();
		service.mImBtnSoundSub();
		Player.idle(10);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		service.mImBtnSoundYes();
		Player.idle(10);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		MMediaController controller = Player.controller();
		int ratio = controller.getmAspectRatio();
		service.mImBtnSwitchAspectRatio();
		Player.idle(10);
		// The aspect ratio cycles through six modes and wraps from 5 back to 0.
		assertEquals((ratio + 1) % 6, controller.getmAspectRatio());

		service.mImBtnAbout();
		Player.idle(10);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_about) != null);
		service.mBtnEpgList();
		Player.idle(10);
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog) != null);

		// mImBtnPauseSecond also pauses; the following mImBtnPause resumes before the next call.
		service.mImBtnPauseSecond();
		Player.idle(10);
		assertFalse(activity.getmVideoView().isPlaying());
		service.mImBtnPause();
		// Next moves from A to B and prev returns to A; the 1000 ms idle lets each switch happen,
		// and surface lets the new clip prepare.
		service.mImBtnNext();
		Player.idle(1000);
		Player.surface(activity);
		assertEquals(B, Player.current(activity));
		service.mImBtnPrev();
		Player.idle(1000);
		Player.surface(activity);
		assertEquals(A, Player.current(activity));

		service.mImBtnStop();
		Player.idle(10);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theFourListenersAreCalled() throws Exception {
		List<String> calls = new ArrayList<>();
		service.setOnPreparedListener(new OnPreparedListener.Stub() {
			public void onPrepared() {
				calls.add("prepared");
			}
		});
		service.setOnCompletionListener(new OnCompletionListener.Stub() {
			public void onCompletion() {
				calls.add("completed");
			}
		});
		service.setOnErrorListener(new OnErrorListener.Stub() {
			public void onError() {
				calls.add("error");
			}
		});
		service.setOnDestroyPlayListener(new OnDestroyPlayListener.Stub() {
			public void OnDestroyPlay() {
				calls.add("closed");
			}
		});
		service.start(C, "com.prisavo.player.hvod", null);
		VideoPlayerActivity activity = open();
		// Idling 21000 ms runs C's 20000 ms to its end, so the player closes and the listeners
		// fire as prepared, completed, closed.
		Player.idle(21000);
		assertTrue(activity.isFinishing());
		assertEquals("[prepared, completed, closed]", calls.toString());

		calls.clear();
		VideoPlayerActivity.setVpaHandler(null); // what the closed player's onStop does
		String broken = "http://127.0.0.1:1/broken.ts";
		ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(60000, 0);
		// The broken clip reports a server-died error 1000 ms into playback.
		failing.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(broken), failing);
		service.start(broken, "com.prisavo.player.svod", null);
		activity = open();
		// Up to five rounds of 1100 ms, each past the error time, ending early once the player
		// finishes; the error listener must have fired by then.
		for (int i = 0; i < 5 && !activity.isFinishing(); i++) {
			Player.idle(1100);
			Player.surface(activity);
		}
		assertTrue(calls.contains("error"));
	}
}
