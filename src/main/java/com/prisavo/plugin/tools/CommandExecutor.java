package com.prisavo.plugin.tools;

import com.prisavo.plugin.data.ILog;

public class CommandExecutor {

	/**
	 * Starts command in a shell and leaves it running; false when the shell cannot start.
	 */
	public static boolean execCommand(String command) {
		try {
			new ProcessBuilder("sh", "-c", command).redirectErrorStream(true).start();
			return true;
		} catch (Exception e) {
			ILog.d("cmd", "execCommand " + e);
			return false;
		}
	}

	/**
	 * Runs the commands one after another in one shell, stopping at the first that fails; true
	 * when all succeed.
	 */
	public static boolean execCommands(String[] commands) {
		try {
			Process process = new ProcessBuilder("sh", "-c", String.join(" && ", commands))
					.redirectErrorStream(true).start();
			process.getInputStream().transferTo(java.io.OutputStream.nullOutputStream());
			return process.waitFor() == 0;
		} catch (Exception e) {
			ILog.d("cmd", "execCommands " + e);
			return false;
		}
	}
}
