/*
 * Base for plug-ins that run their service as a started, unbound service addressed by an implicit
 * intent built from the action string. openPlug starts it when Check.checkService accepts the
 * intent and records that it did. closePlug stops it only while that record is set, and clears the
 * record first, so a second call does nothing.
 */
package com.prisavo.player.movie.plug.abs;

import android.content.Context;
import android.content.Intent;

import com.prisavo.player.tools.Check;

/**
 * 非绑定式转码插件<br>
 * <br>
 * 在播放路径传入时启动服务<br>
 * 在播放退出时获取到启动服务的Intent，调用停止
 * 
 */
public abstract class UnBinderPlugAbstract extends PlugPlayAbstract {


	private Context mContext;
	private String mAction;
	private Intent plugIntent;
	/**
	 * Records only that startService was called; it does not track whether the service is actually
	 * running.
	 */
	private boolean ServiceConnected;
	
	/**
	 * 
	 * @param mContext 启动服务的上下文
	 * @param mAction 服务Action
	 */
	public UnBinderPlugAbstract(Context mContext, String mAction) {
		super();
		if (mContext == null) {
			throw new NullPointerException("mContext");
		}
		if (mAction == null) {
			throw new NullPointerException("mAction");
		}
		this.mContext = mContext;
		this.mAction = mAction;
		this.plugIntent = new Intent(mAction);
	}


	public boolean openPlug() {
		boolean open = false;
		if (Check.checkService(mContext, plugIntent)) {
			mContext.startService(plugIntent);
			ServiceConnected = true;
			open = true;
		}
		return open;
	}
	
	public void closePlug() {
		if (ServiceConnected) {
			ServiceConnected = false;
			if (Check.checkService(mContext, plugIntent)) {
				mContext.stopService(plugIntent);
			}
		}
	}
	
	

}
