/*
 * Names the single preferences file the player uses and the keys stored in it, and hands out one
 * shared SharedPreferences object for that file. Every name is the package name plus a class path
 * and a label, and the stored key is the string value, not the Java constant name.
 * getSharedPreferences opens the file once in private mode and returns the cached object to every
 * later caller.
 */
package com.prisavo.player.tools.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesInfo {

	/**
	 * Changing this text points the app at a new, empty file, and values saved under the old name
	 * are no longer read.
	 */
	public static final String SP_FILE = BasicInfo.PLAYER_PACKAGE_NAME + ".tools.data.SharedPreferencesInfo.SP_FILE";

	public static final String SP_FILE_BROWSER_ACTION = BasicInfo.PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".SharedPreferencesInfo.SP_FileBrowserActivity_ACTION";// FileBroswer permit action sp boolean(is label while process shutdown)
	public static final String SP_FILE_BROWSER_VALUE = BasicInfo.PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".SharedPreferencesInfo.SP_FileBrowserActivity_VALUE";// FileBroswer permit path sp string(your file dir)

	public static final String SP_SOUND_VALUE = BasicInfo.PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".SharedPreferencesInfo.SP_MMediaController_SOUND_VALUE";// sharedpreferences sound value name
	public static final String SP_BRIGHT_VALUE = BasicInfo.PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".SharedPreferencesInfo.SP_VideoPlayerActivity_BRIGHT_VALUE";// sharedpreferences bright value name

	public static final String SP_LOG_PATH = BasicInfo.PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".SharedPreferencesInfo.SP_PutLogDialog_PATH";// log path
	public static final String SP_LOG_CREATE = BasicInfo.PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".SharedPreferencesInfo.SP_PutLogDialog_BOOLEAN_CREATE_LOG";// boolean when true create log
	public static final String SP_LOG_CMD = BasicInfo.PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".SharedPreferencesInfo.SP_PutLogDialog_CMD";// log command

	public static final String SP_LOG_NAME = BasicInfo.PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".SharedPreferencesInfo.SP_PutLogDialog_NAME";// log file name

	public static final String SP_REMOTE_PASSWORD = BasicInfo.PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".SharedPreferencesInfo.SP_REMOT_PASSWORDSP_REMOTE_PASSWORD";// remote control password

	public static final String SP_PLAY_MODE = BasicInfo.PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".SharedPreferencesInfo.SP_VideoPlayerActivity_PLAY_MODE";// play mode

	public static final String SP_START_PLAYPATH_FROM_BACK = BasicInfo.PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".SharedPreferencesInfo.SP_START_PLAYPATH_FROM_BACK";// while background playing stream from(playpath)
	public static final String SP_POINT_PLAYTYPE_FROM_BACK = BasicInfo.PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".SharedPreferencesInfo.SP_POINT_PLAYTYPE_FROM_BACK";// while background playing stream from(playtype)

	/**
	 * The stored key text ends in SP_REMOTE_STATE rather than the constant's own name, so code
	 * looking up stored data must use the string value; changing the text orphans values saved
	 * under the old key.
	 */
	public static final String SP_UDP_PLAY_STATE = BasicInfo.PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".SharedPreferencesInfo.SP_REMOTE_STATE";

	public static final String SP_LOGCAT_PROCESSOR_SIGN = BasicInfo.PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".SharedPreferencesInfo.SP_LogcatProcessor_SIGN";// log catcher sign

	public static final String SP_ASPECT_RATIO = BasicInfo.PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".SharedPreferencesInfo.SP_ASPECT_RATIO";

	/**
	 * The CLOSE_PLUG_ keys share the prefix and differ only in the final label, e.g.
	 * PlugM3u8ToTsCCTV versus PlugM3u8ToTsCCTVDecipher, so each label must stay distinct for the
	 * keys not to collide.
	 */
	public static final String CLOSE_PLUG_SECURITY = BasicInfo.PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".SharedPreferencesInfo.PlugSecurity";

	public static final String CLOSE_PLUG_M3U8TOTSCCTV = BasicInfo.PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".SharedPreferencesInfo.PlugM3u8ToTsCCTV";

	public static final String CLOSE_PLUG_M3U8TOTSCCTVDECIPHER = BasicInfo.PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".SharedPreferencesInfo.PlugM3u8ToTsCCTVDecipher";

	public static final String CLOSE_PLUG_M3U8TOTSCCTVP2P = BasicInfo.PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".SharedPreferencesInfo.PlugM3u8ToTsCCTVP2P";

	public static final String CLOSE_PLUG_FLVTOTSFANYA = BasicInfo.PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".SharedPreferencesInfo.PlugFlvToTsFanya";

	public static final String CLOSE_PLUG_FLVTOTSSAM = BasicInfo.PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".SharedPreferencesInfo.PlugFlvToTsSam";

	public static final String CLOSE_PLUG_M3U8NGINX = BasicInfo.PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".SharedPreferencesInfo.PlugM3u8Nginx";

	public static final String CLOSE_PLUG_OTHERTOTS = BasicInfo.PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".SharedPreferencesInfo.PlugOtherToTs";

	public static final String CLOSE_PLUG_FLVTOTS = BasicInfo.PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".SharedPreferencesInfo.PlugFlvToTs";

	public static final String CLOSE_PLUG_FPLAYER = BasicInfo.PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".SharedPreferencesInfo.PlugFplayer";

	public static final String CLOSE_PLUG_P2P = BasicInfo.PLAYER_PACKAGE_NAME + ".tools.data"
			+ ".SharedPreferencesInfo.PlugP2P";

	/**
	 * Cached after the first call; it is not volatile, so all access should go through the
	 * synchronized getter.
	 */
	private static SharedPreferences instance = null;

	public static synchronized SharedPreferences getSharedPreferences(Context _context) {
		// Only the first Context is used to open the file and later Contexts are ignored; a null
		// Context on that first call throws a NullPointerException.
		if(instance == null) {
			instance = _context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE);
		}
		return instance;
	}

}
