/*
 * Runs the UDP remote within one process: VideoPlayerActivity with UdpRemoteService plays the TV,
 * and UClient and UServer instances play the phone. setUp refuses to run unless every network
 * interface is loopback, then starts a player on two local clips. remoteDialog picks a role and
 * password through the player's options menu. runStartedServices feeds each resulting service
 * intent into a single UdpRemoteService instance, as Android would. The password picks the
 * multicast group through getHostName, and member checks that group in the kernel's
 * /proc/net/igmp. tearDown picks the unconnect role, so each test ends disconnected.
 */
package com.prisavo.player.udp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prisavo.player.Idle;
import com.prisavo.player.Player;
import com.prisavo.player.R;
import com.prisavo.player.VideoPlayerActivity;
import com.prisavo.player.movie.PlayListManager;
import com.prisavo.player.tools.XmlParameter;
import com.prisavo.player.tools.data.SharedPreferencesInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The phone-to-TV remote over UDP multicast. Packets must not leave this machine: the run puts
 * the tests in a network namespace that has only loopback, with multicast routed to it (README).
 */
@RunWith(RobolectricTestRunner.class)
public class UdpRemoteTest {
	private static final String A = "/mnt/v/a.mp4", B = "/mnt/v/b.mp4";
	/**
	 * Fields of a command frame are joined with this separator, as in "20018" + SEP + "1".
	 */
	private static final String SEP = UdpRemoteService.udpSeparator;
	private VideoPlayerActivity activity;
	/** The one running instance, as Android keeps it between start commands. */
	private ServiceController<UdpRemoteService> service;

