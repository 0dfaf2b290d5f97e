/*
 * Extracts a title, title sign, play type and TV type from a JSON array string, taken either
 * directly or from an Intent extra. Both constructors skip parsing for null or blank text, leaving
 * the String fields null and titleSign at -1. Parsing walks every object in the array and, for
 * each recognised key, stores the trimmed non-blank value, so later objects overwrite earlier
 * ones.
 */
package com.prisavo.player.tools.data;

import android.content.Intent;

import com.prisavo.player.tools.key.InterfaceKey;
import com.prisavo.plugin.data.ILog;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonInfo {
	private String titleName;
	private String playType;
	/**
	 * -1 remains the value whenever no usable title sign is found.
	 */
	private int titleSign = -1;
	private String tvType;

	// expected data: a JSON array of objects with the keys
	// "title", "titlesign", "playtype" and "tv", e.g. [{},{},{}]

	public JsonInfo(Intent _i) {
		initJsonInfo(_i);
	}

	public JsonInfo(String playString) {
		if(playString != null && !playString.trim().equals("")) {
			analyJsonInfo(playString);
		}
	}

	public String getPlayType() {
		return playType;
	}

	public String getTitleName() {
		return titleName;
	}

	public int getTitleSign() {
		return titleSign;
	}

	public String getTvType() {
		return tvType;
	}

	private void initJsonInfo(Intent _i) {

		ILog._logNormal("json start");

		// A missing extra gives null and, like blank text, leaves the fields at their defaults.
		String playString = _i.getStringExtra(InterfaceKey.EXTRA_DATA_TITLE);
		if(playString != null && !playString.trim().equals("")) {
			analyJsonInfo(playString);
		}

	}


	private void analyJson(JSONObject _obj) {
		if(_obj != null) {
			Iterator it;
			try {
				it = _obj.keys();
				if(it != null) {
					while(it.hasNext()) {//traversal Json
						String name = it.next().toString();
						if(name != null && !name.equals("")) {
							ILog._logNormal("json key=" + name);
							// Keys are matched exactly against InterfaceKey constants; a blank
							// value is skipped and does not clear an earlier one.
							if(name.equals(InterfaceKey.EXTRA_TITLE_NAME)) {
								if(_obj.get(name) != null && !_obj.get(name).toString().trim().equals("")) {
									titleName = _obj.get(name).toString().trim();
									ILog._logNormal("json titleName is " + titleName);
								}
							} else if(name.equals(InterfaceKey.EXTRA_TITLE_SIGN)) {
								if(_obj.get(name) != null && !_obj.get(name).toString().trim().equals("")) {
									// Only String and Integer values are taken, and a string must
									// be a decimal integer, spaces around it aside. Other text and
									// other number types leave titleSign as it was.
									if(_obj.get(name) instanceof String) {
										try {
											titleSign = Integer.parseInt(((String) _obj.get(name)).trim());
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
									} else if(_obj.get(name) instanceof Integer) {
										titleSign = (Integer) _obj.get(name);
									}

									ILog._logNormal("json titlesign is " + titleSign);
								}
							} else if(name.equals(InterfaceKey.EXTRA_PLAY_TYPE)) {
								if(_obj.get(name) != null && !_obj.get(name).toString().trim().equals("")) {
									playType = _obj.get(name).toString().trim();
									ILog._logNormal("json playType is " + playType);
								}
							} else if(name.equals(InterfaceKey.EXTRA_TV_TYPE)) {
								if(_obj.get(name) != null && !_obj.get(name).toString().trim().equals("")) {
									tvType = _obj.get(name).toString().trim();
									ILog._logNormal("json tvType is " + tvType);
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	// get json analy
	private void analyJsonInfo(String _s) {
		try {
			ILog._logNormal("json data is" + _s);
			// Text with no '{' becomes an empty object, which has no keys, so no field changes.
			// Otherwise the text must be an array, and a JSONException at any element stops the
			// loop while values from earlier elements stay; e.g. for [{...},5] the first object is
			// applied before getJSONObject(1) throws.
			if(_s.indexOf("{") == -1) {
				JSONObject _obj = new JSONObject();
				analyJson(_obj);
			} else {
				JSONArray jsonArray = new JSONArray(_s);
				int len = jsonArray.length();

				for(int i = 0; i < len; i++) {
					JSONObject _obj = jsonArray.getJSONObject(i);
					analyJson(_obj);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
