package com.prisavo.player.udp;

import com.prisavo.player.movie.PlayListManager;
import com.prisavo.player.service.PlayerService;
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
 * #udpend#. On connecting it tells the TV who it is (REMOTE_IP_KEY) and what the phone plays
 * (START_WEB_NEW_PLAYER for a stream, START_NATIVE_NEW_PLAYER for local files).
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
		sendData(PlayerService.REMOTE_IP_KEY + sep + UdpRemoteService.getClientIp());
		if (playListManager.getCurrentUri() != null) {
			sendData(PlayerService.START_WEB_NEW_PLAYER + sep + playListManager.getCurrentUri() + sep + playListManager.getCurrentAction() + sep
					+ playListManager.getCurrentJson());
		} else if (playListManager.getCurrentName() != null) {
			sendData(PlayerService.START_NATIVE_NEW_PLAYER + sep + playListManager.getCurrentName() + sep + playListManager.getCurrentAction() + sep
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
					for (int i = 0, end; i < data.length(); i = end) {
						end = cut(data, i);
						send(data.substring(i, end));
					}
					send("#udpend#");
				} catch (Exception e) {
					ILog.d(LOGTAG, "sendData " + e);
				}
			}
		});
	}

	/**
	 * Where the packet that begins at start ends: at most CHUNK characters on, and, where the data
	 * allows, neither beside whitespace, which the receiver trims off every packet, nor inside a
	 * surrogate pair.
	 */
	private static int cut(String data, int start) {
		int end = Math.min(data.length(), start + CHUNK);
		for (int e = end; e < data.length() && e > start; e--) {
			if (data.charAt(e - 1) > ' ' && data.charAt(e) > ' ' && !Character.isHighSurrogate(data.charAt(e - 1))) {
				return e;
			}
		}
		return end;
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
