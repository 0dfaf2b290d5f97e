/*
 * Lists every video in the device's external MediaStore, each with its title, path and micro
 * thumbnail. onCreate sets up the views and either starts a background load through refreshList
 * and initList or, when a list from an earlier instance is still in the static field, shows it at
 * once. initList posts ADDLISTVIEW to mHandler, which hides the progress bar and binds a
 * VideoAdapter to the list. onDestroy marks the state so that a running load stops and publishes
 * nothing.
 */
package com.prisavo.player.entry.b;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.prisavo.player.MApplication;
import com.prisavo.player.R;
import com.prisavo.player.entry.b.adapter.VideoAdapter;
import com.prisavo.player.movie.box.Box;
import com.prisavo.player.tools.data.SharedPreferencesInfo;
import com.prisavo.plugin.key.IntentAction;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.commons.io.IOUtils;

public class VideoListActivity extends ListActivity {
	/**
	 * Static, so it outlives the instance, and getFocusableView returns the list view of the last
	 * created activity.
	 */
	private static ListView mFileListView;
	private static final int ADDLISTVIEW = 0x1001;
	private ProgressBar waitBar;
	Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
	ContentResolver cr;
	String TAG = "print";
	Bitmap bitmap = null;
	BitmapFactory.Options options = new BitmapFactory.Options();
	private boolean readDatabase;
	/**
	 * Static cache of the last finished load: a new instance shows it without querying again, and
	 * only the refresh menu item reloads it.
	 */
	private static ArrayList<VideoInfo> videoList;
	private int activityState;
	private static final int ONCREATE_STATE = 0x2001;
	private static final int ONDESTROY_STATE = 0x2002;

