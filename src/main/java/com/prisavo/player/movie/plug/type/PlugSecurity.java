/*
 * Bound plug-in for com.prisavo.security. It binds its service with the source path at play start
 * and unbinds at play stop; closing the player only logs. getPlugPath reads a configured value of
 * the form suffix#request-URL. It appends the suffix to the source path, then appends the text
 * returned by a GET to the request URL.
 */
package com.prisavo.player.movie.plug.type;

import android.content.Context;

import com.prisavo.player.movie.plug.abs.BinderPlugAbstract;
import com.prisavo.player.tools.XmlParameter;
import com.prisavo.plugin.data.ILog;
import com.prisavo.plugin.http.HttpRequester;

import java.util.Objects;

/**
 * 防盗链转码插件<br>
 * <br>
 * 启动以下组件 :<br>
 * New Action : com.prisavo.security <br>
 * 
 * notice： file://abc.ts#get-token #为分隔标识符,前段为拼接路径,后段为请求(get)实时获取标识位置
 * 
 */
public class PlugSecurity extends BinderPlugAbstract {

	public Context mContext;
	public static final String mAction = "com.prisavo.security";

	@Override
	public String getmAction() {
		return mAction;
	}
	
	public PlugSecurity(Context mContext) {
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
	}
	
	@Override
	public String getPlugPath(String path) {
		ILog.d("plug", "getPlugPath action = " + getmAction());
		if (path == null) throw new NullPointerException("path");
		String plugSecurity = XmlParameter.getPlugCustomSecurity();
		if (plugSecurity != null) {
			plugSecurity = plugSecurity.trim();
			String[] units = plugSecurity.split("#");
			if (units.length == 2) {
				path += units[0];
				// This is a blocking HTTP request, which is why onAsynPlugPath runs it off the
				// caller's thread. A null result appends nothing.
				path += Objects.toString(HttpRequester.httpGetQueryResult(units[1]), "");
			}
		}
		return path;
	}

	@Override
	public void taskNextPath(String nextPath) {
		ILog.d("plug", "taskNextPath action = " + getmAction());
	}

}
