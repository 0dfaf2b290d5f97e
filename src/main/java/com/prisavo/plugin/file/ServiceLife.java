/*
 * Tells whether a process is running by scanning the output of ps.
 */
package com.prisavo.plugin.file;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ServiceLife {

	/**
	 * True when a line of the process list (ps -A) names processName.
	 */
	public static boolean isServiceRunningPS(String processName) {
		try {
			// Merging standard error into the stream read below leaves a single pipe to drain.
			Process process = new ProcessBuilder("ps", "-A").redirectErrorStream(true).start();
			BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			boolean running = false;
			while ((line = reader.readLine()) != null) {
				// A substring match, so a name inside a longer line counts. The loop reads to the
				// end of the output before waitFor.
				running |= line.contains(processName);
			}
			process.waitFor();
			return running;
		} catch (Exception e) {
			// Any failure is reported as not running.
			return false;
		}
	}
}
