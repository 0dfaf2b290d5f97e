package com.prisavo.player.tools.list;

/**
 * One clip of a play unit: its path and its length in seconds (0 when unknown).
 */
public class VideoAttr implements java.io.Serializable {
	private String path;
	private int time;

	public VideoAttr(String path, int time) {
		this.path = path;
		this.time = time;
	}

	public String getPath() {
		return path;
	}

	public int getTime() {
		return time;
	}
}
