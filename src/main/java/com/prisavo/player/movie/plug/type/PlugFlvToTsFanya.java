/*
 * Bound plug-in for the com.prisavo.flvtots.fanya action. onStartPlay binds the service and passes
 * it the source path through openPlug, and onStopPlay unbinds it, so each played item gets its own
 * binding. onClosePlayer only logs.
 */
package com.prisavo.player.movie.plug.type;

import android.content.Context;

import com.prisavo.player.movie.plug.abs.BinderPlugAbstract;
import com.prisavo.player.tools.XmlParameter;
import com.prisavo.plugin.data.ILog;

/**
 * 转码插件:flvtots custom device<br>
 * <br>
 * 启动以下组件 :<br>
 * New Action : com.prisavo.flvtots.fanya <br>
 * 
 * notice：播放地址通过服务的playPath方法传入服务
 * 
 */
public class PlugFlvToTsFanya extends BinderPlugAbstract {
	
	
	public Context mContext;
	public static final String mAction = "com.prisavo.flvtots.fanya";

	@Override
	public String getmAction() {
		return mAction;
	}
	
	public PlugFlvToTsFanya(Context mContext) {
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
		// A configured custom transcode address replaces the source path rather than prefixing it,
		// while the real path goes to the service through playPath. The setting is read twice, so
		// the returned value comes from the second read.
		return XmlParameter.getTranscodeCustom() != null ? XmlParameter.getTranscodeCustom() : path;
	}

	@Override
	public void taskNextPath(String nextPath) {
		ILog.d("plug", "taskNextPath action = "+getmAction());
	}

}
