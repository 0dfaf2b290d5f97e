/*
 * Started-service plug-in for com.prisavo.p2p that also sends HTTP signals when an item starts and
 * stops. onStartPlay records the source path and its URL-encoded form only when no item is
 * tracked, sends the start signal on a background thread, then starts the service. onStopPlay
 * sends the stop signal for the same encoded path and clears both fields, so the next onStartPlay
 * can track a new item. getP2PPath returns its argument unchanged.
 */
package com.prisavo.player.movie.plug.type;

import android.content.Context;

import com.prisavo.player.movie.plug.abs.UnBinderPlugAbstract;
import com.prisavo.player.tools.XmlParameter;
import com.prisavo.plugin.data.ILog;
import com.prisavo.plugin.http.HttpRequester;

import java.net.URLEncoder;

/**
 * 转码插件：P2P<br>
 * <br>
 * 启动以下组件 :<br>
 * New Action : com.prisavo.p2p <br>
 * 
 */
public class PlugP2P extends UnBinderPlugAbstract {
	
	public Context mContext;
	public static final String mAction = "com.prisavo.p2p";
	
	/**
	 * Set together in onStartPlay and cleared together in onStopPlay; both null means no item is
	 * tracked.
	 */
	private String currentPath;
	private String currentEncodePath;

	@Override
	public String getmAction() {
		return mAction;
	}
	
	public PlugP2P(Context mContext) {
		super(mContext, mAction);
		this.mContext = mContext;
	}

	@Override
	public void onReceiver() {
		ILog.d("plug", "onReceiver action = "+getmAction());
	}

	@Override
	public boolean onStartPlay(String path) {
		ILog.d("plug", "onStartPlay action = "+getmAction());
		String p2pPath = getP2PPath(path);
		if (p2pPath != null) {
			// If the previous item was never stopped, the new path is not recorded and no start
			// signal is sent for it.
			if (currentPath == null && currentEncodePath == null) {
				currentPath = path;
				// URLEncoder.encode(String) uses the platform default charset; the result is
				// appended to the start and stop signal URLs.
				currentEncodePath = URLEncoder.encode(p2pPath);
				startSign();
			}
		}
		// The service is started even when tracking was skipped or there is no start URL.
		return openPlug();
	}

	@Override
	public void onStopPlay() {
		ILog.d("plug", "onStopPlay action = "+getmAction());
		if (currentPath != null && currentEncodePath != null) {
			stopSign();
			currentPath = null;
			currentEncodePath = null;
		}
	}

	@Override
	public void onClosePlayer() {
		ILog.d("plug", "onClosePlayer action = "+getmAction());
	}
	
	@Override
	public String getPlugPath(String path) {
		ILog.d("plug", "getPlugPath action = "+getmAction());
		String p2pPath = getP2PPath(path);
		// Since getP2PPath returns its argument, this throws only for a null path.
		if (p2pPath == null) throw new NullPointerException("path");
		return p2pPath;
	}

	@Override
	public void taskNextPath(String nextPath) {
		ILog.d("plug", "taskNextPath action = "+getmAction());
		String p2pPath = getP2PPath(nextPath);
		if (p2pPath != null) {
			// The request runs on the caller's thread, unlike the start and stop signals.
			HttpRequester.httpGetQuery(p2pPath);
		}
	}
	
	private String getP2PPath(String path) {
		return path;
	}
	
	private void startSign() {
		//发送开始转码
		final String urlString = XmlParameter.getP2pStartSign();
		if (urlString != null && currentEncodePath != null) {
			final String url = urlString + currentEncodePath;
			new Thread() {
				@Override
				public void run() {
					super.run();
					HttpRequester.httpGetQuery(url);
				}
			}.start();
		}
	}
	
	private void stopSign() {
		//发送停止转码
		final String urlString = XmlParameter.getP2pStopSign();
		if (urlString != null && currentEncodePath != null) {
			// The URL is built before the thread starts, so onStopPlay can clear the fields right
			// after this call without affecting the request.
			final String url = urlString + currentEncodePath;
			new Thread() {
				@Override
				public void run() {
					super.run();
					HttpRequester.httpGetQuery(url);
				}
			}.start();
		}
	}
	
	private void requestList() {
		//请求资源表
		final String urlString = XmlParameter.getP2pRequestList();
		if (urlString != null && currentPath != null) {
			// Every occurrence of url= gets the raw, unencoded path inserted after it; for
			// example, a?url= with path p becomes a?url=p.
			final String url = urlString.replace("url=", "url=" + currentPath);
			new Thread() {
				@Override
				public void run() {
					super.run();
					HttpRequester.httpGetQuery(url);
					// Runs on the same background thread after the list request returns, so the
					// download request follows it in order.
					startDownload();
				}
			}.start();
		}
	}
	
	
	private void startDownload() {
		//开始下载
		final String urlString = XmlParameter.getP2pDownload();
		if (urlString != null && currentPath != null) {
			String url = urlString.replace("url=", "url=" + currentPath);
			// The trailing 1 here and the trailing 0 in stopDownload are the only difference
			// between the two requests; this one runs on the caller's thread.
			url += "1";
			HttpRequester.httpGetQuery(url);
		}
	}
	
	private void stopDownload() {
		//停止下载
		final String urlString = XmlParameter.getP2pDownload();
		if (urlString != null && currentPath != null) {
			final String url = urlString.replace("url=", "url=" + currentPath) + "0";
			new Thread() {
				public void run() {
					super.run();
					HttpRequester.httpGetQuery(url);
				};
			}.start();	
		}
	}

}
