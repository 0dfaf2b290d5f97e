/*
 * Started-service plug-in for the com.prisavo.m3u8tots.cctv.p2p action. The service is started at
 * every play start and stopped only on player close. getPlugPath returns the source path unchanged
 * after rejecting null.
 */
package com.prisavo.player.movie.plug.type;

import android.content.Context;

import com.prisavo.player.movie.plug.abs.UnBinderPlugAbstract;
import com.prisavo.plugin.data.ILog;

/**
 * 转码插件:m3u8 to ts for CCTV<br>
 * <br>
 * 启动以下组件 :<br>
 * New Action : com.prisavo.m3u8tots.cctv.p2p <br>
 * 
 * 
 */
public class PlugM3u8ToTsCCTVP2P extends UnBinderPlugAbstract {
	

	public Context mContext;
	public static final String mAction = "com.prisavo.m3u8tots.cctv.p2p";

	@Override
	public String getmAction() {
		return mAction;
	}
	
	public PlugM3u8ToTsCCTVP2P(Context mContext) {
		super(mContext, mAction);
		this.mContext = mContext;
	}

	@Override
	public void onReceiver() {
		ILog.d("plug", "onReceiver action = " + getmAction());
	}

	@Override
	public boolean onStartPlay(String path) {
		ILog.d("plug", "onStartPlay action = " + getmAction());
		// Called for each item, so startService may be issued again while the service is already
		// running; only onClosePlayer stops it.
		return openPlug();
	}

	@Override
	public void onStopPlay() {
		ILog.d("plug", "onStopPlay action = " + getmAction());
	}

	@Override
	public void onClosePlayer() {
		ILog.d("plug", "onClosePlayer action = " + getmAction());
		closePlug();
	}
	 
	@Override
	public String getPlugPath(String path) {
		ILog.d("plug", "getPlugPath action = " + getmAction());
		if (path == null) throw new NullPointerException("path");
		return path;
	}

	@Override
	public void taskNextPath(String nextPath) {
		ILog.d("plug", "taskNextPath action = "+getmAction());
	}

}
