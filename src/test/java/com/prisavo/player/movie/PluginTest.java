package com.prisavo.player.movie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.prisavo.player.Host;
import com.prisavo.player.Idle;
import com.prisavo.player.Player;
import com.prisavo.player.VideoPlayerActivity;
import com.prisavo.player.movie.plug.PlugPriority;
import com.prisavo.player.movie.plug.type.PlugSecurity;
import com.prisavo.player.tools.data.SharedPreferencesInfo;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.HttpStandIn;

/**
 * Plugins are other apps: a test stands in for one by letting the package manager resolve its
 * service action and by sending the reply broadcast the player waits for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.ImplicitServices.class)
public class PluginTest {
	private static final String FLV = "http://127.0.0.1:1/x.flv";
	/**
	 * A copy-on-write list, since the media info provider may be called on a thread other than the
	 * test's.
	 */
	private final List<String> played = new CopyOnWriteArrayList<>();
	/**
	 * An apk at this path in the app's files makes the player offer an install when the flvtots
	 * plugin is not installed.
	 */
	private final File apk = new File("/data/data/com.prisavo.player/files/com.prisavo.flvtots.apk");
	private HttpStandIn signs;

	@Before
	public void setUp() throws Exception {
		Player.fresh();
		Player.wired();
		// The provider reads the private dataSource field of the DataSource it is given, and gives
		// every clip a duration of 600000 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(ReflectionHelpers.getField(source, "dataSource"));
			return new ShadowMediaPlayer.MediaInfo(600000, 0);
		});
		signs = new HttpStandIn(8090);
	}

	@After
	public void tearDown() {
		signs.stop();
		FileUtils.deleteQuietly(apk);
	}

	private static void install(String action) {
		// Package and action share one name, so the component can be built from the action string
		// alone.
		ComponentName service = new ComponentName(action, action + ".PluginService");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addServiceIfNotPresent(service);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(service, new IntentFilter(action));
	}

	private static ActivityController<VideoPlayerActivity> play(String url) throws Exception {
		// The action picks how the URL is handled, and the URLS extra carries the path.
		Intent intent = new Intent("com.prisavo.player.hvod").putExtra("URLS", url);
		ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class,
				intent.setClass(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)).setup();
		// The video view is created asynchronously after setup, so play waits for it before
		// returning.
		Idle.until(() -> player.get().getmVideoView() != null);
		return player;
	}

	private static Intent nextService() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
	}

	@Test
	public void anInstalledPluginIsStartedAndItsPathPlaysAfterItsReply() throws Exception {
		install("com.prisavo.flvtots");
		VideoPlayerActivity activity = play(FLV).get();
		assertEquals("com.prisavo.flvtots", nextService().getAction());
		// The reply names the plugin action and a true result; only after it does the player
		// switch to the transcoded path.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.prisavo.player.PLUGIN_TYPE_TRANSCODE")
				.putExtra("com.prisavo.plugin.key.IntentAction.PLUGIN_ACTION", "com.prisavo.flvtots")
				.putExtra("com.prisavo.plugin.key.IntentAction.PLUGIN_RESULT", true));
		Player.idle(10);
		Player.surface(activity);
		// The path played is the plugin's local prefix followed by the original URL, unchanged.
		assertEquals("http://127.0.0.1:8090/flvtots/" + FLV, played.get(played.size() - 1));
		assertTrue(activity.getmVideoView().isPlaying());
	}

	@Test
	public void aMissingPluginIsOfferedFromTheAppsFilesThenDropped() throws Exception {
		apk.getParentFile().mkdirs();
		apk.createNewFile();
		ActivityController<VideoPlayerActivity> player = play(FLV);
		// With no service filter installed but the apk present, the player starts an ACTION_VIEW
		// of the apk with the package-archive MIME type and plays nothing yet.
		Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertTrue(played.isEmpty());

		// After a pause and resume the player gives up on the plugin and plays the original URL,
		// which is then the only entry in played.
		player.pause().resume();
		Player.surface(player.get());
		assertEquals(Arrays.asList(FLV), played);
		assertTrue(player.get().getmVideoView().isPlaying());
	}

	@Test
	public void theP2pBoxTurnsThePluginAndItsSignsOnAndOff() throws Exception {
		install("com.prisavo.p2p");
		// With PlugP2P true, no plugin service is started and closing the player sends no sign;
		// the 500 ms sleep gives any background request time to arrive.
		SharedPreferencesInfo.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("com.prisavo.player.tools.data.SharedPreferencesInfo.PlugP2P", true).commit();
		ActivityController<VideoPlayerActivity> player = play("p2p://127.0.0.1/channel");
		assertEquals(null, nextService());
		player.get().closeFinish();
		Thread.sleep(500);
		assertTrue(signs.requests().isEmpty());

		SharedPreferencesInfo.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("com.prisavo.player.tools.data.SharedPreferencesInfo.PlugP2P", false).commit();
		player = play("p2p://127.0.0.1/channel");
		assertEquals("com.prisavo.p2p", nextService().getAction());
		Player.surface(player.get());
		player.get().closeFinish();
		Idle.until(() -> signs.requests().size() >= 2);
		assertTrue(signs.requests().contains("/p2p/start?path=p2p%3A%2F%2F127.0.0.1%2Fchannel"));
		assertTrue(signs.requests().contains("/p2p/stop?path=p2p%3A%2F%2F127.0.0.1%2Fchannel"));
	}

	@Test
	public void plugOrderPicksByActionProtocolAndTypeInKeyOrder() {
		// Rules are separated by '#', and each rule has four '+' fields: action, protocol, type
		// and '|'-joined plugins, each with a '_' key. For hlive/http/flv all three full rules
		// match, giving flvtots_b, p2p_c, security_c and othertots_a; security replaces p2p under
		// key c, "bad" carries no key and is dropped, and "too+few" is ignored. The result is then
		// sorted by key a, b, c.
		String order = "all+all+all+com.prisavo.flvtots_b|com.prisavo.p2p_c#"
				+ "com.prisavo.player.hlive+http|https+flv|f4v+com.prisavo.security_c#"
				+ "com.prisavo.player.hlive+http+flv+com.prisavo.othertots_a|bad#too+few#";
		assertEquals(Arrays.asList("com.prisavo.othertots", "com.prisavo.flvtots", "com.prisavo.security"),
				PlugPriority.getPlugAction(null, "com.prisavo.player.hlive", "http", "flv", order));
		assertEquals(Arrays.asList("com.prisavo.flvtots", "com.prisavo.p2p"),
				PlugPriority.getPlugAction(null, "com.prisavo.player.hvod", "http", "flv", order));
		// With null inputs only the all+all+all rule matches; with a null order string the result
		// is null rather than an empty list.
		assertEquals(Arrays.asList("com.prisavo.flvtots", "com.prisavo.p2p"),
				PlugPriority.getPlugAction(null, null, null, null, order));
		assertEquals(null, PlugPriority.getPlugAction(null, "a", "b", "c", null));
		SharedPreferencesInfo.getSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("com.prisavo.player.tools.data.SharedPreferencesInfo.PlugP2P", true)
				.putBoolean("com.prisavo.player.tools.data.SharedPreferencesInfo.PlugFlvToTs", true).commit();
		// Both plugins of the matching rule have their preference set to true, which removes them
		// and leaves an empty list rather than null.
		assertEquals(Arrays.asList(), PlugPriority.getPlugAction(null, "x", "y", "z", order));
	}

	@Test
	public void aBindingStoppedBeforeItConnectsIsReleased() {
		install("com.prisavo.security");
		PlugSecurity plug = new PlugSecurity(RuntimeEnvironment.getApplication());
		// onStartPlay returns true once the bind is requested; stopping before the connection
		// arrives must still unbind, leaving no bound connection.
		assertTrue(plug.onStartPlay(FLV));
		plug.onStopPlay();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
	}
}
