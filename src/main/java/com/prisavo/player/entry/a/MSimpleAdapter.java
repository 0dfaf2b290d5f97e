/*
 * SimpleAdapter variant that binds each file-list row by hand. getView reuses or inflates the row
 * layout, then bindView walks the from/to pairs and offers each value to the ViewBinder first. An
 * ImageView is only remembered when reached, and the following TextView fills it with a folder or
 * video icon depending on whether itemPath plus the row text is a directory. Static helpers build
 * row maps and test file extensions, and subclasses send newline-separated play lists through
 * startIntent.
 */
package com.prisavo.player.entry.a;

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
import com.prisavo.player.entry.b.adapter.FileBrowserAdapter;
import com.prisavo.player.entry.b.VideoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe 自定义的SimpleAdapter
 */
abstract public class MSimpleAdapter extends SimpleAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private int mResource;
	private String[] mFrom;
	private int[] mTo;
	protected List<? extends Map<String, ?>> itemData;
	protected String itemPath; // 用于保存上一级目录，以方便给子项的部分属性赋值
	
	List<VideoInfo> videoItems;
	/**
	 * Last ImageView met during binding, which setText draws the icon into; the image must
	 * therefore come before its text in the to array, as in the ivLogo, tvApplicationName order
	 * that getItemList uses.
	 */
	View oldImage;
	
	public MSimpleAdapter(Context context, String path, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		itemPath = path;
		mContext = context;
		mResource = resource;
		itemData = data;
		mFrom = from;
		mTo = to;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewFromResource(position, convertView, parent, mResource);
	}

	public View createViewFromResource(int position, View convertView, ViewGroup parent, int resource) {
		View v;
		Log.v("tag", " position = "+position);
		if (convertView == null) {
			v = mInflater.inflate(resource, parent, false);
		} else {
			v = convertView;
		}

		bindView(position, v);
		return v;
	}
	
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
				// Null data binds as an empty string, so a missing key blanks the text rather than
				// failing.
				String text = data == null ? "" : data.toString();
				if (text == null) {
					text = "";
				}
				boolean bound = false;
				if (binder != null) {
					bound = binder.setViewValue(v, data, text);
				}
				if (!bound) {
					// Checkable views take Boolean data directly; other values fall back to the
					// text or image path, and any other view type throws.
					if (v instanceof Checkable) {
						if (data instanceof Boolean) {
							((Checkable) v).setChecked((Boolean) data);
						} else if (v instanceof TextView) {
							setText(v, text);
						} else if(v instanceof ImageView) {
							setImage(v);
						} else {
							throw new IllegalStateException(v.getClass().getName() + " should be bound to a " + "Boolean, not a " + (data == null ? "<unknown type>" : data.getClass()));
						}
					} else if (v instanceof TextView) {
						setText(v, text);
					} else if (v instanceof ImageView) {
						setImage(v);
					} else {
						throw new IllegalStateException(v.getClass().getName() + " is not a " + " view that can be bounds by this SimpleAdapter");
					}
				}
			}
		}
	}
	
	private void setImage(View v) {
		oldImage = v;
	}

	private void setText(View v, String text) {
		final TextView tv = (TextView) v;
		setViewText(tv, text);
		if(oldImage instanceof ImageView) {
			// Text is a name relative to itemPath: for example, itemPath /mnt with text sdcard
			// checks /mnt/sdcard, and a directory gets ic_files while anything else gets ic_video.
			File f = new File(itemPath+"/"+text);
			if(f.isDirectory()) {
				setViewImage((ImageView)oldImage, R.drawable.ic_files);
			}else {
				setViewImage((ImageView)oldImage, R.drawable.ic_video);
			}
		}
	}
	
	protected void startIntent(String data, String name, int whatActivity) {	
		mContext.startActivity(PublicActivity.getVideoIntent(mContext, data, name, whatActivity));
	}
	
	/**
	 * Puts the selected URI first, then the rest in their original order, each ended by a newline;
	 * for example, uris a, b, c with selection 1 send b, a, c, and the names follow the same
	 * order.
	 */
	protected void onClickVlc(ArrayList<Uri> uris, int selection) {
		String uristr = uris.get(selection).toString()+"\n";
		String nameStr = uris.get(selection).getLastPathSegment()+"\n";
		String path, name;
		for(int i=0; i<uris.size(); i++) {
			if(i!=selection) {
				path = uris.get(i).toString()+"\n";
				uristr += path;
				name = uris.get(i).getLastPathSegment()+"\n";
				nameStr += name;
			}
		}
		
		startIntent(uristr, nameStr, 0);
	}
	public static boolean playAccept(String paraAdapterVideoType, String fileName) {
		final int dotPos = fileName.lastIndexOf('.');
		// Needs a dot that is not the last character, and the lowercased extension must appear
		// anywhere in the type string; for example, Movie.MKV gives mkv, which a list containing
		// mkv accepts, and a null list accepts any extension.
		if (0 <= dotPos && (dotPos != fileName.length() - 1)) {
			String fileNamelowerCase = fileName.substring(dotPos + 1).toLowerCase();
			if ((paraAdapterVideoType == null) || (paraAdapterVideoType.indexOf(fileNamelowerCase) >= 0)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Unlike onClickVlc, this drops entries before the selection and sends URI paths, so a, b, c
	 * with selection 1 send only b and c.
	 */
	protected void onClickDef(ArrayList<Uri> uris, int selection, int whatActivity) {
		String path="";
		String nameStr="";
		for (int i = 0; i < uris.size(); i++) {
			if (i >= selection) {
				path+=uris.get(i).getPath()+"\n";
				nameStr+=uris.get(i).getLastPathSegment()+"\n";
			}
		}
		startIntent(path, nameStr, whatActivity);
	}
	
	@Deprecated
	protected boolean deleteFile(File f) {
		if (f.exists()) {
			if (f.isFile()) {
				f.delete();
			} else if (f.isDirectory()) {
				File[] files = f.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			f.delete();
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 传进来的有可能是一个目录，获取目录下的list并转换为列表项
	 * @param dir
	 *            文件路径
	 */
	public static List<Map<String, Object>> getItemList(String dir) {
		// Every row starts with the logo drawable, and at bind time setText swaps it for the
		// folder or video icon.
		List<String> dataList = FileBrowserAdapter.getList(dir);

		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		
		String [] names=dataList.toArray(new String[dataList.size()]);
		for (int i = 0; i < names.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("ivLogo", R.drawable.logo);
			item.put("tvApplicationName", names[i]);
			items.add(item);
		}
		return items;
	}
	
	public static List<Map<String, Object>> getItemList(List<String> dataList) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		
		String [] names=dataList.toArray(new String[dataList.size()]);
		for (int i = 0; i < names.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("ivLogo", R.drawable.logo);
			item.put("tvApplicationName", names[i]);
			items.add(item);
		}
		return items;
	}
}
