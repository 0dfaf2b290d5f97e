package com.prisavo.plugin.file;

import com.prisavo.plugin.data.ILog;

public class RuntimeExec {

	/**
	 * chmod -R mode path, so the binaries copied there can run; false when it fails.
	 */
	public static boolean setChmod(int mode, String path) {
		try {
			return Runtime.getRuntime().exec(new String[] { "chmod", "-R", String.valueOf(mode), path }).waitFor() == 0;
		} catch (Exception e) {
			ILog.d("chmod", "setChmod " + e);
			return false;
		}
	}
}
