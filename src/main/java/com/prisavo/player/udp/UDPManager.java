package com.prisavo.player.udp;

import android.content.Intent;
import android.content.SharedPreferences;

import com.prisavo.player.VideoPlayerActivity;
import com.prisavo.player.tools.data.SharedPreferencesInfo;

/**
 * The player's handle on UdpRemoteService: saves the role chosen in the remote-control dialog
 * (SP_UDP_PLAY_STATE) and tells the service to open or close its side.
 */
public class UDPManager {
	public static final String UDP_TV = "com.prisavo.player.VideoPlayerActivity.UDP_TV";
	public static final String UDP_REMOTE = "com.prisavo.player.VideoPlayerActivity.UDP_REMOTE";
	public static final String UDP_PLAYER = "com.prisavo.player.VideoPlayerActivity.UDP_PLAYER";

	private VideoPlayerActivity mContext;
	/** The side to open once the phone's link has closed (0: none). */
	private int reopen;

	public UDPManager(VideoPlayerActivity mContext) {
		this.mContext = mContext;
	}

	private String saveState(String state) {
		SharedPreferences sp = SharedPreferencesInfo.getSharedPreferences(mContext);
		String old = sp.getString(SharedPreferencesInfo.SP_UDP_PLAY_STATE, UDP_PLAYER);
		sp.edit().putString(SharedPreferencesInfo.SP_UDP_PLAY_STATE, state).commit();
		return old;
	}

	private void startService(int remoteState) {
		Intent intent = new Intent(mContext, UdpRemoteService.class);
		intent.putExtra("com.prisavo.player.udp.REMOTE_STATE_KEY", remoteState);
		if (remoteState == UdpRemoteService.OPEN_REMOTE) {
			intent.putExtra("com.prisavo.player.udp.PLAY_LIST_MANAGER_KEY", mContext.getPlayListManager());
		}
		mContext.startService(intent);
	}

	/** Closes the side that the old role opened. */
	private void close(String old) {
		if (UDP_TV.equals(old)) {
			startService(UdpRemoteService.CLOSE_TV);
		} else if (UDP_REMOTE.equals(old)) {
			startService(UdpRemoteService.CLOSE_REMOTE);
		}
	}

	/**
	 * Opens a role with the password just saved, closing the open side first, the same role
	 * included. A TV closes at once. A phone's link reports its close to the player, which calls
	 * udpNoConnection; the role is opened there, so that the report does not drop it.
	 */
	private void open(String state, int remoteState) {
		String old = saveState(state);
		close(old);
		if (UDP_REMOTE.equals(old)) {
			reopen = remoteState;
		} else {
			startService(remoteState);
		}
	}

	/** This device becomes the TV: it receives and plays what a phone sends. */
	public void udpStartServer() {
		open(UDP_TV, UdpRemoteService.OPEN_TV);
	}

	/** This device becomes the phone: it connects to the TV and drives it. */
	public void udpIsConnected() {
		open(UDP_REMOTE, UdpRemoteService.OPEN_REMOTE);
	}

	/** Back to a plain player: the open side is closed; or the closed phone's link makes way for the chosen role. */
	public void udpNoConnection() {
		if (reopen != 0) {
			startService(reopen);
			reopen = 0;
			return;
		}
		close(saveState(UDP_PLAYER));
	}

	/**
	 * The phone's link lives with its player, so closing the player drops it; a TV keeps
	 * listening.
	 */
	public void udpFinishActivity() {
		if (UDP_REMOTE.equals(SharedPreferencesInfo.getSharedPreferences(mContext).getString(SharedPreferencesInfo.SP_UDP_PLAY_STATE, UDP_PLAYER))) {
			udpNoConnection();
		}
	}
}
