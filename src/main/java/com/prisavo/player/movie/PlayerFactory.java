/*
 * Runs a chain of playback plugins for one play list. startAnalyPath works out one video format
 * and one URI scheme for the list. createPlugList turns the action names that PlugPriority picks
 * into plugin objects. Each lifecycle call (start, stop, close, path rewrite, next path) is then
 * passed to every plugin in list order. onStartPlay fills a pending list of plugin names, and the
 * broadcast receiver removes a name as each plugin reports; when the list is empty it calls
 * onReceiver and then broadcastPlayer. startAnalyPath must run before createPlugList because it
 * sets mIntent, and registerReceiver must run before onStartPlay.
 */
package com.prisavo.player.movie;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.prisavo.player.VideoPlayerActivity;
import com.prisavo.player.movie.plug.PlugPriority;
import com.prisavo.player.movie.plug.abs.PlugPlayAbstract;
import com.prisavo.player.movie.plug.type.PlugFlvToTs;
import com.prisavo.player.movie.plug.type.PlugFlvToTsFanya;
import com.prisavo.player.movie.plug.type.PlugFlvToTsSam;
import com.prisavo.player.movie.plug.type.PlugM3u8Nginx;
import com.prisavo.player.movie.plug.type.PlugM3u8ToTsCCTV;
import com.prisavo.player.movie.plug.type.PlugM3u8ToTsCCTVDecipher;
import com.prisavo.player.movie.plug.type.PlugM3u8ToTsCCTVP2P;
import com.prisavo.player.movie.plug.type.PlugOtherToTs;
import com.prisavo.player.movie.plug.type.PlugP2P;
import com.prisavo.player.movie.plug.type.PlugSecurity;
import com.prisavo.player.tools.XmlParameter;
import com.prisavo.player.tools.data.SharedPreferencesInfo;
import com.prisavo.player.tools.list.PlayList;
import com.prisavo.plugin.data.ILog;
import com.prisavo.plugin.key.IntentAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressLint("ParserError")
public abstract class PlayerFactory extends PlugPlayAbstract {
	private Activity mContext;
	private PlayList mPlayList;
	private String netProtocol;
	private String videoFormat;

	/**
	 * Plugin objects in the order PlugPriority returned their names; getPlugPath feeds them in
	 * this order, so the order changes the result.
	 */
	private List<PlugPlayAbstract> mPlugPlaylist = new ArrayList<PlugPlayAbstract>();
	/**
	 * Null until createPlugList has run.
	 */
	private List<String> mPlugStringlist; // 插件名称
	/**
	 * Plugins that have not yet sent their result broadcast; onStartPlay refills it and
	 * MBroadcastReceiver drains it.
	 */
	private List<String> mPlugReceiveStringlist = new ArrayList<String>();
	private Intent mIntent;
	private MBroadcastReceiver mReceiver;

	/**
	 * The only actions the receiver is registered for; onReceive checks the same two again.
	 */
	private final String[] RECEIVER_ACTIONS = new String[] { IntentAction.PLUGIN_TYPE_TRANSCODE, IntentAction.PLUGIN_TYPE_SOFT_PLAYER };

	/**
	 * Both arguments are required, and context must really be a VideoPlayerActivity because
	 * startAnalyPath and other methods cast it.
	 */
	public PlayerFactory(Activity context, PlayList playlist) {
		if (context == null) {
			throw new NullPointerException("path");
		}

		if (playlist == null) {
			throw new NullPointerException("path");
		}
		mContext = context;
		mPlayList = playlist;

	}
	
	@Override
	public String getmAction() {
		// The factory is not a plugin, so it has no action of its own.
		return null;
	}

	/**
	 * Called once every started plugin has reported back.
	 */
	public abstract void broadcastPlayer();

	/**
	 * Passes the call to every plugin; MBroadcastReceiver calls it once all expected plugins have
	 * reported.
	 */
	@Override
	public synchronized void onReceiver() {

		if (mPlugPlaylist != null) {

			Iterator<PlugPlayAbstract> iList = mPlugPlaylist
					.iterator();
			while (iList.hasNext()) {
				PlugPlayAbstract plug = iList.next();
				plug.onReceiver();
				ILog.d("receiver", "onReceiver: " + plug);
			}
		}

	}

