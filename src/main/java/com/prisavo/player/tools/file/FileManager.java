package com.prisavo.player.tools.file;

import java.io.File;

public class FileManager {

	/**
	 * Deletes the files under dir, its sub-folders included, last changed before curTime; the
	 * folders themselves stay. Returns how many files were deleted.
	 */
	public static int clearCacheFolder(File dir, long curTime) {
		int deletedFiles = 0;
		File[] children = dir == null ? null : dir.listFiles();
		if (children != null) {
			for (File child : children) {
				if (child.isDirectory()) {
					deletedFiles += clearCacheFolder(child, curTime);
				} else if (child.lastModified() < curTime && child.delete()) {
					deletedFiles++;
				}
			}
		}
		return deletedFiles;
	}
}
