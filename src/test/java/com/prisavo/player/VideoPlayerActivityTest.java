/*
 * Tests drive VideoPlayerActivity under Robolectric with the intents that start it: the file
 * browser's list from Player.files, and web intents built by web() with URLS and DATA extras. Each
 * test starts from Player.fresh and the three clip durations that setUp registers. Player.start
 * waits for the video view and gives it its surface. Controller buttons are found through view()
 * in the MMediaController dialog that is showing. Time moves only through Player.idle or the 1 s
 * idle inside press, so a clip's end is reached by idling past its registered duration.
 */
package com.prisavo.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisavo.player.movie.media.DefPlayer;
import com.prisavo.player.movie.media.VitPlayer;
import com.prisavo.player.service.IPlayerService;
import com.prisavo.player.service.OnDestroyPlayListener;
import com.prisavo.player.service.PlayerService;
import com.prisavo.player.tools.XmlParameter;
import com.prisavo.player.tools.data.SharedPreferencesInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

/** The player, started as the browser and other apps start it. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
	/**
	 * setUp gives these paths 120 s, 60 s and 30 s, so a test knows how much idling reaches the
	 * end of each clip.
	 */
	private static final String A = "/mnt/v/a.mp4", B = "/mnt/v/b.mp4", C = "/mnt/v/c.mp4";

	@Before
	public void setUp() {
		// Clears the static handler and the preferences, so a play mode or brightness that one
		// test saves does not carry into the next.
		Player.fresh();
		Player.clip(A, 120000);
		Player.clip(B, 60000);
		Player.clip(C, 30000);
	}

	/**
	 * Looks the id up in the controller dialog that is showing; Player.controller returns null
	 * when none is showing, and the lookup then throws NullPointerException.
	 */
	private static View view(int id) {
		return Player.controller().findViewById(id);
	}

	/**
	 * Sends Enter down and up to the button, then runs the main looper for 1 s so the work the key
	 * posts has run before the test checks its effect.
	 */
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
		// A's 120000 ms shows as 02:00.
		assertEquals("02:00", ((TextView) view(R.id.time)).getText().toString());

		view(R.id.pause).performClick();
		assertFalse(video.isPlaying());
		view(R.id.pause).performClick();
		assertTrue(video.isPlaying());

		SeekBar bar = (SeekBar) view(R.id.mediacontroller_progress);
		SeekBar.OnSeekBarChangeListener seek = shadowOf(bar).getOnSeekBarChangeListener();
		seek.onStartTrackingTouch(bar);
		// Half the bar's max on the 120 s clip seeks to about 60 s; the check allows 60000 up to
		// 62000 because playback goes on during the 1 s idle.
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
		// Add raises the music stream by one step and sub lowers it back; the first mute click
		// sets it to 0 and the second brings back the earlier volume.
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		press(R.id.ic_sound_sub);
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		view(R.id.ib_sound_yes).performClick();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		view(R.id.ib_sound_yes).performClick();
		assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		int ratio = Player.controller().getmAspectRatio();
		view(R.id.player_button_switch_aspect_ratio).performClick();
		// The ratio cycles through six values, so (ratio + 1) % 6 wraps 5 back to 0.
		assertEquals((ratio + 1) % 6, Player.controller().getmAspectRatio());

		view(R.id.ic_about).performClick();
		TextView about = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_about);
		assertTrue(about.getText().toString().contains(activity.getString(R.string.app_name)));
		assertTrue(about.getText().toString().contains("prisavo_player_1_0.apk"));
	}

	@Test
	public void aClipThatFailsToOpenIsOpenedAgain() throws Exception {
		AtomicInteger opens = new AtomicInteger();
		// The provider has no media info for the first open and 60 s info after it; a count of two
		// opens with playback running shows the player opened the clip once more after the first
		// attempt.
		ShadowMediaPlayer.setMediaInfoProvider(source -> opens.getAndIncrement() == 0 ? null : new ShadowMediaPlayer.MediaInfo(60000, 0));
		VideoPlayerActivity activity = Player.start(Player.files("/mnt/v/once.mp4"));
		assertTrue(activity.getmVideoView().isPlaying());
		assertEquals(2, opens.get());
	}

	/** The player's first start copies the assets of the app's own package into its files. */
	@Test
	public void theAppsAssetsLandUnderTheirOwnPaths() throws Exception {
		// Deleting the files folder first makes the copy happen during this test.
		File files = new File("/data/data/com.prisavo.player/files");
		FileUtils.deleteQuietly(files);
		File apk = File.createTempFile("app", ".apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			zip.putNextEntry(new ZipEntry("assets/html/assets.js"));
			zip.write("var a;".getBytes());
		}
		// Points sourceDir at a temporary zip with one entry, assets/html/assets.js; the check
		// expects the file at html/assets.js, the path without the assets/ prefix.
		RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
		Player.start(Player.files(A));
		assertEquals("var a;", FileUtils.readFileToString(new File(files, "html/assets.js"), "UTF-8"));
		FileUtils.deleteQuietly(apk);
	}

	@Test
	public void aFolderPlaysAsAPlaylist() throws Exception {
		VideoPlayerActivity activity = Player.start(Player.files(A, B, C));
		assertEquals(A, Player.current(activity));
		view(R.id.next).performClick();
		Player.idle(1000);
		// Player.surface is called after each switch so the view playing the new clip gets its
		// surface and playback can start.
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
		// Position 2 is the third row, clip C.
		rows.performItemClick(null, 2, 2);
		Player.idle(1000);
		Player.surface(activity);
		assertEquals(C, Player.current(activity));

		// C lasts 30 s, so 31 s of idling passes the end of the last clip, and with the default
		// play mode the player finishes.
		Player.idle(31000);
		assertTrue(activity.isFinishing());

		// another app's list, with an update sign and a missing title line, starts a new list
		activity = Player.start(Player.files(A, B)
				.putExtra("com.prisavo.player.tools.data.BasicInfo.PLAYER_FILE_BROWSER_UPDATE", 0)
				.putExtra("com.prisavo.player.tools.data.BasicInfo.PLAYER_FILE_BROWSER_TITLE_NAME", "a.mp4\n"));
		// The title extra has one line for two files, so the second title falls back to the app's
		// "playing" string.
		assertEquals(Arrays.asList("a.mp4", activity.getString(R.string.playing)), activity.getmPlayList().getTitleList());
		assertTrue(activity.getmVideoView().isPlaying());
	}

	@Test
	public void cyclePlayGoesOnAfterTheLastClip() throws Exception {
		// Saves a play mode under the play-mode key before the start; with it the end of the last
		// clip, C, does not finish the player.
		SharedPreferencesInfo.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("com.prisavo.player.tools.data.SharedPreferencesInfo.SP_VideoPlayerActivity_PLAY_MODE", 28673).commit();
		VideoPlayerActivity activity = Player.start(Player.files(B, C));
		// B's 60 s ends within 61 s of idling and play moves on to C.
		Player.idle(61000);
		Player.surface(activity);
		assertEquals(C, Player.current(activity));
		Player.idle(31000);
		Player.surface(activity);
		assertFalse(activity.isFinishing());
		assertTrue(activity.getmVideoView().isPlaying());
	}

	private static Intent web(String urls, String json) {
		Intent intent = new Intent("com.prisavo.player.hvod");
		intent.setClass(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
		return intent.putExtra("URLS", urls).putExtra("DATA", json);
	}

	@Test
	public void webIntentsBuildTheirListAndPlayLiveOrData() throws Exception {
		// Called first so the application already reports a connected network when the web intents
		// start.
		Player.wired();
		Player.clip("http://127.0.0.1:1/p1.ts", 10000);
		Player.clip("http://127.0.0.1:1/p2.ts", 20000);
		// URLS holds lines of number,url joined by a literal backslash-n; the 10 s and 20 s clips
		// make one play unit with two parts and a total of 30000.
		VideoPlayerActivity activity = Player.start(web("10,http://127.0.0.1:1/p1.ts\\n20,http://127.0.0.1:1/p2.ts",
				"[{\"title\":\"News\",\"playtype\":\"ts\",\"tv\":\"movie\"}]"));
		assertTrue(activity.getmVideoView().isPlaying());
		assertEquals("News", activity.getmPlayList().getTitleList().get(0));
		assertEquals(2, activity.getmPlayList().getPlayVideoList().get(0).getUnitsVideoList().size());
		assertEquals(30000, activity.getmPlayList().getPlayVideoList().get(0).getPlayAllTime());
		assertEquals("ts", activity.getPlayListManager().getVideoFormat());
		assertEquals("movie", activity.getPlayListManager().getVideoOpenWay());

		Player.clip("http://127.0.0.1:1/live.ts", 1000000);
		// With the tvatalive: prefix the activity changes its action to hlive and plays the URL
		// after the prefix.
		activity = Player.start(web("tvatalive:http://127.0.0.1:1/live.ts", null));
		assertEquals("com.prisavo.player.hlive", activity.getIntent().getAction());
		assertEquals("http://127.0.0.1:1/live.ts", Player.current(activity));
		assertTrue(activity.getmVideoView().isPlaying());

		// A plain URL with a one-entry JSON array gives a list with that single title.
		activity = Player.start(web("http://127.0.0.1:1/live.ts", "[{\"title\":\"One\",\"titlesign\":\"0\"}]"));
		assertEquals(Arrays.asList("One"), activity.getmPlayList().getTitleList());
		assertTrue(activity.getmVideoView().isPlaying());

		Player.clip("http://127.0.0.1:1/d.mp4", 5000);
		// An hvod intent carrying only a data URI, with no URLS extra, still plays.
		Intent data = new Intent("com.prisavo.player.hvod", Uri.parse("http://127.0.0.1:1/d.mp4"));
		activity = Player.start(data.setClass(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class));
		assertTrue(activity.getmVideoView().isPlaying());
	}

	@Test
	public void stoppedWhileVitamioInstallsItMonitorsNothing() throws Exception {
		// An existing Vitamio.apk in the files folder makes the svod start open it, seen as a
		// started activity with the package-archive type.
		File vitamio = new File("/data/data/com.prisavo.player/files/Vitamio.apk");
		vitamio.getParentFile().mkdirs();
		vitamio.createNewFile();
		ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class,
				web("http://127.0.0.1:1/p1.ts", null).setAction("com.prisavo.player.svod")).setup();
		Idle.until(() -> shadowOf(player.get()).peekNextStartedActivity() != null);
		assertEquals("application/vnd.android.package-archive", shadowOf(player.get()).getNextStartedActivity().getType());
		FileUtils.deleteQuietly(vitamio);
		// After pause and stop and a second of idling, the main looper has no task left, which
		// shows as a next task time of zero.
		player.pause().stop();
		Player.idle(1000);
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void aBlankPathShowsTheWrongPathDialogWhoseOkCloses() throws Exception {
		// A URL that is a single space brings up the wrong-path toast and an alert; pressing its
		// OK button finishes the player.
		VideoPlayerActivity activity = Player.start(web(" ", null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.wrong_path), ShadowToast.getTextOfLatestToast());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Player.idle(100);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Fills a RoboMenu from the activity and selects the item with this id, the same way a menu
	 * key selection does.
	 */
	private static void menu(VideoPlayerActivity activity, int item) {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(item));
	}

	@Test
	public void theMenuSwitchesEngineAndSetsBrightness() throws Exception {
		VideoPlayerActivity activity = Player.start(Player.files(A));
		assertTrue(activity.getmVideoView().getmMediaPlayer() instanceof DefPlayer);
		// Item 1 opens the engine list; choosing row 3 changes the action to svod and the player
		// to a VitPlayer.
		menu(activity, 1);
		((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_dialog)).performItemClick(null, 3, 3);
		Idle.until(() -> activity.getmVideoView().getmMediaPlayer() != null);
		Player.surface(activity);
		assertEquals("com.prisavo.player.svod", activity.getIntent().getAction());
		assertTrue(activity.getmVideoView().getmMediaPlayer() instanceof VitPlayer);
		assertTrue(activity.getmVideoView().isPlaying());

		float before = activity.getWindow().getAttributes().screenBrightness;
		menu(activity, 2);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The brightness dialog's view is the SeekBar itself; moving it to 40 changes only the
		// preview, cancel restores the earlier window brightness, and OK stores 0.4.
		SeekBar light = (SeekBar) shadowOf(dialog).getView();
		shadowOf(light).getOnSeekBarChangeListener().onProgressChanged(light, 40, true);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Player.idle(100);
		assertEquals(before, activity.getWindow().getAttributes().screenBrightness, 0.001f);
		menu(activity, 2);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		light = (SeekBar) shadowOf(dialog).getView();
		shadowOf(light).getOnSeekBarChangeListener().onProgressChanged(light, 40, true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Player.idle(100);
		assertEquals(0.4f, SharedPreferencesInfo.getSharedPreferences(activity)
				.getFloat("com.prisavo.player.tools.data.SharedPreferencesInfo.SP_VideoPlayerActivity_BRIGHT_VALUE", 0), 0.001f);
	}

	@Test
	public void leavingFollowsEndModeAndTellsTheDestroyListener() throws Exception {
		boolean[] told = new boolean[1];
		// Builds PlayerService with a source package extra and registers a destroy listener
		// through the stub's interface, so the test can see the player report its destroy.
		Intent bind = new Intent(RuntimeEnvironment.getApplication(), PlayerService.class).putExtra("SOURCE_PACKAGENAME", "org.example");
		IBinder binder = Robolectric.buildService(PlayerService.class, bind).create().get().onBind(bind);
		IPlayerService.Stub.asInterface(binder).setOnDestroyPlayListener(new OnDestroyPlayListener.Stub() {
			public void OnDestroyPlay() {
				told[0] = true;
			}
		});
		VideoPlayerActivity activity = Player.start(Player.files(A));
		// With end mode "1", Back on the controller finishes the player at once and the listener
		// is told.
		Player.controller().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Player.idle(100);
		assertTrue(activity.isFinishing());
		assertTrue(told[0]);

		// endMode is a private static set by reflection; with "2", Back asks first, No keeps
		// playing and Yes finishes. The finally resets it to "1" because the static outlives this
		// test.
		Field endMode = XmlParameter.class.getDeclaredField("endMode");
		endMode.setAccessible(true);
		endMode.set(null, "2");
		try {
			activity = Player.start(Player.files(A));
			MMediaController controller = Player.controller();
			controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			assertFalse(activity.isFinishing());
			ShadowDialog.getLatestDialog().findViewById(R.id.btnNO).performClick();
			assertFalse(activity.isFinishing());
			controller.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			ShadowDialog.getLatestDialog().findViewById(R.id.btnYES).performClick();
			assertTrue(activity.isFinishing());
		} finally {
			endMode.set(null, "1");
		}
	}
}