	@Before
	public void setUp() throws Exception {
		// Any interface that is not loopback fails the test before anything is sent.
		for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
			assertTrue("UDP tests run only where multicast stays on loopback (see README): " + ni, ni.isLoopback());
		}
		Player.fresh();
		Player.wired();
		Player.clip(A, 60000);
		Player.clip(B, 60000);
		Player.clip("http://127.0.0.1:1/s.ts", 60000);
		activity = Player.start(Player.files(A, B));
	}

	@After
	public void tearDown() throws Exception {
		remoteDialog("", R.id.udpUnconnectRadioButton);
	}

	/** Chooses a role in the player's remote-control dialog and lets the service act on it. */
	private void remoteDialog(String password, int role) throws Exception {
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		// Options item 3 opens the remote dialog, which is then the latest alert dialog.
		activity.onOptionsItemSelected(menu.findItem(3));
		AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.remotePassEditText)).setText(password);
		((RadioButton) dialog.findViewById(role)).setChecked(true);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Clicking OK posts work on the main looper that may start the service, so idling comes
		// before draining the started intents.
		ShadowLooper.idleMainLooper();
		runStartedServices();
	}

	private void runStartedServices() throws InterruptedException {
		Intent intent;
		// A start command can start further services; each round sleeps 300 ms for background
		// threads, idles the looper, and repeats while an intent is still pending.
		do {
			while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
				if (service == null) {
					// The controller is built from the first intent only; every later intent goes
					// to that same instance.
					service = Robolectric.buildService(UdpRemoteService.class, intent).create();
				}
				service.withIntent(intent).startCommand(0, 1);
			}
			Thread.sleep(300);
			ShadowLooper.idleMainLooper();
		} while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
	}

	/** The receiving side as the TV has it, collecting whole frames. */
	private static List<String> listen(String password) throws Exception {
		List<String> frames = new CopyOnWriteArrayList<>();
		StringBuilder frame = new StringBuilder();
		new UServer(Integer.valueOf(XmlParameter.getParaUDPPort()), UdpRemoteService.getHostName(password)) {
			public void receiverUdpData(String data) {
				// A head marker resets the buffer, data packets are appended in order, and an end
				// marker stores the whole frame; a frame is kept only when its end marker arrives.
				if (data.contains("#udphead#")) {
					frame.setLength(0);
				} else if (data.contains("#udpend#")) {
					frames.add(frame.toString());
				} else {
					frame.append(data);
				}
			}
		};
		joined(password);
		return frames;
	}

	/** Waits until a socket of this host has joined the password's group. */
	private static void joined(String password) throws Exception {
		Idle.until(() -> member(password));
	}

	/** Whether a socket of this host is in the password's group, as /proc/net/igmp lists it. */
	private static boolean member(String password) {
		try {
			byte[] b = InetAddress.getByName(UdpRemoteService.getHostName(password)).getAddress();
			// /proc/net/igmp lists group addresses as hex bytes in reverse order, so bytes 1, 2,
			// 3, 4 become "04030201".
			String group = String.format("%02X%02X%02X%02X", b[3], b[2], b[1], b[0]);
			return new String(Files.readAllBytes(Paths.get("/proc/net/igmp"))).contains(group);
		} catch (IOException e) {
			// An unreadable igmp file counts as not being a member.
			return false;
		}
	}

	@Test
	public void theTvActsOnFramedCommands() throws Exception {
		remoteDialog("123456", R.id.udpServiceRadioButton);
		assertEquals(UdpRemoteService.OPEN_TV, UdpRemoteService.getUdpPlayerUseState());
		joined("123456");
		PlayListManager phone = new PlayListManager();
		phone.setCurrentName(A + "\n" + B + "\n");
		phone.setCurrentTitle("a.mp4\nb.mp4\n");
		phone.setCurrentAction("com.prisavo.player.hvod");
		// Creating the client starts the link: the phone announces itself and sends its two-clip
		// list with titles and action.
		UClient uc = new UClient(phone, Integer.valueOf(XmlParameter.getParaUDPPort()), UdpRemoteService.getHostName("123456"));
		// The TV records the phone's address as the server IP, which in one process equals the
		// client IP.
		Idle.until(() -> UdpRemoteService.getServerIp() != null);
		assertEquals(String.valueOf(UdpRemoteService.getClientIp()), UdpRemoteService.getServerIp());
		// The TV releases its media player to switch to the phone's list; surface then prepares A.
		Idle.until(() -> activity.getmVideoView().getmMediaPlayer() == null);
		Player.surface(activity);
		assertEquals(2, activity.getmPlayList().getPlayVideoList().size());
		assertEquals(A, Player.current(activity));

		// Observed effects: 20009 toggles pause, 20012 raises the volume by one, 20018 with an
		// index selects that clip, 20015 plays a new path with its action and DATA, and 20020 ends
		// the link, clearing the server IP.
		uc.sendData("20009");
		Idle.until(() -> !activity.getmVideoView().isPlaying());
		assertFalse(activity.getmVideoView().isPlaying());
		uc.sendData("20009");
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
		uc.sendData("20012");
		Idle.until(() -> audio.getStreamVolume(AudioManager.STREAM_MUSIC) == volume + 1);
		assertTrue(activity.getmVideoView().isPlaying());
		assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		uc.sendData("20018" + SEP + "1");
		Idle.until(() -> B.equals(Player.current(activity)));
		Player.surface(activity);
		assertEquals(B, Player.current(activity));

		uc.sendData("20015" + SEP + "http://127.0.0.1:1/s.ts" + SEP + "com.prisavo.player.hvod" + SEP + "[{\"title\":\"S\"}]");
		Idle.until(() -> "http://127.0.0.1:1/s.ts".equals(Player.current(activity)));
		Player.surface(activity);
		assertTrue(activity.getmVideoView().isPlaying());

		uc.sendData("20020");
		Idle.until(() -> UdpRemoteService.getServerIp() == null);
		assertNull(UdpRemoteService.getServerIp());
		uc.cancel();
	}

	@Test
	public void aTvChosenAgainHearsOnlyItsNewPassword() throws Exception {
		remoteDialog("905517", R.id.udpServiceRadioButton);
		joined("905517");
		remoteDialog("314159", R.id.udpServiceRadioButton);
		joined("314159");
		int port = Integer.valueOf(XmlParameter.getParaUDPPort());
		// After the password changes, a client on the old group gets no server IP within 300 ms,
		// while one on the new group connects.
		UClient old = new UClient(new PlayListManager(), port, UdpRemoteService.getHostName("905517"));
		Thread.sleep(300);
		assertNull(UdpRemoteService.getServerIp());
		UClient phone = new UClient(new PlayListManager(), port, UdpRemoteService.getHostName("314159"));
		Idle.until(() -> UdpRemoteService.getServerIp() != null);
		assertEquals(String.valueOf(UdpRemoteService.getClientIp()), UdpRemoteService.getServerIp());
		phone.sendData("20020");
		Idle.until(() -> UdpRemoteService.getServerIp() == null);
		old.cancel();
		phone.cancel();
	}

	/** UClient cuts every 200 characters at most and the TV trims each packet, so no whitespace may sit at a cut. */
	@Test
	public void whitespaceAtACutReachesTheTv() throws Exception {
		remoteDialog("246810", R.id.udpServiceRadioButton);
		joined("246810");
		String head = "20016" + SEP;
		String a = "/mnt/v/" + "a".repeat(200 - head.length() - 7); // its newline begins the second 200 characters
		String b = "/mnt/v/" + "b".repeat(399 - 201 - 7) + " 1/ep1.mkv"; // its space ends the second 200
		Player.clip(a, 60000);
		Player.clip(b, 60000);
		PlayListManager phone = new PlayListManager();
		phone.setCurrentName(a + "\n" + b + "\n");
		phone.setCurrentTitle("a\nb\n");
		phone.setCurrentAction("com.prisavo.player.hvod");
		UClient uc = new UClient(phone, Integer.valueOf(XmlParameter.getParaUDPPort()), UdpRemoteService.getHostName("246810"));
		// The list is only right if both characters at the cuts survive: a must be current, with
		// the old media player released, and index 1 must give b with its space intact.
		Idle.until(() -> a.equals(Player.current(activity)) && activity.getmVideoView().getmMediaPlayer() == null);
		Player.surface(activity);
		assertEquals(2, activity.getmPlayList().getPlayVideoList().size());
		assertEquals(a, Player.current(activity));
		assertTrue(activity.getmVideoView().isPlaying());
		uc.sendData("20018" + SEP + "1");
		Idle.until(() -> b.equals(Player.current(activity)));
		assertEquals(b, Player.current(activity));
		uc.sendData("20020");
		Idle.until(() -> UdpRemoteService.getServerIp() == null);
		uc.cancel();
	}

	@Test
	public void thePhoneSendsItsControlsInsteadOfActing() throws Exception {
		// The listener joins the group before the phone role is picked, so the first frames are
		// not missed.
		List<String> tv = listen("654321");
		remoteDialog("654321", R.id.udpConnectRadioButton);
		Idle.until(() -> tv.size() >= 2);
		// On connecting, the phone first sends 20019 with its own IP, then 20016 with its list,
		// starting with A and B.
		assertEquals("20019" + SEP + UdpRemoteService.getClientIp(), tv.get(0));
		assertTrue(tv.get(1).startsWith("20016" + SEP + A + "\n" + B));
		assertEquals(activity.getString(R.string.play_connecting),
				((TextView) activity.findViewById(R.id.udpTextView)).getText().toString());

		// In the phone role, pause and a user seek are sent as 20009 and 20000 with the progress
		// value rather than acting locally, so the local video keeps playing.
		Player.controller().findViewById(R.id.pause).performClick();
		SeekBar bar = (SeekBar) Player.controller().findViewById(R.id.mediacontroller_progress);
		shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 250, true);
		Idle.until(() -> tv.size() >= 4);
		assertEquals("20009", tv.get(2));
		assertEquals("20000" + SEP + "250", tv.get(3));
		assertTrue(activity.getmVideoView().isPlaying());
	}

	@Test
	public void playerModeDropsTheLinkAndABootRestartsTheTv() throws Exception {
		remoteDialog("112233", R.id.udpServiceRadioButton);
		// Going back to player mode sets CLOSE_TV and stores UDP_PLAYER in the remote-state
		// preference.
		remoteDialog("112233", R.id.udpUnconnectRadioButton);
		assertEquals(UdpRemoteService.CLOSE_TV, UdpRemoteService.getUdpPlayerUseState());
		assertEquals("com.prisavo.player.VideoPlayerActivity.UDP_PLAYER", SharedPreferencesInfo.getSharedPreferences(activity)
				.getString("com.prisavo.player.tools.data.SharedPreferencesInfo.SP_REMOTE_STATE", null));

		remoteDialog("112233", R.id.udpServiceRadioButton);
		// With the service role picked again, a boot broadcast starts UdpRemoteService with
		// OPEN_TV in its state extra.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UdpRemoteService.class.getName(), started.getComponent().getClassName());
		assertEquals(UdpRemoteService.OPEN_TV, started.getIntExtra("com.prisavo.player.udp.REMOTE_STATE_KEY", 0));
	}

	/** Android may kill the TV's service and start it again later with no intent. */
	@Test
	public void aDestroyedTvLeavesItsGroupAndARestartJoinsItAgain() throws Exception {
		remoteDialog("135790", R.id.udpServiceRadioButton);
		joined("135790");
		// Destroying the service must leave the group within 2.5 s; a fresh instance started with
		// a null intent, as after a kill, must join the same password's group again.
		service.destroy();
		service = null;
		Thread.sleep(2500);
		assertFalse(member("135790"));
		service = Robolectric.buildService(UdpRemoteService.class).create();
		service.get().onStartCommand(null, 0, 1);
		joined("135790");
		assertTrue(member("135790"));
	}

	@Test
	public void aServerCancelledAtOnceNeverStaysInItsGroup() throws Exception {
		// A server cancelled right after it is built must not be a member of its group 500 ms
		// later.
		new UServer(Integer.valueOf(XmlParameter.getParaUDPPort()), UdpRemoteService.getHostName("975310")) {
			public void receiverUdpData(String data) {
			}
		}.cancel();
		Thread.sleep(500);
		assertFalse(member("975310"));
	}

	@Test
	public void aRefusedPasswordThenTheRightOneConnects() throws Exception {
		// "12a" is refused: a toast shows the connect error and no client is created; the password
		// "270384" then creates the client.
		remoteDialog("12a", R.id.udpConnectRadioButton);
		Idle.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(activity.getString(R.string.udp_connect_error), ShadowToast.getTextOfLatestToast());
		assertNull(UdpRemoteService.getUc());
		remoteDialog("270384", R.id.udpConnectRadioButton);
		Idle.until(() -> UdpRemoteService.getUc() != null);
		assertTrue(UdpRemoteService.getUc() != null);
	}
}
