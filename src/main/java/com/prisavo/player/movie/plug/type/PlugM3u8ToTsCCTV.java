/*
 * Started-service plug-in for the com.prisavo.m3u8tots.cctv action. onStartPlay starts the
 * service, onStopPlay only logs, and onClosePlayer stops it, so the service outlives single items.
 * getPlugPath prefixes the configured m3u8-to-ts address to the source path, then passes the
 * joined string to FileTools.lastCodeReplayce with m3u8, a dot and ts.
 */
package com.prisavo.player.movie.plug.type;

import android.content.Context;

import com.prisavo.player.movie.plug.abs.UnBinderPlugAbstract;
import com.prisavo.player.tools.XmlParameter;
import com.prisavo.player.tools.file.FileTools;
import com.prisavo.plugin.data.ILog;

/**
 * 转码插件:m3u8 to ts for CCTV<br>
 * <br>
 * 启动以下组件 :<br>
 * New Action : com.prisavo.m3u8tots.cctv <br>
 * 
 * 
 */
public class PlugM3u8ToTsCCTV extends UnBinderPlugAbstract {
	
	public Context mContext;
	public static final String mAction = "com.prisavo.m3u8tots.cctv";

	@Override
	public String getmAction() {
		return mAction;
	}
	
	public PlugM3u8ToTsCCTV(Context mContext) {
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
		if (XmlParameter.getTranscodeM3u8totsCCTV() != null) {
			String plugPath =  XmlParameter.getTranscodeM3u8totsCCTV();
			plugPath += path;
			// Joining comes before the replacement, so the call works on the prefix and the source
			// path together. With no configured address, the source path is returned untouched.
			plugPath = FileTools.lastCodeReplayce(plugPath, "m3u8", ".", "ts");
			return plugPath;
		}
		return path;
	}

	@Override
	public void taskNextPath(String nextPath) {
		ILog.d("plug", "taskNextPath action = "+getmAction());
	}

}
