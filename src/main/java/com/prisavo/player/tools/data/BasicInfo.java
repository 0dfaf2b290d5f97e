/*
 * Holds the player package name and three string constants whose text is that name plus the class
 * path and constant name, so each value is unique and self-describing.
 */
package com.prisavo.player.tools.data;

public class BasicInfo {
	public static final String PLAYER_PACKAGE_NAME = "com.prisavo.player";

	public static final String PLAYER_FILE_BROWSER_TITLE_NAME = PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".BasicInfo.PLAYER_FILE_BROWSER_TITLE_NAME";
	public static final String PLAYER_FILE_BROWSER_VIDEO_NAME = PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".BasicInfo.PLAYER_FILE_BROWSER_VIDEO_NAME";
	public static final String PLAYER_FILE_BROWSER_UPDATE = PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".BasicInfo.PLAYER_FILE_BROWSER_UPDATE";

}