	/**
	 * The expected names are copied before any plugin is started, so each reply finds its name to
	 * remove. Returns true only when at least one plugin exists; false means no plugin is active.
	 */
	@Override
	public synchronized boolean onStartPlay(String path) {

		if (mPlugStringlist != null) {
			if (!mPlugStringlist.isEmpty()) {

				Iterator<String> iList = mPlugStringlist
						.iterator();
				// Drops names left over from an earlier start that never reported.
				mPlugReceiveStringlist.clear();
				while (iList.hasNext()) {
					String plug = iList.next();
					mPlugReceiveStringlist.add(plug);
					ILog.d("receiver", "onStartPlay: " + plug);
				}

			}
		}

		if (mPlugPlaylist != null) {
			if (!mPlugPlaylist.isEmpty()) {

				Iterator<PlugPlayAbstract> iList = mPlugPlaylist
						.iterator();
				while (iList.hasNext()) {
					PlugPlayAbstract plug = iList.next();
					plug.onStartPlay(path);
					ILog.d("receiver", "onStartPlay: " + plug);
				}

				return true;
			}
		}

		return false;
	}

	@Override
	public synchronized void onStopPlay() {

		if (mPlugPlaylist != null) {

			Iterator<PlugPlayAbstract> iList = mPlugPlaylist
					.iterator();
			while (iList.hasNext()) {
				PlugPlayAbstract plug = iList.next();
				plug.onStopPlay();
				ILog.d("receiver", "onStopPlay: " + plug);
			}
		}

	}

	@Override
	public synchronized void onClosePlayer() {
		if (mPlugPlaylist != null) {

			Iterator<PlugPlayAbstract> iList = mPlugPlaylist
					.iterator();
			while (iList.hasNext()) {
				PlugPlayAbstract plug = iList.next();
				plug.onClosePlayer();
				ILog.d("receiver", "onClosePlayer: " + plug);
			}
		}
		// Closing also unregisters the receiver, so a new registerReceiver call is needed before
		// the next start.
		unregisterReceiver();

	}

	/**
	 * Each plugin rewrites the result of the one before it: with plugins A then B the result is
	 * B.getPlugPath(A.getPlugPath(path)). With no plugins the path comes back unchanged.
	 */
	@Override
	public synchronized String getPlugPath(String path) {

		if (mPlugPlaylist != null) {

			Iterator<PlugPlayAbstract> iList = mPlugPlaylist
					.iterator();
			while (iList.hasNext()) {
				PlugPlayAbstract plug = iList.next();
				path = plug.getPlugPath(path);
				ILog.d("receiver", "getPlugPath: " + plug);
			}
		}

		return path;

	}

	@Override
	public synchronized void taskNextPath(String nextPath) {
		if (mPlugPlaylist != null) {

			Iterator<PlugPlayAbstract> iList = mPlugPlaylist
					.iterator();
			while (iList.hasNext()) {
				PlugPlayAbstract plug = iList.next();
				plug.taskNextPath(nextPath);
				ILog.d("receiver", "taskNextPath: " + plug);
			}
		}

	}

	/**
	 * Returns the scheme only if every entry in every group shares it. For example, http and http
	 * give "http", while http and rtsp give null. It also returns null if entry (0,0) is missing,
	 * if a group's unit list is null, or if any path is null or has no scheme.
	 */
	private String getNetProtocolFromList() {

		String str = null;
		String path = PlayList.getPlayPath(mPlayList, 0, 0);
		if (path != null) {
			str = Uri.parse(path).getScheme();
			if (str != null) {

				if (mPlayList.getPlayVideoList() != null) {
					int nX = mPlayList.getPlayVideoList().size();
					for (int i = 0; i < nX; i++) {
						if (mPlayList.getPlayVideoList().get(i)
								.getUnitsVideoList() == null) {
							return null;
						}
						int nY = mPlayList.getPlayVideoList().get(i)
								.getUnitsVideoList().size();
						for (int j = 0; j < nY; j++) {
							path = PlayList.getPlayPath(mPlayList, i, j);
							if (path == null) {
								return null;
							}
							String tmpStr = Uri.parse(path).getScheme();
							if (tmpStr == null) {
								// The inner break only leaves this group; the check after the loop
								// then leaves the outer loop too.
								str = null;
								break;
							}
							if (!tmpStr.equals(str)) {
								str = null;
								break;
							}
						}
						if (str == null) {
							break;
						}

					}
				} else {
					str = null;
				}

			} else {
				str = null;
			}

		} else {
			str = null;
		}

		return str;

	}

	/**
	 * Same walk as getNetProtocolFromList, but it compares file suffixes: "a.flv" and "b.FLV" give
	 * "flv", while "a.flv" and "b.mp4" give null.
	 */
	private String getVideoFormatFromList() {

		String str = null;
		String path = PlayList.getPlayPath(mPlayList, 0, 0);
		if (path != null) {
			str = getFormat(path);

			if (str != null) {

				if (mPlayList.getPlayVideoList() != null) {
					int nX = mPlayList.getPlayVideoList().size();
					for (int i = 0; i < nX; i++) {
						if (mPlayList.getPlayVideoList().get(i)
								.getUnitsVideoList() == null) {
							return null;
						}
						int nY = mPlayList.getPlayVideoList().get(i)
								.getUnitsVideoList().size();
						for (int j = 0; j < nY; j++) {
							path = PlayList.getPlayPath(mPlayList, i, j);
							if (path == null) {
								return null;
							}

							String tmpStr = getFormat(path);
							if (tmpStr == null) {
								str = null;
								break;
							}
							if (!tmpStr.equals(str)) {
								str = null;
								break;
							}
						}
						if (str == null) {
							break;
						}

					}
				} else {
					str = null;
				}

			} else {
				str = null;
			}

		} else {
			str = null;
		}

		return str;

	}

