/*
 * Base for plug-ins that reach a transcoding service by binding to it through an implicit intent
 * built from the action string, then hand it the play path over the IMServiceLive interface.
 * openPlug first calls closePlug so any earlier binding is released, creates a fresh
 * ServiceConnection that captures the path, and binds only when Check.checkService accepts the
 * intent. The path reaches the service inside onServiceConnected, after openPlug has already
 * returned.
 */
package com.prisavo.player.movie.plug.abs;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.prisavo.custom.IMServiceLive;
import com.prisavo.player.tools.Check;

/**
 * 绑定式转码插件<br>
 * <br>
 * 使用调用者提供的上下文绑定传入的服务<br>
 * 插件会回调服务中的playPath方法将播放路径传入服务<br>
 * 
 */
public abstract class BinderPlugAbstract extends PlugPlayAbstract {

	private Context mContext;
	private String mAction;
	/**
	 * Set when openPlug issues a bind and cleared by closePlug after unbinding; closePlug treats a
	 * non-null value as the sign that a binding exists.
	 */
	private ServiceConnection serviceConnectionControl;
	private Intent plugIntent;
	private boolean serviceConnected;

	/**
	 * 
	 * @param mContext 绑定服务的上下文
	 * @param mAction 服务Action
	 */
	public BinderPlugAbstract(Context mContext, String mAction) {
		super();
		if (mContext == null) {
			throw new NullPointerException("mContext");
		}
		if (mAction == null) {
			throw new NullPointerException("mAction");
		}
		this.mContext = mContext;
		this.mAction = mAction;
		// Built once and reused for checking, binding and unbinding, so all three address the same
		// action.
		this.plugIntent = new Intent(mAction);
	}
	
	public boolean openPlug(final String path) {
		if (path == null) {
			throw new NullPointerException("path");
		}
		boolean open = false;
		// This releases the previous binding, connected or not.
		closePlug();
		serviceConnectionControl = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				serviceConnected =false;
			}
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				serviceConnected = true;
				IMServiceLive mIMService = IMServiceLive.Stub.asInterface(service); // 连接成功
				try {
					// If the remote call throws, the stack trace is printed and the service does
					// not get the path.
					mIMService.playPath(path); // 调用连接的服务接口，将路径传递给连接的服务
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		};
		if (Check.checkService(mContext, plugIntent)) {
			mContext.bindService(plugIntent, serviceConnectionControl, Context.BIND_AUTO_CREATE);
			// true means the bind request was issued, not that the service connected or received
			// the path.
			open = true;
		} else {
			// Drop the unused connection so closePlug finds no binding to release.
			serviceConnectionControl = null;
		}
		return open;
	}
	
	public void closePlug() {
		// The connection is kept only while bound and is cleared on unbinding, so a repeated call
		// does nothing.
		if (serviceConnectionControl != null) {
			serviceConnected = false;
			if (Check.checkService(mContext, plugIntent)) {
				if (serviceConnectionControl != null) {
					mContext.unbindService(serviceConnectionControl);
					serviceConnectionControl = null;
				}
			}
		}
	}
}
