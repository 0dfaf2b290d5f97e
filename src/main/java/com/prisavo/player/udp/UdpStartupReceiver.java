/*
 * Broadcast receiver that, when the saved role is UDP_TV, starts UdpRemoteService with the OPEN_TV
 * action so the multicast server starts. The remote and player roles start nothing.
 */
package com.prisavo.player.udp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prisavo.player.tools.data.SharedPreferencesInfo;

public class UdpStartupReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context mContext, Intent intent) {
		// A missing preference falls back to the player role.
		String remoteState = SharedPreferencesInfo.getSharedPreferences(mContext).getString(SharedPreferencesInfo.SP_UDP_PLAY_STATE, UDPManager.UDP_PLAYER);
		Intent serviceIntent;
		if(remoteState.equals(UDPManager.UDP_TV)){
			serviceIntent = new Intent(mContext, UdpRemoteService.class);
			serviceIntent.putExtra("com.prisavo.player.udp.REMOTE_STATE_KEY", UdpRemoteService.OPEN_TV);
			mContext.startService(serviceIntent);
		}else if(remoteState.equals(UDPManager.UDP_REMOTE)){
		}else if(remoteState.equals(UDPManager.UDP_PLAYER)){
			
		}
	}

}
