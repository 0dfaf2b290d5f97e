/*
 * Lists one directory of video files for a ListView and acts on what the user touches.
 * setDirectory reads the folder through accept, sorts subfolders and files separately by
 * case-insensitive name, keeps the names folders-first in mList, and hands display rows to the
 * MSimpleAdapter base through itemData and itemPath. A tap on a folder moves into it. A tap on a
 * file builds a playlist from that folder's files and starts playback at the tapped one. BACK
 * climbs toward FATHER_PATH, and a long press offers play, rename and delete, which refresh the
 * listing and update the content resolver.
 */
package com.prisavo.player.entry.b.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.prisavo.player.R;
import com.prisavo.player.entry.b.FileBrowserActivity;
import com.prisavo.player.tools.XmlParameter;
import com.prisavo.player.tools.file.ContentResolverFile;
import com.prisavo.player.tools.file.FileTools;
import com.prisavo.plugin.data.ILog;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

/**
 * One object serves as adapter, click, long-click and key listener and filename filter, so all of
 * these roles read and change the same mTop, mBottom, mList and mCurrentPath state.
 */
public class FileBrowserAdapter extends MSimpleAdapter implements
		AdapterView.OnItemClickListener, View.OnKeyListener,
		AdapterView.OnItemLongClickListener, FilenameFilter {
	public static final String LOGTAG = "DANMAKU-FileBrowserAdapter";
	/**
	 * Sorted names of the subdirectories in the current folder; its size is the position in mList
	 * where files begin.
	 */
	private ArrayList<String> mTop = new ArrayList<String>();
	/**
	 * Sorted names of the accepted files in the current folder; a file tap turns this whole list
	 * into the playlist.
	 */
	private ArrayList<String> mBottom = new ArrayList<String>();
	/**
	 * Displayed order, all of mTop followed by all of mBottom, so any position below mTop.size()
	 * is a folder.
	 */
	private ArrayList<String> mList = new ArrayList<String>();
	/**
	 * Absolute path of the shown directory; each item path is built as this plus "/" plus the
	 * name.
	 */
	private String mCurrentPath;
	/**
	 * Shown directory as a File; BACK moves to its parent, and rename and delete reload it.
	 */
	private File mCurrentRoot;
	private int deleteClickPosition;
	/**
	 * Extension list from XmlParameter, read again on every accept call.
	 */
	private String mFilter;
	private Context mContext;

	public FileBrowserAdapter(Context context, String path,
			List<? extends Map<String, ?>> data, int resource, String[] from,
			int[] to) {
		super(context, path, data, resource, from, to);
		this.mContext = context;
		// Fills the lists at once; if the folder is empty or unreadable and is not FATHER_PATH,
		// the lists stay empty and getCount returns 0.
		setDirectory(path);
	}

	/**
	 * Unfiltered and unsorted: directories first, then regular files, each group in listFiles
	 * order, with hidden entries and every extension kept. It returns null when the folder has no
	 * entries and is not FATHER_PATH. MSimpleAdapter.getItemList(String) builds its rows from
	 * this.
	 */
	public static ArrayList<String> getList(String path) {
		File mCurrentRoot;
		ArrayList<String> mList = null;
		mCurrentRoot = new File(path);
		if (mCurrentRoot != null) {
			File[] list = mCurrentRoot.listFiles();
			// listFiles gives null for an unreadable folder; treating that as empty lets
			// FATHER_PATH still produce an empty list.
			if (list == null)
				list = new File[0];
			if (list.length != 0 || path.equals(FileBrowserActivity.FATHER_PATH)) {
				ArrayList<String> mTop = new ArrayList<String>();
				ArrayList<String> mBottom = new ArrayList<String>();
				mList = new ArrayList<String>();
				for (File f : list) {
					if (f.isDirectory()) {
						String name = f.getName();
						mTop.add(name);
					}
					if (f.isFile()) {
						String name = f.getName();
						mBottom.add(name);
					}
				}
				mList.addAll(mTop);
				mList.addAll(mBottom);
				return mList;
			}
		}
		return mList;
	}

	/**
	 * Reads the folder through accept, so dotfiles, hidden entries and non-video files are
	 * dropped. An empty or unreadable folder other than FATHER_PATH is ignored: the previous
	 * listing, mCurrentPath and mCurrentRoot stay, so the view stays where it was.
	 */
	private void setDirectory(String path) {
		File mCurrentRoot = new File(path);
		if (mCurrentRoot != null) {
			File[] list = mCurrentRoot.listFiles(this);
			if (list == null)
				list = new File[0];
			if (list.length != 0 || path.equals(FileBrowserActivity.FATHER_PATH)) {
				this.mTop.clear();
				this.mBottom.clear();
				this.mList.clear();
				for (File f : list) {
					if (f.isDirectory()) {
						String name = f.getName();
						this.mTop.add(name);
					}
					if (f.isFile()) {
						String name = f.getName();
						this.mBottom.add(name);
					}
				}
				// Case-insensitive order, e.g. "b.mp4" and "A.mkv" come out as "A.mkv", "b.mp4".
				Comparator<String> comparator = new Comparator<String>() {
					public int compare(String n1, String n2) {
						return n1.compareToIgnoreCase(n2);
					}
				};
				Collections.sort(mTop, comparator);
				Collections.sort(mBottom, comparator);
				this.mList.addAll(mTop);
				this.mList.addAll(mBottom);
				// The current path changes only after a listing is accepted, so BACK and reloads
				// always refer to the folder actually shown.
				this.mCurrentPath = mCurrentRoot.getAbsolutePath();
				this.mCurrentRoot = mCurrentRoot;
				// Base-class rows and the redraw are refreshed only when at least one name was
				// found.
				if (mList.size() > 0) {
					List<Map<String, Object>> itemList = getItemList(mList);
					this.itemData = itemList;
					// itemPath lets MSimpleAdapter.setText resolve each name to choose a folder or
					// video icon.
					this.itemPath = path;
					this.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public int getCount() {
		// Counts mList rather than the base class's itemData, so rows follow the filtered listing.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Moves into fatherPath when it is a directory and returns its File either way, so callers can
	 * test isFile afterwards.
	 */
	private File updateFile(String fatherPath) {
		File file = new File(fatherPath);
		if (file.isDirectory()) {
			String abPath = file.getAbsolutePath();
			/**当前文件夹的绝对路径*/
			ILog._logNormal("playfile: " + abPath);
			/**设置当前文件夹的绝对路径*/
			setDirectory(abPath);
		}
		return file;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		clickToPlay(parent, view, position, id);
  	}

	/**
	 * A folder tap changes directory inside updateFile. A file tap turns its position into an
	 * index into mBottom, because files follow all folders. Example: with 3 folders and files a,
	 * b, c, tapping position 4 gives selected 1, so playback gets b and then c.
	 */
	public void clickToPlay(AdapterView<?> parent, View view, int position,long id) {
		String clickPath = String.format("%s/%s", mCurrentPath,
		mList.get(position));
		File file = updateFile(clickPath);
		if (file.isFile()) {
			int selected = position - mTop.size();
			ArrayList<Uri> playlist;
			playlist = new ArrayList<Uri>();
			// Every listed file of the folder goes into the playlist; onClickDef drops the ones
			// before the selected index.
			for(String name : mBottom){
				String path = String.format("/%s/%s", mCurrentPath,name);
				File tempFile = new File(path);
				Uri tempUri = Uri.fromFile(tempFile);
				playlist.add(tempUri);
			}
			onClickDef(playlist, selected,0);
		}
	}

	private String addFileProtocol(String uri) {
		if (!uri.startsWith("file://"))
			return "file://" + uri;
		return uri;
	}

	/**
	 * Shows a menu whose rows 0, 1 and 2 match the play, rename and delete cases below. Returning
	 * true consumes the long press, so onItemClick does not also fire.
	 */
	public boolean onItemLongClick(final AdapterView<?> mParent,
			final View mView, final int mPosition, final long mId) {
		final Dialog listDialog = new Dialog(mContext,
				R.style.TANCStylePlayList);
		listDialog.setContentView(R.layout.dialog_list);
		ListView lvCommonListView = (ListView) listDialog
				.findViewById(R.id.lv_dialog);
		lvCommonListView.setCacheColorHint(0);
		final int clickPosition = mPosition;
		// Path and File are captured now, so rename and delete act on the long-pressed entry even
		// if the listing changes before a button is pressed.
		final String currentFilePath = String.format("%s/%s", mCurrentPath,
				mList.get(mPosition));
		final File file = new File(currentFilePath);
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();

		// Keys match the from array of the SimpleAdapter below, and the row order must match the
		// switch cases.
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("ivLogo", R.drawable.ic_menu_play_clip);
		item.put("tvApplicationName", mContext.getString(R.string.file_play));
		items.add(item);

		item = new HashMap<String, Object>();
		item.put("ivLogo", R.drawable.ic_menu_edit);
		item.put("tvApplicationName", mContext.getString(R.string.file_rename));
		items.add(item);

		item = new HashMap<String, Object>();
		item.put("ivLogo", R.drawable.ic_menu_delete);
		item.put("tvApplicationName", mContext.getString(R.string.file_delete));
		items.add(item);

		SimpleAdapter simpleAdapter = new SimpleAdapter(mContext, items,
				R.layout.item, new String[] { "ivLogo", "tvApplicationName" },
				new int[] { R.id.ivLogo, R.id.tvApplicationName });
		lvCommonListView.setAdapter(simpleAdapter);

		lvCommonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ILog._logNormal("position = " + position);
				switch (position) {
				case 0:
					if (listDialog != null)
						listDialog.cancel();
					clickToPlay(mParent,mView,mPosition,mId);
					break;
				case 1:
					if (listDialog != null)
						listDialog.cancel();
					final EditText et = new EditText(mContext);
					et.setWidth(LayoutParams.FILL_PARENT);
					et.setHeight(LayoutParams.WRAP_CONTENT);
					// Element [0] is offered as the editable base name and element [1], if
					// present, is appended as the extension.
					final String[] oldFileName = FileTools.getFileName(file);
					if (oldFileName.length > 0) {
						et.setText(oldFileName[0]);
					}
					new AlertDialog.Builder(mContext)
							.setIcon(R.drawable.ico_question)
							.setTitle(R.string.file_rename).setView(et)
							.setPositiveButton(android.R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											String oldName = currentFilePath;
											File oldFile = new File(oldName);
											String newName = et.getText()
													.toString();
											// 保留原来的扩展名
											if (oldFileName.length > 1) {
												// E.g. typing "clip" for "movie.mp4" gives
												// "clip.mp4".
												newName += "."
														+ oldFileName[1];
											}

											// 检测设置名字是否已经存在
											for (String name : mList) {
												// Only names shown in mList are checked, and the
												// comparison is case-sensitive.
												if (name.equals(newName)) {
													Toast
															.makeText(
																	mContext,
																	mContext
																			.getText(R.string.named_existing),
																	Toast.LENGTH_LONG)
															.show();
													return;
												}
											}

											// The directory part ends at the last '/' or, failing
											// that, '\'; with neither separator the rename stops
											// without a message.
											int i = oldName.lastIndexOf("/");
											if (i == -1) {
												i = oldName.lastIndexOf("\\");
												if (i == -1) {
													return;
												}
											}
											// Keeps the prefix up to and including the separator
											// and appends the new name, e.g. "/sd/v/movie.mp4"
											// becomes "/sd/v/clip.mp4".
											String path = String
													.copyValueOf(
															oldName.toCharArray(),
															0, i + 1)
													+ newName;
											File newFile = new File(path);
											if (!oldFile.renameTo(newFile)) {
												Toast.makeText(mContext,
														mContext.getString(R.string.file_rename_error),
														Toast.LENGTH_LONG)
														.show();
												return;
											}
											// 更新Adapter list集合
											mList.set(clickPosition, newFile.getName());
											// The reload re-sorts the whole folder, so the renamed
											// entry may move away from clickPosition.
											updateFile(mCurrentRoot.getAbsolutePath());
											// 触发listview重绘
											notifyDataSetChanged();
											// 通知数据库
											ContentResolverFile
													.updateFileName(mContext,
															oldFile, newFile);
										}
									})
							.setNegativeButton(android.R.string.cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

										}
									}).show();
					break;

				case 2:
					if (listDialog != null)
						listDialog.cancel();
					new AlertDialog.Builder(mContext)
							.setIcon(R.drawable.ico_question)
							.setTitle(R.string.file_delete)
							.setPositiveButton(android.R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											String oldName = currentFilePath;
											File oldFile = new File(oldName);
											String fName = oldFile.getName();
											// deleteQuietly also removes folders with their
											// contents, and reports failure as false instead of
											// throwing.
											if (FileUtils.deleteQuietly(oldFile)) {
												Toast.makeText(
														mContext,
														fName
																+ mContext
																		.getString(R.string.file_delete_succeed),
														Toast.LENGTH_LONG)
														.show();
												ILog._logNormal("remove is "
														+ clickPosition);
												// Removing the row by index first keeps the display
												// correct when the folder becomes empty, because
												// setDirectory then leaves mList as it is.
												mList.remove(clickPosition);
												// 更新文件列表
												updateFile(mCurrentRoot
														.getAbsolutePath());
												// 触发listview重绘
												notifyDataSetChanged();
												// 通知数据库
												ContentResolverFile
														.deleteFileName(
																mContext,
																oldFile);
											} else {
												Toast.makeText(mContext,
														mContext.getString(R.string.file_delete_error),
														Toast.LENGTH_LONG)
														.show();
											}
										}
									})
							.setNegativeButton(android.R.string.cancel,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {

										}
									}).show();
					break;
				}
			}
		});
		// Touching outside closes the menu with no action.
		listDialog.setCanceledOnTouchOutside(true);
		listDialog.setTitle(file.getName());
		listDialog.show();
		return true;
	}

	/**
	 * BACK moves up one level and consumes the key. At FATHER_PATH it returns false, so the host
	 * receives the key.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!mCurrentPath.equals(FileBrowserActivity.FATHER_PATH)) {
				result = true;
				setDirectory(mCurrentRoot.getParentFile().getAbsolutePath());
			}
		}
		return result;

	}

	@Override
	public boolean accept(File dir, String filename) {
		// No hidden files
		if (filename.startsWith("."))
			return false;
		// isHidden and isDirectory need a full File, not only the name.
		File file = new File(String.format("%s/%s", dir.getAbsolutePath(),
				filename));
		if (file.isHidden())
			return false;
		if (file.isDirectory())
			return true;
		// Look at the extension
		final String name = filename.toLowerCase();
		final int dot = name.lastIndexOf('.');
		// E.g. "movie" and "movie." are rejected, while "movie.MP4" yields ext "mp4".
		if (dot < 0 || dot == name.length() - 1)
			return false;
		final String ext = name.substring(dot + 1).toLowerCase();
		final MimeTypeMap mime = MimeTypeMap.getSingleton();
		final String mimeType = mime.getMimeTypeFromExtension(ext);
		// 查询分割后的后缀名
		mFilter = XmlParameter.getVideoType();
		// The configured list is searched as plain text, so any extension found inside it matches.
		if (mFilter != null
				&& (mFilter.indexOf(ext) >= 0 || (mimeType != null && mimeType
						.startsWith("video")))) {
			return true;
		}
		return false;
	}
}
