/*
 * Base for list adapters that launch playback. It keeps a context plus an optional path or
 * VideoInfo list for subclasses, and turns a Uri playlist into newline-joined path and title
 * strings for PublicActivity.getVideoIntent.
 */
package com.prisavo.player.entry.b.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.BaseAdapter;

import com.prisavo.player.entry.PublicActivity;
import com.prisavo.player.entry.b.VideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class MBaseAdapter extends BaseAdapter {
	/**
	 * Package-visible so subclasses read the folder or items stored by the constructors.
	 */
	String mPath;
	List<VideoInfo> videoItems;
	private Context mContext;

	public MBaseAdapter(Context context) {
		this.mContext = context;
	}

	public MBaseAdapter(Context context, String path) {
		this.mContext = context;
		this.mPath = path;
	}

	public MBaseAdapter(Context context, List<VideoInfo> data) {
		this.mContext = context;
		this.videoItems = data;
	}

	/**
	 * All playback launches pass through here; video and title each hold one entry per line, in
	 * the same order.
	 */
	protected void startIntent(String video, String title, int whatActivity) {
		mContext.startActivity(PublicActivity.getVideoIntent(mContext, video, title,
				whatActivity));
	}

	/** 选中项排在列表最前，其余按顺序追加 */
	protected void onClickVlc(ArrayList<Uri> playlist, int selected) {
		String name = playlist.get(selected).toString() + "\n";
		String title = playlist.get(selected).getLastPathSegment() + "\n";

		for (int i = 0; i < playlist.size(); i++) {
			if (i != selected) {
				name += playlist.get(i).toString() + "\n";
				title += playlist.get(i).getLastPathSegment() + "\n";
			}
		}
		startIntent(name, title, 0);
	}

	public static boolean playAccept(final String paraAdapterVideoType,
			final String filename) {

		final int dot = filename.lastIndexOf('.');
		if (dot < 0 || dot == filename.length() - 1)
			return true;

		final String ext = filename.substring(dot + 1).toLowerCase();

		if (paraAdapterVideoType != null
				&& paraAdapterVideoType.indexOf(ext) >= 0) {
			return true;
		}
		return true;
	}

	/**
	 * 从选中项开始播放列表
	 */
	protected void onClickDef(ArrayList<Uri> playlist, int selected,
			int whatActivity) {
		String name = "";
		String title = "";

		// Entries before selected are skipped; e.g. selected 1 of [a, b, c] sends the paths of b
		// and c, each followed by a newline.
		for (int i = 0; i < playlist.size(); i++) {
			if (i >= selected) {
				name += playlist.get(i).getPath() + "\n";
				title += playlist.get(i).getLastPathSegment() + "\n";
			}
		}
		startIntent(name, title, whatActivity);
	}

	@Deprecated
	protected boolean deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] files = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
			return true;
		} else
			return false;
	}
}
