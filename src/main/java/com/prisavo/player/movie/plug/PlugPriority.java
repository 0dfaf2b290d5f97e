/*
 * Turns a rule string into an ordered list of plugin action names for a given action, protocol and
 * play type. getPlugAction parses the rules and records every matching plugin in the static
 * mapAction, keyed and sorted by its key. getAutoValueOrder then walks that map in key order and
 * drops each plugin whose close flag is set in shared preferences. The map is cleared at the start
 * of each getPlugAction call, so it only holds the rules matched by the most recent call.
 */
package com.prisavo.player.movie.plug;

import android.app.Activity;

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
import com.prisavo.player.tools.data.SharedPreferencesInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class PlugPriority {
	/**
	 * Maps each key to its plugin value for the latest getPlugAction call. TreeMap keeps the keys
	 * in ascending string order, and that becomes the order of the returned list.
	 */
	private static SortedMap<String, String> mapAction = new TreeMap<String, String>();

	/**
	 * Prints the order for an empty action, protocol and type. Only the all+all+all entry applies,
	 * so com.prisavo.player.flvtots is printed for key b and again for key c.
	 */
	public static void main(String[] args) {
		String action = "";
		String protocolTitle = "";
		String playType = "";
		String plugOrder = "all+all+all+com.prisavo.player.flvtots_b|com.prisavo.player.flvtots_c#com.prisavo.player.hlive+http|https|mnt|rtsp+flv|f4v+com.prisavo.player.flvtots2_c#com.prisavo.player.hlive+http|https|mnt|rtsp+flv|f4v+com.prisavo.player.flvto3_b#";
		List<String> list = getPlugAction(null,action, protocolTitle, playType,
				plugOrder);
		Iterator<String> iList = list.iterator();
		while (iList.hasNext()) {

			System.out.println(iList.next());
		}
	}
	
	/**
	 * Compares the trimmed members with value exactly, so " http" in the rules matches "http", but
	 * "HTTP" does not.
	 */
	private static boolean hasMember(String[] members, String value) {
		boolean result = false;
		for (String member : members) {
			if (member.trim().equals(value)) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Returns null only when plugOrder is null. A null action, protocol or type is treated as an
	 * empty string.
	 */
	public static List<String> getPlugAction(Activity activity, String action, String protocolTitle, String playType,
			String plugOrder) {
		mapAction.clear();
		if (plugOrder != null) {
			if (action == null) {
				action = "";
			}
			if (protocolTitle == null) {
				protocolTitle = "";
			}
			if (playType == null) {
				playType = "";
			}
			// A trailing '#', as in the sample rule, yields no extra entry, because split drops
			// trailing empty strings.
			String[] orders = plugOrder.split("#");
			extendPlugin(action);
			for (String order : orders) {
				String[] unit = order.split("\\+");
				// Each rule must have exactly four '+'-separated fields: actions, protocols, play
				// types and plugins; any other rule is skipped. A field matches when one of its
				// '|'-separated members equals the value, or when the whole field is "all". So
				// "all|http" is not a wildcard and only matches "all" or "http".
				if (unit.length == 4) {
					String[] members = unit[0].split("\\|");
					if (hasMember(members, action.trim()) || unit[0].trim().equals("all")) {
						members = unit[1].split("\\|");
						if (hasMember(members, protocolTitle.trim()) || unit[1].trim().equals("all")) {
							members = unit[2].split("\\|");
							if (hasMember(members, playType.trim()) || unit[2].trim().equals("all")) {
								members = unit[3].split("\\|");
								for (String member : members) {
									// Each plugin is written as "value_key", and anything that
									// does not split into exactly two parts on '_' is dropped. A
									// later entry with the same key replaces an earlier one. With
									// action "com.prisavo.player.hlive", protocol "http" and type
									// "flv", the sample order in main gives
									// com.prisavo.player.flvto3 (key b), then
									// com.prisavo.player.flvtots2 (key c).
									String[] unitKeyValues = member.split("_");
									if (unitKeyValues.length == 2) {
										mapAction.put(unitKeyValues[1], unitKeyValues[0]);
									}
								}
							}
						}
					}
				}
			}
			return getAutoValueOrder(activity);
		} else {
			return null;
		}
	}

	private static void extendPlugin(String action) {
	}

	/**
	 * Keys are visited in ascending string order, so key "b" comes before "c", and "10" comes
	 * before "9". The activity is only passed to SharedPreferencesInfo; when that returns null,
	 * every value is kept.
	 */
	private static ArrayList<String> getAutoValueOrder(Activity mContext) {
		ArrayList<String> arrayList = new ArrayList<String>();
		Set<String> set = mapAction.keySet();
		Object[] array = set.toArray();
		for (int i = 0; i < array.length; i++) {
			String key = (String) array[i];
			String value = mapAction.get(key);
			System.out.println("key = " + key + "; value = " + value);
			// Each enabled plugin flag leaves its own plugin out
			if (SharedPreferencesInfo.getSharedPreferences(mContext) == null) {
				arrayList.add(value);
				continue;
			} else if (SharedPreferencesInfo.getSharedPreferences(mContext)
					.getBoolean(SharedPreferencesInfo.CLOSE_PLUG_FLVTOTS, false)) {
				if (value.equals(PlugFlvToTs.mAction))
					continue;
			}
			if (SharedPreferencesInfo.getSharedPreferences(mContext)
					.getBoolean(SharedPreferencesInfo.CLOSE_PLUG_FLVTOTSFANYA, false)) {
				if (value.equals(PlugFlvToTsFanya.mAction))
					continue;
			}
			if (SharedPreferencesInfo.getSharedPreferences(mContext)
					.getBoolean(SharedPreferencesInfo.CLOSE_PLUG_FLVTOTSSAM, false)) {
				if (value.equals(PlugFlvToTsSam.mAction))
					continue;
			}
			if (SharedPreferencesInfo.getSharedPreferences(mContext)
					.getBoolean(SharedPreferencesInfo.CLOSE_PLUG_M3U8NGINX, false)) {
				if (value.equals(PlugM3u8Nginx.mAction))
					continue;
			}
			if (SharedPreferencesInfo.getSharedPreferences(mContext)
					.getBoolean(SharedPreferencesInfo.CLOSE_PLUG_M3U8TOTSCCTV, false)) {
				if (value.equals(PlugM3u8ToTsCCTV.mAction))
					continue;
			}
			if (SharedPreferencesInfo.getSharedPreferences(mContext)
					.getBoolean(SharedPreferencesInfo.CLOSE_PLUG_M3U8TOTSCCTVDECIPHER, false)) {
				if (value.equals(PlugM3u8ToTsCCTVDecipher.mAction))
					continue;
			}
			if (SharedPreferencesInfo.getSharedPreferences(mContext)
					.getBoolean(SharedPreferencesInfo.CLOSE_PLUG_M3U8TOTSCCTVP2P, false)) {
				if (value.equals(PlugM3u8ToTsCCTVP2P.mAction))
					continue;
			}
			if (SharedPreferencesInfo.getSharedPreferences(mContext)
					.getBoolean(SharedPreferencesInfo.CLOSE_PLUG_OTHERTOTS, false)) {
				if (value.equals(PlugOtherToTs.mAction))
					continue;
			}
			if (SharedPreferencesInfo.getSharedPreferences(mContext)
					.getBoolean(SharedPreferencesInfo.CLOSE_PLUG_P2P, false)) {
				if (value.equals(PlugP2P.mAction))
					continue;
			}
			if (SharedPreferencesInfo.getSharedPreferences(mContext)
					.getBoolean(SharedPreferencesInfo.CLOSE_PLUG_SECURITY, false)) {
				if (value.equals(PlugSecurity.mAction))
					continue;
			}
			arrayList.add(value);
		}
		return arrayList;
	}
}
