/*
 * Defines the lifecycle a player drives on a transcoding plug-in: onStartPlay before playback,
 * getPlugPath to map the source path to the path to play, taskNextPath for the next item, and
 * onStopPlay or onClosePlayer afterwards.
 */
package com.prisavo.player.movie.plug.abs;

/**
 * 转码插件基类，实现该基类来启动一个转码插件<br>
 * 
 */
public abstract class PlugPlayAbstract {

	protected OnPlugPathListener mOnRealPathListener;

	public interface OnPlugPathListener {
		public void onPlugPath(String path);
	}

	/**
	 * 获取启动此插件的Action
	 */
	public abstract String getmAction();

	/**
	 * 接收广播
	 */
	public abstract void onReceiver();
	
	/**
	 * 播放开始<br>该方法会在开始播放之前运行,可以在这里调用启动插件
	 */
	public abstract boolean onStartPlay(String path);


	/**
	 * 播放停止<br>该方法会在播放失败或播放完成后运行,可以在这里卸载插件
	 */
	public abstract void onStopPlay();

	/**
	 * 退出播放器<br>该方法会在退出播放器之前运行,可以在这里卸载插件
	 */
	public abstract void onClosePlayer();
	
	/**
	 * 获取转码后地址<br>该方法在启动插件之后调用,会传入需要转码的播放路径,在这里可以处理转码路径
	 * @param path 转码前路径
	 * @return 转码后路径
	 */
	public abstract String getPlugPath(String path);
	
	/**
	 * 预请求
	 * @param nextPath 下一个播放路径
	 */
	public abstract void taskNextPath(String nextPath);
	
	/**
	 * getPlugPath and the listener both run on a new thread, not the caller's. If no listener is
	 * set, getPlugPath is not called at all.
	 */
	public void onAsynPlugPath(final String path) {
		new Thread() {
			public void run() {
				super.run();
				if (mOnRealPathListener != null)
					mOnRealPathListener.onPlugPath(getPlugPath(path));
			};
		}.start();
	}

	/**
	 * 插件获取转码后路径结果监听器<br>
	 * @param listener
	 */
	public void setOnPlugPathListener(OnPlugPathListener listener) {
		mOnRealPathListener = listener;
	}

}
