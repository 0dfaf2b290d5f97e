/*
 * Builds the Intent that starts video playback. Its action is taken from a stored preference, and
 * its extras carry a playlist-update marker, a code for the calling screen, the file path and a
 * display title. FLAG_ACTIVITY_NEW_TASK is set so a caller can start it from any Context.
 */
package com.prisavo.player.entry;

import android.content.Context;
import android.content.Intent;

import com.prisavo.player.tools.data.BasicInfo;
import com.prisavo.player.tools.data.SharedPreferencesInfo;
import com.prisavo.player.tools.key.InterfaceKey;
import com.prisavo.plugin.data.ILog;
import com.prisavo.plugin.key.IntentAction;

public class PublicActivity {
    public static Intent getVideoIntent(Context context, String path,
	    String name, int whatActivity) {
	Intent intent = new Intent();
	// The action is read from preferences on every call, and falls back to com.prisavo.player.hvod
	// when it is unset.
	intent.setAction(SharedPreferencesInfo.getSharedPreferences(context)
		.getString(
			SharedPreferencesInfo.SP_FILE_BROWSER_ACTION,
			IntentAction.PRISAVO_NORMAL_PLAYER_HVOD));

	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	intent.putExtra(BasicInfo.PLAYER_FILE_BROWSER_UPDATE, InterfaceKey.PLAYLIST_UPDATE);
	ILog.d("videoview", "getVideoIntent whatActivity = " + whatActivity);
	ILog.d("videoview", "getVideoIntent video = " + path);
	ILog.d("videoview", "getVideoIntent title = " + name);

	intent.putExtra("com.prisavo.player.activity.adapter.VideoAdapter.WHAT_ACTIVITY", whatActivity);
	// The path goes under the VIDEO_NAME key and the display name under TITLE_NAME, so receivers
	// read them in that pairing.
	intent.putExtra(BasicInfo.PLAYER_FILE_BROWSER_VIDEO_NAME, path);
	intent.putExtra(BasicInfo.PLAYER_FILE_BROWSER_TITLE_NAME, name);

	return intent;
    }
}
