/*
 * Binds VideoInfo rows from the inherited videoItems into video_item views. As the list's click
 * listener, it turns the whole list into file uris and passes them, with the clicked index and the
 * whatActivity tag, to onClickDef.
 */
package com.prisavo.player.entry.b.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavo.player.R;
import com.prisavo.player.entry.b.VideoInfo;

import java.io.File;
import java.util.ArrayList;

/**
 * Rows of the media lists: thumbnail (nullpic when there is none) and title. A click plays that
 * item and the ones after it, marked with whatActivity (1 the video list, 2 the music list).
 */
public class VideoAdapter extends MBaseAdapter implements AdapterView.OnItemClickListener {
	private Context mContext;
	private int whatActivity;

	public VideoAdapter(Context context, ArrayList<VideoInfo> data) {
		// Without a tag, the adapter counts as the video list's, 1.
		this(context, data, 1);
	}

	public VideoAdapter(Context context, ArrayList<VideoInfo> data, int whatActivity) {
		super(context, data);
		this.mContext = context;
		this.whatActivity = whatActivity;
	}

	@Override
	public int getCount() {
		return videoItems.size();
	}

	@Override
	public Object getItem(int position) {
		return videoItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are simply positions, so they change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is. Both the thumbnail and the title are set again below, so
		// nothing from the previous item stays visible.
		View view = convertView != null ? convertView
				: LayoutInflater.from(mContext).inflate(R.layout.video_item, parent, false);
		VideoInfo info = videoItems.get(position);
		ImageView thumb = (ImageView) view.findViewById(R.id.thumb_image);
		if (info.getThumbBitmap() != null) {
			thumb.setImageBitmap(info.getThumbBitmap());
		} else {
			thumb.setImageResource(R.drawable.nullpic);
		}
		((TextView) view.findViewById(R.id.video_title)).setText(info.getTitle());
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every item goes in, in list order, and position marks the start. Clicking row 2 of 5
		// passes 5 uris and index 2.
		ArrayList<Uri> playlist = new ArrayList<Uri>();
		for (VideoInfo info : videoItems) {
			playlist.add(Uri.fromFile(new File(info.getFilePath())));
		}
		onClickDef(playlist, position, whatActivity);
	}
}
