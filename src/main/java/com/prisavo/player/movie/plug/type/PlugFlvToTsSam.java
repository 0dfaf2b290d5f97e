/*
 * Bound plug-in for the com.prisavo.flvtots.sam action. It binds its service at play start,
 * sending the source path through playPath, and unbinds at play stop; closing the player only
 * logs. getPlugPath returns the source path unchanged.
 */
package com.prisavo.player.movie.plug.type;

import android.content.Context;

import com.prisavo.player.movie.plug.abs.BinderPlugAbstract;
import com.prisavo.plugin.data.ILog;

/**
 * 转码插件:flvtots<br>
 * <br>
 * 启动以下组件 :<br>
 * New Action : com.prisavo.flvtots.sam <br>
 * 
 * notice：播放地址通过服务的playPath方法传入服务
 * 
 */
public class PlugFlvToTsSam extends BinderPlugAbstract {
	
	
	public Context mContext;
	public static final String mAction = "com.prisavo.flvtots.sam";

	@Override
	public String getmAction() {
		return mAction;
	}
	
	public PlugFlvToTsSam(Context mContext) {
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
		// The result only says a bind was requested; the path arrives at the service later, once
		// the connection is made.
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
