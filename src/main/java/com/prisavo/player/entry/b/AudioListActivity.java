/*
 * Loads every audio entry from MediaStore's external table on a background thread, then hands the
 * rows to the main thread through mHandler. There, the progress bar is swapped for the list, and a
 * VideoAdapter tagged with WHAT_ACTIVITY becomes both adapter and click listener. The static
 * helpers serve the player side: isAudioListActivity tells from the launching intent whether
 * playback came from this list, and setAudioBackground fills the picture view. mFileListView is
 * static, so getFocusableView returns the list of the most recently created instance, even with no
 * instance at hand.
 */
package com.prisavo.player.entry.b;

import android.app.Activity;
import android.app.ListActivity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.prisavo.player.R;
import com.prisavo.player.entry.b.adapter.VideoAdapter;
import com.prisavo.player.movie.box.Box;

import java.util.ArrayList;

/**
 * The music tab: lists MediaStore's audio in the manner of VideoListActivity. The player started
 * from here carries WHAT_ACTIVITY 2 and shows the track's picture in place of video.
 */
public class AudioListActivity extends ListActivity {
	/**
	 * Passed to VideoAdapter as its tag and compared in isAudioListActivity with the intent extra.
	 */
	private static final int WHAT_ACTIVITY = 2;
	/**
	 * Message code the loading thread sends once audioList is filled.
	 */
	private static final int ADDLISTVIEW = 0x1001;
	private static ListView mFileListView;
	private ProgressBar waitBar;
	private ArrayList<VideoInfo> audioList;

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The isFinishing check keeps a load that ends after the user left from building an
			// adapter for a closing activity.
			if (msg.what == ADDLISTVIEW && !isFinishing()) {
				waitBar.setVisibility(View.GONE);
				VideoAdapter adapter = new VideoAdapter(AudioListActivity.this, audioList, WHAT_ACTIVITY);
				mFileListView.setAdapter(adapter);
				mFileListView.setOnItemClickListener(adapter);
				mFileListView.setVisibility(View.VISIBLE);
				if (Box.requrtFocusable()) {
					mFileListView.requestFocus();
				}
			}
		}
	};

	public static View getFocusableView() {
		return mFileListView;
	}

	/**
	 * Reads the extra with a default of 0, so an intent that lacks it gives false.
	 */
	public static boolean isAudioListActivity(Activity mContext) {
		return mContext.getIntent().getIntExtra("com.prisavo.player.activity.adapter.VideoAdapter.WHAT_ACTIVITY", 0) == WHAT_ACTIVITY;
	}

	/**
	 * Shows the track's embedded picture (the music placeholder when it has none) in the player's
	 * audioImageView, a square half the screen height.
	 */
	public static void setAudioBackground(Activity activity, String path, int heightPixels) {
		ImageView iv = (ImageView) activity.findViewById(R.id.audioImageView);
		// A layout without audioImageView leaves the screen unchanged.
		if (iv == null) {
			return;
		}
		byte[] art = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		// Any failure to open or read the file leaves art null, which falls back to the
		// placeholder below. The finally block releases the retriever on both paths.
		try {
			retriever.setDataSource(path);
			art = retriever.getEmbeddedPicture();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (art != null) {
			iv.setImageBitmap(BitmapFactory.decodeByteArray(art, 0, art.length));
		} else {
			iv.setImageResource(R.drawable.music);
		}
		ViewGroup.LayoutParams lp = iv.getLayoutParams();
		// Both sides take half the given height, so a 1080 pixel tall screen gets a 540 by 540
		// square.
		lp.width = heightPixels / 2;
		lp.height = heightPixels / 2;
		iv.setLayoutParams(lp);
		iv.setVisibility(View.VISIBLE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_main);
		waitBar = (ProgressBar) findViewById(R.id.waitBar);
		mFileListView = getListView();
		// The MediaStore query runs off the main thread, and its result comes back only through
		// the ADDLISTVIEW message.
		new Thread() {
			public void run() {
				initList();
			}
		}.start();
	}

	private void initList() {
		ArrayList<VideoInfo> list = new ArrayList<VideoInfo>();
		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA }, null, null, null);
		if (cursor != null) {
			// One placeholder bitmap is decoded once and shared by every row, rather than decoded
			// per track.
			Bitmap picture = BitmapFactory.decodeResource(getResources(), R.drawable.music);
			while (cursor.moveToNext()) {
				VideoInfo info = new VideoInfo();
				info.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
				info.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)));
				info.setThumbBitmap(picture);
				list.add(info);
			}
			cursor.close();
		}
		// The list is stored before the message is sent, so the handler reads the finished list. A
		// null cursor still arrives here with an empty list, so the spinner is hidden and an empty
		// list is shown.
		audioList = list;
		mHandler.sendEmptyMessage(ADDLISTVIEW);
	}
}
