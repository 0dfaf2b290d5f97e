package com.prisavo.player.udp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prisavo.player.tools.data.SharedPreferencesInfo;

public class UdpStartupReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context mContext, Intent intent) {
		String remoteState = SharedPreferencesInfo.getSharedPreferences(mContext).getString("com.prisavo.player.tools.data.SharedPreferencesInfo.SP_REMOTE_STATE", "com.prisavo.player.VideoPlayerActivity.UDP_PLAYER");
		Intent serviceIntent;
		if(remoteState.equals("com.prisavo.player.VideoPlayerActivity.UDP_TV")){
			serviceIntent = new Intent(mContext, UdpRemoteService.class);
			serviceIntent.putExtra("com.prisavo.player.udp.REMOTE_STATE_KEY", UdpRemoteService.OPEN_TV);
			mContext.startService(serviceIntent);
		}else if(remoteState.equals("com.prisavo.player.VideoPlayerActivity.UDP_REMOTE")){
		}else if(remoteState.equals("com.prisavo.player.VideoPlayerActivity.UDP_PLAYER")){
			
		}
	}

}
