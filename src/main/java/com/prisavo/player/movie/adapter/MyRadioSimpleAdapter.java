package com.prisavo.player.movie.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.prisavo.player.R;

import java.util.List;
import java.util.Map;

/**
 * The playlist dialog's adapter: the row at the shared radio index is the one playing and shows
 * the playing mark in place of its logo.
 */
public class MyRadioSimpleAdapter extends SimpleAdapter {

	private static int radioIndex = -1;

	public MyRadioSimpleAdapter(Context context, List<Map<String, Object>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}

	public static int getRadioIndex() {
		return radioIndex;
	}

	public static void setRadioIndex(int index) {
		radioIndex = index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (position == radioIndex) {
			((ImageView) view.findViewById(R.id.ivLogo)).setImageResource(R.drawable.playing);
		}
		view.setSelected(position == radioIndex);
		return view;
	}
}