	private String getFormat(String path) {
		String str = null;
		final int pos = path.lastIndexOf('.');
		if (pos >= 0 && pos != path.length() - 1) { // There is a dot and it is
													// not the last character
			str = path.substring(pos + 1).toLowerCase(); // Extract the suffix,
			// excluding pos
		} else {
			str = null;
		}

		return str;
	}

	/**
	 * Picks the format in this order: a non-blank saved preference value, then the play-list
	 * manager's format, then the list-derived format. The list-derived one is only computed when
	 * both of the others are empty. Examples: pref " ts " gives "ts"; pref "" with manager "mp4"
	 * gives "mp4"; pref "" with manager null gives the list's common suffix or null.
	 */
	public void startAnalyPath() {
		mIntent = ((VideoPlayerActivity) mContext).getIntent();
		String str = null;
		String videoFormatFromIntent = null;
		// 设置视频格式

		videoFormatFromIntent = ((VideoPlayerActivity) mContext)
				.getPlayListManager().getVideoFormat();

		// The default "" keeps str non-null, so the trim calls below are safe here.
		str = SharedPreferencesInfo.getSharedPreferences(mContext)
				.getString(SharedPreferencesInfo.SP_POINT_PLAYTYPE_FROM_BACK,
						"");

		if ((str.trim().equals("") && videoFormatFromIntent == null)) {

			str = getVideoFormatFromList();

			if (str != null) {
				if (XmlParameter.getVideoType() == null || XmlParameter.getVideoType().indexOf(str.trim()) <0) {
				}

			}

		}

		// If the list lookup returned null, this falls back to videoFormatFromIntent, which is
		// null on that path.
		videoFormat = (str == null || str.trim().equals("")) ? videoFormatFromIntent : str.trim();
		// The protocol always comes from the list, with no preference or intent override.
		netProtocol = getNetProtocolFromList();

	}

	public String getNetProtocol() {
		return netProtocol;
	}

	public String getVideoFormat() {
		return videoFormat;
	}

	/**
	 * Each returned name is matched against the plugin classes' mAction values, and names that
	 * match none are skipped. Those skipped names still stay in mPlugStringlist, so onStartPlay
	 * will wait for them too. Returns true whenever the name list is non-empty, even if nothing
	 * matched.
	 */
	public boolean createPlugList(String netProtocol, String videoFormat) {

		mPlugStringlist = PlugPriority.getPlugAction(mContext,
				mIntent.getAction(), netProtocol, videoFormat,
				XmlParameter.getPlugOrder());
		if (mPlugStringlist != null) {
			if (!mPlugStringlist.isEmpty()) {

				Iterator<String> iList = mPlugStringlist
						.iterator();
				// Only cleared when new names arrive; with a null or empty name list the earlier
				// plugins are kept.
				mPlugPlaylist.clear();
				while (iList.hasNext()) {
					String plug = iList.next();
					ILog.d("receiver", "mPlugStringlist: " + plug);
					if (plug.equals(PlugFlvToTs.mAction)) {
						mPlugPlaylist.add(new PlugFlvToTs(mContext));
					} else if (plug.equals(PlugFlvToTsFanya.mAction)) {
						mPlugPlaylist.add(new PlugFlvToTsFanya(mContext));
					} else if (plug.equals(PlugFlvToTsSam.mAction)) {
						mPlugPlaylist.add(new PlugFlvToTsSam(mContext));
					} else if (plug.equals(PlugM3u8ToTsCCTV.mAction)) {
						mPlugPlaylist.add(new PlugM3u8ToTsCCTV(mContext));
					} else if (plug.equals(PlugM3u8ToTsCCTVDecipher.mAction)) {
						mPlugPlaylist
								.add(new PlugM3u8ToTsCCTVDecipher(mContext));
					} else if (plug.equals(PlugM3u8ToTsCCTVP2P.mAction)) {
						mPlugPlaylist.add(new PlugM3u8ToTsCCTVP2P(mContext));
					} else if (plug.equals(PlugM3u8Nginx.mAction)) {
						mPlugPlaylist.add(new PlugM3u8Nginx(mContext));
					} else if (plug.equals(PlugOtherToTs.mAction)) {
						mPlugPlaylist.add(new PlugOtherToTs(mContext));
					} else if (plug.equals(PlugP2P.mAction)) {
						mPlugPlaylist.add(new PlugP2P(mContext));
					} else if (plug.equals(PlugSecurity.mAction)) {
						mPlugPlaylist.add(new PlugSecurity(mContext));
					}

				}

				return true;
			}
		}

		return false;

	}

