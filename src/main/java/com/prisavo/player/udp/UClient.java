package com.prisavo.player.udp;

import com.prisavo.player.movie.PlayListManager;
import com.prisavo.plugin.data.ILog;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The phone's side of the remote: sends framed commands to the TV's group (hostName:port). A
 * frame is the packet #udphead#, the data in packets that fit UServer's 640-byte buffer, then
 * #udpend#. On connecting it tells the TV who it is (20019) and what the phone plays (20015 for a
 * stream, 20016 for local files).
 */
public class UClient {
	private static final String LOGTAG = "UClient";
	private static final int CHUNK = 200;

	private final ExecutorService sender = Executors.newSingleThreadExecutor();
	private final int port;
	private final String hostName;
	private MulticastSocket socket;

	public UClient(PlayListManager playListManager, int port, String hostName) {
		this.port = port;
		this.hostName = hostName;
		String sep = UdpRemoteService.udpSeparator;
		sendData("20019" + sep + UdpRemoteService.getClientIp());
		if (playListManager.getCurrentUri() != null) {
			sendData("20015" + sep + playListManager.getCurrentUri() + sep + playListManager.getCurrentAction() + sep
					+ playListManager.getCurrentJson());
		} else if (playListManager.getCurrentName() != null) {
			sendData("20016" + sep + playListManager.getCurrentName() + sep + playListManager.getCurrentAction() + sep
					+ playListManager.getCurrentTitle());
		}
	}

	public void sendData(final String data) {
		if (sender.isShutdown()) {
			return;
		}
		sender.execute(new Runnable() {
			public void run() {
				try {
					if (socket == null) {
						socket = new MulticastSocket();
						socket.setTimeToLive(1);
					}
					send("#udphead#");
					for (int i = 0; i < data.length(); i += CHUNK) {
						send(data.substring(i, Math.min(data.length(), i + CHUNK)));
					}
					send("#udpend#");
				} catch (Exception e) {
					ILog.d(LOGTAG, "sendData " + e);
				}
			}
		});
	}

	private void send(String part) throws Exception {
		byte[] bytes = part.getBytes(StandardCharsets.UTF_8);
		socket.send(new DatagramPacket(bytes, bytes.length, InetAddress.getByName(hostName), port));
	}

	public void cancel() {
		sender.execute(new Runnable() {
			public void run() {
				if (socket != null) {
					socket.close();
				}
			}
		});
		sender.shutdown();
	}
}
