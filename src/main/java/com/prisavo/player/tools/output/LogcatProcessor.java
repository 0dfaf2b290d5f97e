package com.prisavo.player.tools.output;

import android.content.Context;

import java.io.File;

/**
 * Runs the log command with the file path after it (e.g. "logcat -v time -f " + path) until
 * stopCatter(); a command that cannot run is reported through onError.
 */
public abstract class LogcatProcessor extends Thread {

	private final String path;
	private final String cmd;
	private volatile Process process;
	private volatile boolean stopped = false;

	public LogcatProcessor(Context context, String path, String cmd) {
		this.path = path;
		this.cmd = cmd;
	}

	public abstract void onError(String err, Throwable e);

	@Override
	public void run() {
		try {
			File parent = new File(path).getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			process = Runtime.getRuntime().exec((cmd + path).trim().split("\\s+"));
			if (stopped) {
				process.destroy();
			}
			int exit = process.waitFor();
			if (!stopped && exit != 0) {
				onError("log command ended with " + exit + ": " + cmd, null);
			}
		} catch (Exception e) {
			onError("cannot run the log command: " + cmd, e);
		}
	}

	public void stopCatter() {
		stopped = true;
		if (process != null) {
			process.destroy();
		}
	}
}