	/**
	 * 获取前一个播放路径
	 */
	public String getPrevPlayerPath() {
		String str = null;
		if (mPlayList != null) {

			int currentPlaySignX = mPlayList.getCurrentPlaySign();
			int currentPlaySignY = mPlayList.getPlayVideoList()
					.get(currentPlaySignX).getCurrentPlaySign();

			int nX = mPlayList.getPlayVideoList().size();
			int nY = mPlayList.getPlayVideoList().get(currentPlaySignX)
					.getUnitsVideoList().size();

			currentPlaySignY--;

			if (currentPlaySignY < 0) {
				currentPlaySignX--;
				if (currentPlaySignX < 0) {
					currentPlaySignX = nX - 1;
					currentPlaySignY = mPlayList.getPlayVideoList()
							.get(currentPlaySignX).getUnitsVideoList().size() - 1;
				} else {
					currentPlaySignY = mPlayList.getPlayVideoList()
							.get(currentPlaySignX).getUnitsVideoList().size() - 1;

				}
			}

			ILog.d("playlist", "x=" + currentPlaySignX + " y="
					+ currentPlaySignY);

			str = mPlayList.getPlayVideoList().get(currentPlaySignX)
					.getUnitsVideoList().get(currentPlaySignY).getPath();

		}
		return str;

	}

	/**
	 * 获取下一个播放路径
	 */
	public String getNextPlayerPath() {
		String path = null;
		if (mPlayList != null) {
			int currentPlaySignX = mPlayList.getCurrentPlaySign();
			int currentPlaySignY = mPlayList.getPlayVideoList()
					.get(currentPlaySignX).getCurrentPlaySign();

			path = PlayList.getPlayPath(mPlayList, currentPlaySignX,
					currentPlaySignY);

			if (path == null) {

				return null;

			}

			int nX = mPlayList.getPlayVideoList().size();
			int nY = mPlayList.getPlayVideoList().get(currentPlaySignX)
					.getUnitsVideoList().size();

			currentPlaySignY++;

			if (currentPlaySignY >= nY) {
				currentPlaySignY = 0;
				currentPlaySignX++;
				if (currentPlaySignX >= nX) {
					currentPlaySignX = 0;

				}
			}

			ILog.d("playlist", "x=" + currentPlaySignX + " y="
					+ currentPlaySignY);

			path = PlayList
					.getPlayPath(mPlayList, currentPlaySignX, currentPlaySignY);

		}
		return path;

	}

	/**
	 * Each broadcast removes the reporting plugin's name; an unknown or repeated name removes
	 * nothing. When nothing is left, every plugin gets onReceiver and then the subclass gets
	 * broadcastPlayer. A broadcast that arrives once the list is already empty triggers both calls
	 * again.
	 */
	class MBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			boolean result = intent.getBooleanExtra(
					IntentAction.PLUGIN_RESULT, false);
			if (action.equals(IntentAction.PLUGIN_TYPE_TRANSCODE) || action.equals(IntentAction.PLUGIN_TYPE_SOFT_PLAYER)) {

				String broad = intent
						.getStringExtra(IntentAction.PLUGIN_ACTION);
				mPlugReceiveStringlist.remove(broad);
				if (mPlugReceiveStringlist.isEmpty()) {
					PlayerFactory.this.onReceiver();
					PlayerFactory.this.broadcastPlayer();

				}

			}

		}

	}

	public synchronized void registerReceiver() {
		// Calling this while already registered does nothing, so one receiver is never registered
		// twice.
		if (mReceiver == null) {
			mReceiver = new MBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter();
			for (String action : RECEIVER_ACTIONS) {
				intentFilter.addAction(action);
			}
			mContext.registerReceiver(mReceiver, intentFilter);
			ILog.d("lifeCycle", "registerReceiver");
		}
	}

	public synchronized void unregisterReceiver() {
		if (mReceiver != null) {

			mContext.unregisterReceiver(mReceiver);
			ILog.d("lifeCycle", "unregisterReceiver");
			// Setting this to null lets registerReceiver register a fresh receiver later.
			mReceiver = null;
		}
	}

	/**
	 * Returns the live list, so callers see the changes made by createPlugList.
	 */
	public List<PlugPlayAbstract> getmPlugPlaylist() {
		return mPlugPlaylist;
	}

	public List<String> getmPlugStringlist() {
		return mPlugStringlist;
	}

}
