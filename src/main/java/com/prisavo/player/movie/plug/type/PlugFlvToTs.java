/*
 * Plug-in for the com.prisavo.flvtots action that starts its service when play begins and stops it
 * only when the player closes, so the service stays up between items. getPlugPath prefixes the
 * source path with the configured flvtots transcode address. If ATen.isBuildModel() is true or no
 * address is configured, it returns the source path unchanged.
 */
package com.prisavo.player.movie.plug.type;

import android.content.Context;
import android.os.Build;

import com.prisavo.player.movie.box.ATen;
import com.prisavo.player.movie.plug.abs.UnBinderPlugAbstract;
import com.prisavo.player.tools.XmlParameter;
import com.prisavo.plugin.data.ILog;

/**
 * 转码插件:flvtots<br>
 * <br>
 * 启动以下组件 :<br>
 * New Action : com.prisavo.flvtots <br>
 * 
 * 
 */
public class PlugFlvToTs extends UnBinderPlugAbstract {
	
	public Context mContext;
	public String androidModel;
	public static final String mAction = "com.prisavo.flvtots";

	@Override
	public String getmAction() {
		return mAction;
	}
	
	public PlugFlvToTs(Context mContext) {
		super(mContext, mAction);
		this.mContext = mContext;
		androidModel = Build.MODEL;
	}

	@Override
	public void onReceiver() {
		ILog.d("plug", "onReceiver action = "+getmAction());
	}

	@Override
	public boolean onStartPlay(String path) {
		ILog.d("plug", "onStartPlay action = "+getmAction());
		return openPlug();
	}

	@Override
	public void onStopPlay() {
		ILog.d("plug", "onStopPlay action = "+getmAction());
	}

	@Override
	public void onClosePlayer() {
		ILog.d("plug", "onClosePlayer action = "+getmAction());
		closePlug();
	}
	
	@Override
	public String getPlugPath(String path) {
		ILog.d("plug", "getPlugPath action = "+getmAction());
		if (path == null) throw new NullPointerException("path");
		// Example: with configured prefix P and source path S the result is P immediately followed
		// by S, with no separator inserted.
		if (!ATen.isBuildModel() && XmlParameter.getTranscodeFlvtots() != null) {
			String plugPath =  XmlParameter.getTranscodeFlvtots();
			plugPath += path;
			
			return plugPath;
		}
		return path;
	}

	@Override
	public void taskNextPath(String nextPath) {
		ILog.d("plug", "taskNextPath action = "+getmAction());
	}

}
