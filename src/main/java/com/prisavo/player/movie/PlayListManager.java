/*
 * Builds and extends a PlayList of play units from the extras or data of an Activity's launching
 * intent. createPlayList replaces mPlayList with an empty list. It fills the list from the first
 * source it finds (old URL extra, new URL extra, intent data, then file-browser name and title
 * lines) and records the raw source, videoFormat and videoOpenWay. addPlayList merges later
 * intents into that same list, and returns false until createPlayList, getNewPlayList or
 * setmPlayList has set mPlayList. Every path is expanded into video entries by
 * ManagerVideoList.getVideoVariableList, and web paths first pass through getNewPath, which may
 * hand a live action to MApplication.setSpAction.
 */
package com.prisavo.player.movie;

import android.app.Activity;
import android.content.Intent;

import com.prisavo.player.MApplication;
import com.prisavo.player.R;
import com.prisavo.player.tools.data.BasicInfo;
import com.prisavo.player.tools.data.JsonInfo;
import com.prisavo.player.tools.data.SharedPreferencesInfo;
import com.prisavo.player.tools.key.InterfaceKey;
import com.prisavo.player.tools.list.ManagerVideoList;
import com.prisavo.player.tools.list.PlayList;
import com.prisavo.player.tools.list.PlayUnits;
import com.prisavo.player.tools.list.VideoAttr;
import com.prisavo.plugin.data.ILog;
import com.prisavo.plugin.key.IntentAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlayListManager implements Serializable {
	/**
	 * Raw path or data string of whichever web source createPlayList used, before getNewPath
	 * strips any marker; the native branch does not touch it.
	 */
	private String currentUri;
	/**
	 * Raw EXTRA_DATA_TITLE extra, kept as a string; the parsed values come from a JsonInfo built
	 * on the intent.
	 */
	private String currentJson;
	private String currentAction;
	/**
	 * currentName and currentTitle hold the newline-separated file-browser extras and are set only
	 * by the native branch of createPlayList.
	 */
	private String currentName;
	private String currentTitle;
	private String videoFormat;
	private String videoOpenWay;
	/**
	 * The list that every build and add method writes into; it stays null until createPlayList,
	 * getNewPlayList or setmPlayList sets it.
	 */
	private PlayList mPlayList;

	/**
	 * Whitespace-only counts as empty, so a source of "  " makes createPlayList return false.
	 */
	private boolean isEmpty(String tempStr) {
		if ((tempStr == null) || (tempStr.trim().equals(""))) {
			return true;
		}
		return false;
	}

	// A "tvatalive:" prefix marks a live stream: strip it and switch the stored action to live
	private String getNewPath(Activity mContext, String oldPath) {
		String newPath = null;

		if ((oldPath != null) && (!oldPath.trim().equals("")))
			newPath = oldPath;
		else {
			// A null or blank path yields null, which the callers still pass on to
			// getVideoVariableList.
			return null;
		}
		// The marker is found anywhere in the path, not only at the start, and String.replace
		// removes every occurrence.
		if ((oldPath.indexOf(InterfaceKey.EXTRA_UNENABLE_P2P)) != -1) {
			newPath = oldPath.replace(InterfaceKey.EXTRA_UNENABLE_P2P, "");
			// Only the intent's action picks the live counterpart, and the currentAction field is
			// left as it was. With any other action the marker is stripped and nothing is
			// recorded.
			if (IntentAction.PRISAVO_NORMAL_PLAYER_HVOD
					.equals(mContext.getIntent().getAction())) {
				MApplication.setSpAction(mContext,
						SharedPreferencesInfo.getSharedPreferences(mContext),
						IntentAction.PRISAVO_NORMAL_PLAYER_HLIVE);
			} else if (IntentAction.PRISAVO_NORMAL_PLAYER_SVOD
					.equals(mContext.getIntent().getAction())) {
				MApplication.setSpAction(mContext,
						SharedPreferencesInfo.getSharedPreferences(mContext),
						IntentAction.PRISAVO_NORMAL_PLAYER_SLIVE);
			}
		}

		return newPath;
	}

	/**
	 * 判断ArrayList<VideoAttr>是否为null或者是不是空的或者ArrayList<VideoAttr>的首变量是否为Null
	 */
	private boolean isEmpty(List<VideoAttr> unitsVideoList) {
		if (unitsVideoList == null) {
			return true;
		}
		if (unitsVideoList.isEmpty()) {
			return true;
		}
		if (unitsVideoList.get(0) == null) {
			return true;
		}
		// Only the first entry is inspected, so null entries further down do not make the list
		// count as empty.
		if (unitsVideoList.get(0).toString().trim().equals("")) {
			return true;
		}
		return false;
	}

	/**
	 * pl itself must not be null. Only the first unit and that unit's first video are checked, so
	 * a list whose later units are empty still counts as non-empty.
	 */
	public boolean isEmpty(PlayList pl) {
		boolean flag = true;
		List<PlayUnits> pus = pl.getPlayVideoList();
		if ((pus == null) || pus.isEmpty() || pus.get(0) == null
				|| pus.get(0).toString().trim().equals(""))
			flag = true;
		else {
			List<VideoAttr> unitsVideoList = pus.get(0).getUnitsVideoList();
			if ((unitsVideoList == null) || unitsVideoList.isEmpty()
					|| unitsVideoList.get(0) == null
					|| unitsVideoList.get(0).toString().trim().equals(""))
				flag = true;
			else {
				flag = false;
			}
		}
		return flag;
	}

	/**
	 * Replaces mPlayList outright with a single unit named "" that holds newPath as its only
	 * video; the earlier list and its play signs are dropped.
	 */
	public PlayList getNewPlayList(String newPath) {
		List<PlayUnits> playVideoList = new ArrayList<PlayUnits>();

		List<VideoAttr> unitsVideoList = new ArrayList<VideoAttr>();
		VideoAttr va = new VideoAttr(newPath, 0);
		unitsVideoList.add(0, va);
		PlayUnits p = new PlayUnits(unitsVideoList, "");
		playVideoList.add(0, p);
		mPlayList = new PlayList(playVideoList);
		return mPlayList;
	}

	public boolean createPlayList(Activity mContext) {
		Intent intent = mContext.getIntent();
		// Recorded before any source is checked, so it holds the intent action even when false is
		// returned.
		currentAction = intent.getAction();
		JsonInfo currentJsonInfo = null;
		// Each call starts from an empty list, so units from an earlier createPlayList or
		// addPlayList are discarded.
		mPlayList = new PlayList(new ArrayList<PlayUnits>());
		// Only the first source present is used. If none of the four is present, true is returned
		// with an empty list.
		if (intent.getStringExtra(InterfaceKey.EXTRA_URLS_OLD) != null) {
			currentUri = intent.getStringExtra(InterfaceKey.EXTRA_URLS_OLD);
			// A present but blank value fails the whole build rather than falling through to the
			// next source.
			if (isEmpty(currentUri))
				return false;
			currentJson = intent.getStringExtra(InterfaceKey.EXTRA_DATA_TITLE);
			currentJsonInfo = new JsonInfo(intent);
			if (!createWebPlayList(mContext, currentUri,
					currentJsonInfo.getTitleName(), currentJsonInfo.getTitleSign()))
				return false;
		} else if (intent.getStringExtra(InterfaceKey.EXTRA_URLS_NEW) != null) {
			currentUri = intent
					.getStringExtra(InterfaceKey.EXTRA_URLS_NEW);
			if (isEmpty(currentUri))
				return false;
			currentJson = intent.getStringExtra(InterfaceKey.EXTRA_DATA_TITLE);
			currentJsonInfo = new JsonInfo(intent);
			if (!createWebPlayList(mContext, currentUri,
					currentJsonInfo.getTitleName(), currentJsonInfo.getTitleSign()))
				return false;
		} else if (intent.getDataString() != null) {
			currentUri = intent.getDataString();
			if (isEmpty(currentUri))
				return false;
			currentJson = intent.getStringExtra(InterfaceKey.EXTRA_DATA_TITLE);
			currentJsonInfo = new JsonInfo(intent);
			if (!createWebPlayList(mContext, currentUri,
					currentJsonInfo.getTitleName(), currentJsonInfo.getTitleSign()))
				return false;
		} else if (intent
				.getStringExtra(BasicInfo.PLAYER_FILE_BROWSER_TITLE_NAME) != null) {
			currentName = intent
					.getStringExtra(BasicInfo.PLAYER_FILE_BROWSER_VIDEO_NAME);
			// The branch is entered on the title extra, but it is a blank video name that fails
			// it.
			if (isEmpty(currentName))
				return false;
			currentTitle = intent
					.getStringExtra(BasicInfo.PLAYER_FILE_BROWSER_TITLE_NAME);
			ILog._logNormal("videolist name = " + currentName + " title = "
					+ currentTitle);
			// The title is non-null here because the branch needs it. If it is blank, nothing is
			// added and true is still returned with an empty list.
			if (!isEmpty(currentName) && !isEmpty(currentTitle)) {
				// Names and titles pair up by line; a name without a title line gets the default title.
				String[] names = currentName.split("\n");
				// Title lines beyond the name count are dropped. Example: names "a\nb\nc" with
				// titles "x" give titles ["x", null, null].
				String[] titles = Arrays.copyOf(currentTitle.split("\n"), names.length);
				if (!createNativePlayList(
						mContext,
						names,
						titles,
						intent.getIntExtra(
								BasicInfo.PLAYER_FILE_BROWSER_UPDATE, InterfaceKey.PLAYLIST_UPDATE)))
					return false;
			}
		}
		// The native branch leaves currentJsonInfo null, so both videoFormat and videoOpenWay end
		// up null for file-browser lists.
		if ((currentJsonInfo == null)
				|| (currentJsonInfo.getPlayType() == null)
				|| (currentJsonInfo.getPlayType().trim().equals("")))
			videoFormat = null;
		else {
			videoFormat = currentJsonInfo.getPlayType().trim();
		}
		// The tv type must equal a constant exactly, without trimming; any other value, including
		// one padded with spaces, gives null.
		if ((currentJsonInfo == null) || (currentJsonInfo.getTvType() == null))
			videoOpenWay = null;
		else if (currentJsonInfo.getTvType().equals(InterfaceKey.TV_TYPE_02))
			videoOpenWay = InterfaceKey.TV_TYPE_02;
		else if (currentJsonInfo.getTvType().equals(InterfaceKey.TV_TYPE_01))
			videoOpenWay = InterfaceKey.TV_TYPE_01;
		else {
			videoOpenWay = null;
		}
		return true;
	}

	/**
	 * Uses the same source order as createPlayList, but does not update currentUri, currentJson,
	 * currentAction, videoFormat or videoOpenWay. The helpers' results are not checked, so true
	 * comes back whenever mPlayList exists, even if nothing was added.
	 */
	public boolean addPlayList(Activity mContext, Intent intent) {
		if (mPlayList == null)
			return false;

		if (intent.getStringExtra(InterfaceKey.EXTRA_URLS_OLD) != null) {
			JsonInfo currentJsonInfo = new JsonInfo(intent);
			// Here the intent's title sign is honoured, so the new unit may replace an existing
			// one instead of being appended.
			addWebPlayList(mContext,
					intent.getStringExtra(InterfaceKey.EXTRA_URLS_OLD),
					currentJsonInfo.getTitleName(), currentJsonInfo.getTitleSign());
		} else if (intent.getStringExtra(InterfaceKey.EXTRA_URLS_NEW) != null) {
			JsonInfo currentJsonInfo = new JsonInfo(intent);
			addWebPlayList(mContext,
					intent.getStringExtra(InterfaceKey.EXTRA_URLS_NEW),
					currentJsonInfo.getTitleName(), currentJsonInfo.getTitleSign());
		} else if (intent.getDataString() != null) {
			JsonInfo currentJsonInfo = new JsonInfo(intent);
			addWebPlayList(mContext, intent.getDataString(),
					currentJsonInfo.getTitleName(), currentJsonInfo.getTitleSign());
		} else if (intent
				.getStringExtra(BasicInfo.PLAYER_FILE_BROWSER_TITLE_NAME) != null) {
			String name = intent
					.getStringExtra(BasicInfo.PLAYER_FILE_BROWSER_VIDEO_NAME);
			String title = intent
					.getStringExtra(BasicInfo.PLAYER_FILE_BROWSER_TITLE_NAME);
			ILog._logNormal("videolist name = " + name + " title = " + title);
			if (!isEmpty(name) && !isEmpty(title)) {
				String[] names = name.split("\n");
				String[] titles = Arrays.copyOf(title.split("\n"), names.length);
				// The sign comes from the PLAYER_FILE_BROWSER_UPDATE extra and defaults to
				// PLAYLIST_UPDATE, which appends.
				addNativePlayList(mContext, names, titles,
						intent.getIntExtra(
								BasicInfo.PLAYER_FILE_BROWSER_UPDATE, InterfaceKey.PLAYLIST_UPDATE));
			}
		}
		return true;
	}

	private boolean createWebPlayList(Activity mContext, String oldPath,
			String titleName, int titleSign) {
		String newPath = getNewPath(mContext, oldPath);

		if ((titleName == null) || (titleName.trim().equals("")))
			titleName = mContext.getString(R.string.playing);

		List<VideoAttr> unitsVideoList = ManagerVideoList
				.getVideoVariableList(newPath);
		if (isEmpty(unitsVideoList))
			return false;
		// The list is fresh, so there is no unit for a sign to replace: the unit is appended.
		int x = mPlayList.getPlayVideoList().size();
		updatePlayList(x, unitsVideoList, titleName, InterfaceKey.PLAYLIST_UPDATE);
		// Playback starts at the first video of the first unit; the list was emptied just before,
		// so that unit is the one just appended.
		mPlayList.setCurrentPlaySign(0);
		mPlayList.getPlayVideoList().get(0).setNowPlaySign(0);
		return true;
	}

	/**
	 * Paths go to getVideoVariableList as given, without the getNewPath step that
	 * addNativePlayList applies. Blank entries in titleName are replaced in place with the default
	 * title.
	 */
	private boolean createNativePlayList(Activity mContext, String[] url,
			String[] titleName, int titleSign) {
		int sum = 0;
		int i = 0;
		sum = url.length;
		// The list is fresh, so there is no unit for a sign to replace: each entry is appended.
		int x = mPlayList.getPlayVideoList().size();
		for (i = 0; i < sum; i++) {
			if ((titleName[i] == null) || (titleName[i].trim().equals("")))
				titleName[i] = mContext.getString(R.string.playing);
			List<VideoAttr> unitsVideoList = ManagerVideoList
					.getVideoVariableList(url[i]);
			// Failing on entry i leaves entries 0 to i-1 already appended, yet createPlayList
			// returns false.
			if (isEmpty(unitsVideoList))
				return false;
			updatePlayList(x, unitsVideoList, titleName[i], InterfaceKey.PLAYLIST_UPDATE);
			// Set on every pass, but the values never change: play starts at unit 0, video 0.
			mPlayList.setCurrentPlaySign(0);
			mPlayList.getPlayVideoList().get(0).setNowPlaySign(0);
		}

		// An empty name array counts as a failed build.
		if (sum == 0)
			return false;
		return true;
	}

	private boolean addWebPlayList(Activity mContext, String oldPath,
			String titleName, int titleSign) {
		String newPath = getNewPath(mContext, oldPath);

		if ((titleName == null) || (titleName.trim().equals("")))
			titleName = mContext.getString(R.string.playing);

		List<VideoAttr> unitsVideoList = ManagerVideoList
				.getVideoVariableList(newPath);
		if (isEmpty(unitsVideoList))
			return false;

		// x is the size before adding. On a three-unit list, sign 1 replaces the second unit,
		// while sign 3 or higher adds nothing.
		int x = mPlayList.getPlayVideoList().size();
		updatePlayList(x, unitsVideoList, titleName, titleSign);
		return true;
	}

	private boolean addNativePlayList(Activity mContext, String[] url,
			String[] titleName, int titleSign) {
		for (int x = 0; x < url.length; x++) {
			// Each path is rewritten in place, so getNewPath's setSpAction call can run once for
			// each path.
			url[x] = getNewPath(mContext, url[x]);
		}

		int sum = url.length;
		// x is taken once, so with an in-range sign every entry replaces the same unit. With sign
		// 0 and urls a, b, c, unit 0 ends up holding c.
		int x = mPlayList.getPlayVideoList().size();
		int i = 0;
		for (i = 0; i < sum; i++) {
			if ((titleName[i] == null) || (titleName[i].trim().equals("")))
				titleName[i] = mContext.getString(R.string.playing);

			List<VideoAttr> unitsVideoList = ManagerVideoList
					.getVideoVariableList(url[i]);
			// An empty entry stops the loop, and the units already added stay in the list.
			if (isEmpty(unitsVideoList))
				return false;
			updatePlayList(x, unitsVideoList, titleName[i], titleSign);
		}

		return true;
	}

	private boolean updatePlayList(int sum, List<VideoAttr> uv, String name,
			int sign) {
		// PLAYLIST_UPDATE (-1) appends. A sign in [0, sum) replaces that unit. Any other value adds
		// nothing, yet true is still returned.
		if (sign == InterfaceKey.PLAYLIST_UPDATE)
			mPlayList.getPlayVideoList().add(new PlayUnits(uv, name));
		else if ((sign >= 0) && (sign < sum))
			mPlayList.getPlayVideoList().set(sign, new PlayUnits(uv, name));
			return true;
	}

	public String getCurrentUri() {
		return currentUri;
	}

	public void setCurrentUri(String currentUri) {
		this.currentUri = currentUri;
	}

	public String getCurrentJson() {
		return currentJson;
	}

	public void setCurrentJson(String currentJson) {
		this.currentJson = currentJson;
	}

	public String getCurrentAction() {
		return currentAction;
	}

	public void setCurrentAction(String currentAction) {
		this.currentAction = currentAction;
	}

	public String getCurrentName() {
		return currentName;
	}

	public void setCurrentName(String currentName) {
		this.currentName = currentName;
	}

	public String getCurrentTitle() {
		return currentTitle;
	}

	public void setCurrentTitle(String currentTitle) {
		this.currentTitle = currentTitle;
	}

	/**
	 * videoFormat and videoOpenWay are set only by createPlayList and are null before it runs.
	 */
	public String getVideoFormat() {
		return videoFormat;
	}

	public PlayList getmPlayList() {
		return mPlayList;
	}

	public void setmPlayList(PlayList mPlayList) {
		this.mPlayList = mPlayList;
	}

	public String getVideoOpenWay() {
		return videoOpenWay;
	}
}