	/**
	 * Bound to the thread that builds the activity, so the view changes here run there and not on
	 * the loading thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ADDLISTVIEW:
				waitBar.setVisibility(View.GONE);
				if (videoList != null) {
					VideoAdapter adapter = new VideoAdapter(VideoListActivity.this, videoList);
					mFileListView.setAdapter(adapter);
					mFileListView.setOnItemClickListener(adapter);
					mFileListView.setSelection(0);
					mFileListView.setVisibility(View.VISIBLE);
					if (Box.requrtFocusable()) {
						mFileListView.requestFocus();
					}
				}
				break;
			}

		};
	};

	public static ListView getFocusableView() {
		return mFileListView;
	}

	public static boolean isVideoListActivity(Activity mContext) {
		// Returns true only when the launching intent carries this extra with value 1; a missing
		// extra reads as 0 and gives false.
		int whatActivity = mContext.getIntent()
				.getIntExtra("com.prisavo.player.activity.adapter.VideoAdapter.WHAT_ACTIVITY", 0);
		if (whatActivity == 1) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityState = ONCREATE_STATE;
		setContentView(R.layout.list_main);
		createWidget();
		// A null cache means no load has finished yet, so the media store is queried; otherwise
		// the cached list is bound right away.
		if (videoList == null) {
			refreshList();
		} else {
			mHandler.sendEmptyMessage(ADDLISTVIEW);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(1, 1, 1, getString(R.string.choose_player));
		menu.add(2, 2, 2, getString(R.string.init_sys_configur));
		menu.add(3, 3, 3, getString(R.string.player_set));
		menu.add(4, 4, 4, getString(R.string.refresh_list));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each item is matched by the group, id and order it was given in onCreateOptionsMenu, all
		// three equal, from 1 to 4.
		if (item.getGroupId() == 1 && item.getItemId() == 1 && item.getOrder() == 1) {
			MApplication.choosePlayer(this, SharedPreferencesInfo.getSharedPreferences(this), MApplication.CHOOSE_ACTION,
					SharedPreferencesInfo.getSharedPreferences(this).getString(
							SharedPreferencesInfo.SP_FILE_BROWSER_ACTION,
							IntentAction.PRISAVO_NORMAL_PLAYER_HVOD));
		} else if (item.getGroupId() == 2 && item.getItemId() == 2 && item.getOrder() == 2) {
			MApplication.clearSearchHistory(this);
		} else if (item.getGroupId() == 3 && item.getItemId() == 3 && item.getOrder() == 3) {
			MApplication.playerSet(SharedPreferencesInfo.getSharedPreferences(this), this, null);
		} else if (item.getGroupId() == 4 && item.getItemId() == 4 && item.getOrder() == 4) {
			// The progress bar replaces the list until ADDLISTVIEW arrives from the new load.
			waitBar.setVisibility(View.VISIBLE);
			mFileListView.setVisibility(View.GONE);
			refreshList();
		}
		return true;
	}

	private void refreshList() {
		// Runs the query off the main thread; the result comes back through mHandler.
		new Thread() {
			public void run() {
				super.run();
				initList();
			};
		}.start();
		;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void createWidget() {
		waitBar = (ProgressBar) findViewById(R.id.waitBar);
		mFileListView = getListView();
	}

	Cursor cursor;

	/**
	 * Decodes the nullpic resource as RGB_565 for use when MediaStore has no thumbnail; the stream
	 * is closed even if decoding throws.
	 */
	private static Bitmap getDefaultArtwork(Context context) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream raw = context.getResources().openRawResource(R.drawable.nullpic);
		try {
			return BitmapFactory.decodeStream(raw, null, opts);
		} finally {
			IOUtils.closeQuietly(raw);
		}
	}

	/** One load at a time: a refresh waits for the load before it, which owns the cursor. */
	private synchronized void initList() {
		cr = this.getContentResolver();
		String[] proj = { MediaStore.Video.Media.DATA, MediaStore.Video.Thumbnails.VIDEO_ID, };
		String[] COLS = new String[] { MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.ARTIST, MediaStore.Video.Media._ID, MediaStore.Video.Media.ALBUM,
				MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA, MediaStore.Video.Media.ALBUM };
		// No selection and no sort order, so every external video row comes back in the provider's
		// default order.
		cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, COLS, null, null, null);
		// The rows are read into a new list, which replaces the shown one once the load is whole, so
		// a null or empty query still yields an empty list that gets shown.
		ArrayList<VideoInfo> videoList = new ArrayList<VideoInfo>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				// readDatabase stays true while rows remain; when onDestroy clears it, the loop
				// ends after the current row.
				readDatabase = true;
				do {
					VideoInfo vInfo = new VideoInfo();
					vInfo.setFilePath(cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
					vInfo.setTitle(cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.TITLE)));
					// getBitmap reads the _ID of the row the cursor is on now, so it must run
					// before moveToNext.
					Bitmap bm = getBitmap(cursor);
					if (bm != null) {
						Log.d("print", "bm is not null==========================");
						vInfo.setThumbBitmap(bm);
					} else {
						Log.d(TAG, "bm is null============================");
					}
					videoList.add(vInfo);
					if (!cursor.moveToNext()) {
						readDatabase = false;
					}
				} while (readDatabase);
			}
			cursor.close();
			cursor = null;
		}

		// Skips the list and the UI update when the activity was destroyed during loading.
		if (activityState != ONDESTROY_STATE) {
			VideoListActivity.videoList = videoList;
			mHandler.sendEmptyMessage(ADDLISTVIEW);
		}
	}

	// 在当前activity销毁后，停止initList()方法的调用。
	@Override
	protected void onDestroy() {
		// Set first, so a load that is still running skips publishing its list and the ADDLISTVIEW
		// message.
		activityState = ONDESTROY_STATE;
		super.onDestroy();
		readDatabase = false;
	}

	@SuppressLint("NewApi")
	public Bitmap getBitmap(Cursor cursor) {
		// Reuses the shared options field, so thumbnails decode as ARGB_8888 without dithering.
		Bitmap bitMap = null;
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		String id;
		long videoId;
		// Returns null for a null or empty cursor or a null _ID. Otherwise it returns the micro
		// thumbnail or, failing that, the default artwork, which is also left in the bitmap field.
		if (cursor == null || cursor.getCount() == 0) {

		} else {
			id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));// 通过cursor找到id
			if (id != null) {
				videoId = Long.parseLong(id);
				bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, videoId,
						MediaStore.Video.Thumbnails.MICRO_KIND, options);
				if (bitmap == null) {
					bitmap = getDefaultArtwork(VideoListActivity.this);
				}
				bitMap = bitmap;
			}
		}
		return bitMap;
	}

	@SuppressLint("NewApi")
	static public Bitmap getVideoThumbnail(ContentResolver cr, Uri uri) {
		Bitmap bitmap = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		String id;
		long videoId;

		Cursor cur = cr.query(uri, new String[] { MediaStore.Video.Media._ID }, null, null, null);
		if (cur == null || cur.getCount() == 0) {

		} else {
			cur.moveToFirst();
			id = cur.getString(cur.getColumnIndex(MediaStore.Video.Media._ID));// 通过cur找到id
			if (id != null) {
				cur.close();
				videoId = Long.parseLong(id);
				bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, videoId,
						MediaStore.Video.Thumbnails.MICRO_KIND, options);
			}
		}
		if (cur != null) {
			cur.close();
		}

		return bitmap;
	}

	/**
	 * Null until the first load finishes; each later load replaces the list rather than changing
	 * it.
	 */
	public static ArrayList<VideoInfo> getVideoList() {
		return videoList;
	}

}
