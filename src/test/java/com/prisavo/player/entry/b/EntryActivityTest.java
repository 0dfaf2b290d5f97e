/*
 * Starts the tabbed entry activity under Robolectric, with shadowed tab classes and a fake
 * MediaStore that each test fills, then reaches its child activities through the local activity
 * manager by tag. setUp resets player state, installs a fresh store and clears VideoListActivity's
 * static videoList. Without that, the next test would reuse a list loaded by an earlier one. The
 * helpers wait for background loading by polling until the ListView has an adapter, and they read
 * titles by rendering rows through that adapter. The tests cover the video tab's listing, play
 * intent and refresh, the music tab, D-pad tab cycling and an empty store.
 */
package com.prisavo.player.entry.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavo.player.FakeMediaStore;
import com.prisavo.player.Idle;
import com.prisavo.player.Player;
import com.prisavo.player.R;
import com.prisavo.player.Host;
import com.prisavo.player.VideoPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

import java.lang.reflect.Field;

/** The tabbed entry, started from its launcher, over a MediaStore the test fills. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Host.RealTabHost.class, Host.RealTabActivity.class, Host.RealTabSpec.class, Host.NoSdkSandbox.class })
public class EntryActivityTest {
	// Extra key under which the list hands the chosen path to the player; the video test shows the
	// path arrives with a trailing newline.
	private static final String NAME = "com.prisavo.player.tools.data.BasicInfo.PLAYER_FILE_BROWSER_VIDEO_NAME";
	private FakeMediaStore store;

	@Before
	public void setUp() throws Exception {
		Player.fresh();
		store = FakeMediaStore.install();
		// videoList is static, so it outlives any activity; it is nulled here so each test loads
		// its own list.
		Field loaded = VideoListActivity.class.getDeclaredField("videoList");
		loaded.setAccessible(true);
		loaded.set(null, null);
	}

	private static TabActivity start() {
		return Robolectric.buildActivity(EntryActivity.class).setup().get();
	}

	private static Activity tab(TabActivity tabs, String tag) {
		return tabs.getLocalActivityManager().getActivity(tag);
	}

	private static ListView loaded(Activity list) throws InterruptedException {
		ListView view = (ListView) list.findViewById(android.R.id.list);
		// Loading runs off the main thread and sets the adapter only when it ends, so an adapter
		// being present means the rows are ready.
		Idle.until(() -> view.getAdapter() != null);
		return view;
	}

	private static String title(ListView list, int row) {
		// Rows are built straight from the adapter with no convert view, since the ListView's
		// children are never laid out in this environment.
		View item = list.getAdapter().getView(row, null, list);
		return ((TextView) item.findViewById(R.id.video_title)).getText().toString();
	}

	@Test
	public void theVideoTabListsPlaysAndRefreshes() throws Exception {
		store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/mnt/v/one.mp4", "One");
		store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/mnt/v/two.mp4", "Two");
		Activity videos = tab(start(), "video");
		ListView list = loaded(videos);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Two", title(list, 1));
		ImageView thumb = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.thumb_image);
		assertTrue(thumb.getDrawable() != null);

		// Position 1 is the second row, "Two", so the started intent must carry two.mp4's path.
		list.performItemClick(null, 1, 1);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("/mnt/v/two.mp4\n", intent.getStringExtra(NAME));
		// The int extra tells the player which list started it; 1 is expected from the video list,
		// and the message names that class if the check fails.
		assertTrue(VideoListActivity.class.getSimpleName(), intent.getIntExtra(
				"com.prisavo.player.activity.adapter.VideoAdapter.WHAT_ACTIVITY", 0) == 1);

		// Options item 4 acts as refresh: after it runs, the row count must reach 3, with the
		// newly added clip last.
		store.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "/mnt/v/three.mp4", "Three");
		RoboMenu menu = new RoboMenu(videos);
		videos.onCreateOptionsMenu(menu);
		videos.onOptionsItemSelected(menu.findItem(4));
		Idle.until(() -> list.getAdapter().getCount() == 3);
		assertEquals("Three", title(list, 2));
	}

	@Test
	public void theMusicTabPlaysAudioWithItsPicture() throws Exception {
		store.add(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "/mnt/m/song.mp3", "Song");
		TabActivity tabs = start();
		// The music tab becomes current through its radio button, and its activity exists only
		// after that switch.
		tabs.findViewById(R.id.radio_button2).performClick();
		ListView list = loaded(tab(tabs, "music"));
		assertEquals("Song", title(list, 0));
		list.performItemClick(null, 0, 0);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

		// The clip is registered with its duration before the player starts, so the shadowed media
		// player has info for that path.
		Player.clip("/mnt/m/song.mp3", 180000);
		VideoPlayerActivity player = Player.start(intent.setClass(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class));
		assertTrue(AudioListActivity.isAudioListActivity(player));
		assertTrue(player.getmVideoView().isPlaying());
		assertEquals(View.VISIBLE, player.findViewById(R.id.audioImageView).getVisibility());
	}

	@Test
	public void dpadCyclesTheTabsAndFocusesTheShownList() throws Exception {
		TabActivity tabs = start();
		// Three right presses from the video tab visit music, search and then video again, so the
		// tabs wrap; one left press then steps back to search.
		int[] order = { KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT };
		String[] shown = { "music", "search", "video" };
		for (int i = 0; i < order.length; i++) {
			tabs.onKeyUp(order[i], new KeyEvent(KeyEvent.ACTION_UP, order[i]));
			assertEquals(shown[i], tabs.getTabHost().getCurrentTabTag());
		}
		tabs.onKeyUp(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
		assertEquals("search", tabs.getTabHost().getCurrentTabTag());
		assertSame(FileBrowserActivity.class, tab(tabs, "search").getClass());
		// getFocusableView is static and reads the list of the browser instance that set it last.
		Idle.until(() -> FileBrowserActivity.getFocusableView().getAdapter() != null);
		assertTrue(FileBrowserActivity.getFocusableView().getAdapter().getCount() > 0);
	}

	@Test
	public void anEmptyStoreGivesAnEmptyList() throws Exception {
		Activity videos = tab(start(), "video");
		ListView list = loaded(videos);
		assertEquals(0, list.getAdapter().getCount());
		// The wait bar must be hidden even when the query returns no rows.
		assertEquals(View.GONE, videos.findViewById(R.id.waitBar).getVisibility());
	}
}
