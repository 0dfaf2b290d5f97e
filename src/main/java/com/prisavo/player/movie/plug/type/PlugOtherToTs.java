/*
 * Started-service plug-in for the com.prisavo.othertots action. It starts the service when play
 * begins, leaves it running when an item stops, and stops it on player close. getPlugPath rejects
 * null and otherwise returns the source path unchanged.
 */
package com.prisavo.player.movie.plug.type;

import android.content.Context;

import com.prisavo.player.movie.plug.abs.UnBinderPlugAbstract;
import com.prisavo.plugin.data.ILog;

/**
 * 转码插件：othertots<br>
 * <br>
 * 启动以下组件 :<br>
 * New Action : com.prisavo.othertots <br>
 * 
 */
public class PlugOtherToTs extends UnBinderPlugAbstract {
	
	public Context mContext;
	public static final String mAction = "com.prisavo.othertots";

	@Override
	public String getmAction() {
		return mAction;
	}
	
	public PlugOtherToTs(Context mContext) {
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
		// The return value is false when Check.checkService rejects the intent, in which case no
		// service is started.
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
