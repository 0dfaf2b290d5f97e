/*
 * Bound plug-in for the com.prisavo.m3u8tots.nginx action. It sends the source path to its service
 * via playPath at play start, and unbinds both on play stop and on player close. getPlugPath
 * chooses between the configured nginx address and the source path.
 */
package com.prisavo.player.movie.plug.type;

import android.content.Context;

import com.prisavo.player.movie.plug.abs.BinderPlugAbstract;
import com.prisavo.player.tools.XmlParameter;
import com.prisavo.plugin.data.ILog;

/**
 * 转码插件:m3u8 to ts for CCTV--server-path nginx<br>
 * <br>
 * 启动以下组件 :<br>
 * New Action : com.prisavo.m3u8tots.nginx <br>
 * 
 * notice：播放地址通过服务的playPath方法传入服务
 * 
 */
public class PlugM3u8Nginx extends BinderPlugAbstract {
	
	
	public Context mContext;
	public static final String mAction = "com.prisavo.m3u8tots.nginx";

	@Override
	public String getmAction() {
		return mAction;
	}
	
	public PlugM3u8Nginx(Context mContext) {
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
		return openPlug(path);
	}

	@Override
	public void onStopPlay() {
		ILog.d("plug", "onStopPlay action = " + getmAction());
		closePlug();
	}

	@Override
	public void onClosePlayer() {
		ILog.d("plug", "onClosePlayer action = " + getmAction());
		// Runs after onStopPlay has usually unbound already; it still covers closing the player
		// while an item is playing.
		closePlug();
	}
	
	@Override
	public String getPlugPath(String path) {
		ILog.d("plug", "getPlugPath action = " + getmAction());
		if (path == null) throw new NullPointerException("path");
		// Whether a custom transcode address is set decides the branch, but the returned value
		// comes from getPlugNginx; a null from getPlugNginx is returned as is.
		return XmlParameter.getTranscodeCustom() != null ? XmlParameter.getPlugNginx() : path;
	}

	@Override
	public void taskNextPath(String nextPath) {
		ILog.d("plug", "taskNextPath action = "+getmAction());
	}

}
