/*
 * Extends SimpleAdapter with its own row binding that picks each icon from the file system. During
 * binding, image views are only remembered; when the row's text is bound, the name is resolved
 * under itemPath to choose a folder or video icon. Subclasses replace itemData and itemPath when
 * the listing changes. They also get helpers that build row maps from names and start playback
 * with newline-joined paths and titles.
 */
package com.prisavo.player.entry.b.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.prisavo.player.R;
import com.prisavo.player.entry.PublicActivity;
import com.prisavo.player.entry.b.VideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MSimpleAdapter extends SimpleAdapter {

	private LayoutInflater mInflater;

	private Context mContext;

	private String[] mFrom;

	private int mResource;

	private int[] mTo;

	List<VideoInfo> videoItems;

	/**
	 * Last ImageView met while binding, shared across rows, so a row's icon is set only when its
	 * image view comes before its text view in mTo.
	 */
	View oldImage;
	
	/**
	 * Folder that row names are relative to; setText prepends it before testing isDirectory.
	 */
	protected String itemPath;

	/**
	 * Rows being drawn; getCount and bindView read this list, and subclasses replace it when the
	 * listing changes.
	 */
	protected List<? extends Map<String, ?>> itemData;

	public MSimpleAdapter(Context context, String path,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, data, resource, from, to);
		this.itemPath = path;
		mContext = context;
		mResource = resource;
		itemData = data;
		mFrom = from;
		mTo = to;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return itemData.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Binds with the stored layout resource; a recycled convertView is reused, otherwise the
		// inflater creates a new row.
		return createViewFromResource(position, convertView, parent, mResource);
	}

	public View createViewFromResource(int position, View convertView,
			ViewGroup parent, int resource) {
		Log.v("tag", " position = " + position);
		View view;
		if (convertView == null) {
			view = mInflater.inflate(resource, parent, false);
		} else {
			view = convertView;
		}
		bindView(position, view);
		return view;
	}

	/**
	 * Walks the mFrom and mTo pairs in order. A ViewBinder may take over a view; otherwise
	 * TextViews get their text and ImageViews are only recorded for setText.
	 */
	private void bindView(int position, View view) {
		final Map dataSet = itemData.get(position);
		if (dataSet == null) {
			return;
		}
		final ViewBinder binder = getViewBinder();
		final String[] from = mFrom;
		final int[] to = mTo;
		final int count = to.length;

		for (int i = 0; i < count; i++) {
			final View v = view.findViewById(to[i]);
			if (v != null) {
				final Object data = dataSet.get(from[i]);
				// A missing value binds as empty text.
				String text = data == null ? "" : data.toString();
				if (text == null) {
					text = "";
				}

				boolean bound = false;
				if (binder != null) {
					bound = binder.setViewValue(v, data, text);

				}

				if (!bound) {
					if (v instanceof Checkable) {
						if (data instanceof Boolean) {
							((Checkable) v).setChecked((Boolean) data);
						} else if (v instanceof TextView) {
							setText(v, text);
						} else if (v instanceof ImageView) {
							setImage(v);
						} else {
							throw new IllegalStateException(v.getClass()
									.getName()
									+ " should be bound to a Boolean, not a "
									+ (data == null ? "<unknown type>" : data
											.getClass()));
						}
					} else if (v instanceof TextView) {
						setText(v, text);
					} else if (v instanceof ImageView) {
						setImage(v);
					} else {
						throw new IllegalStateException(v.getClass().getName()
								+ " is not a "
								+ " view that can be bounds by this SimpleAdapter");
					}
				}
			}
		}
	}

	// 记下图标视图，绑定文字时再按文件类型设置图标
	private void setImage(View v) {
		oldImage = v;
	}

	/**
	 * Example: itemPath "/sd/v" and text "clips" gives /sd/v/clips; a directory gets ic_files, and
	 * anything else, including a missing path, gets ic_video.
	 */
	private void setText(View v, String text) {

		setViewText((TextView) v, text);
		if (oldImage != null && oldImage instanceof ImageView) {
			File f = new File(itemPath + "/" + text);
			
			if (f.isDirectory()) {
				setViewImage((ImageView) oldImage, R.drawable.ic_files);
			} else {				
				setViewImage((ImageView) oldImage, R.drawable.ic_video);
			}
		}

	}

	protected void startIntent(String video, String title, int whatActivity) {
		mContext.startActivity(PublicActivity.getVideoIntent(
				mContext, video, title, whatActivity));
	}

	/** 选中项排在列表最前，其余按顺序追加 */
	protected void onClickVlc(ArrayList<Uri> playlist, int selected) {
		// Puts the selected URI first and the others after it in order; e.g. selected 2 of [a, b,
		// c] gives c, a, b.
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

	public static boolean playAccept(
			final String paraAdapterVideoType, final String filename) {

		// Names with no extension, or ending in a dot, are accepted.
		final int dot = filename.lastIndexOf('.');
		if (dot < 0 || dot == filename.length() - 1)
			return true;

		final String ext = filename.substring(dot + 1).toLowerCase();

		// Exact match against the comma-separated list; e.g. "mp4,mkv" accepts "a.MKV" but not
		// "a.mp", and a null list rejects the name.
		if (paraAdapterVideoType != null
				&& Arrays.asList(paraAdapterVideoType.split(",")).contains(ext)) {
			return true;
		}
		return false;
	}

	protected void onClickDef(ArrayList<Uri> playlist, int selected, int whatActivity) {
		String name = "";
		String title = "";
		
		// Sends scheme-less Uri paths from the selected entry to the end of the list.
		for (int i = 0; i < playlist.size(); i++) {
			if (i >= selected) {
				name += playlist.get(i).getPath() + "\n";
				title += playlist.get(i).getLastPathSegment() + "\n";
			}
		}
		startIntent(name, title, whatActivity);

	}

	/**
	 * Builds rows for a directory from FileBrowserAdapter.getList, with directories first in
	 * listing order and nothing filtered.
	 */
	public static List<Map<String, Object>> getItemList(String currentDir){
	List<String> list = FileBrowserAdapter.getList(currentDir);
	return getItemList(list);
	}
	

	/**
	 * Each name becomes a map with keys ivLogo and tvApplicationName. Unless a ViewBinder takes
	 * the image view, the ivLogo value is not drawn, because bindView sets icons in setText.
	 */
	public static List<Map<String, Object>> getItemList(List<String> list){
		List<Map<String, Object>> itemList = new ArrayList<Map<String, Object>>();
		String[] itempData = list.toArray(new String[list.size()]);
		for (int i = 0; i < itempData.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("ivLogo", R.drawable.logo);
			item.put("tvApplicationName", itempData[i]);
			itemList.add(item);
		}
		return itemList;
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
