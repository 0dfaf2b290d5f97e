/*
 * Holds one video's file path, title and thumbnail bitmap, as filled from a MediaStore row by
 * VideoListActivity.initList.
 */
package com.prisavo.player.entry.b;

import android.graphics.Bitmap;

public class VideoInfo {
	private String filePath ;
	private Bitmap thumbBitmap ;
	
	public String getFilePath() {
		return filePath;
	}
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	public Bitmap getThumbBitmap() {
		return thumbBitmap;
	}
	public void setThumbBitmap(Bitmap thumbBitmap) {
		this.thumbBitmap = thumbBitmap;
	}
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	private String title;
	
	

}
