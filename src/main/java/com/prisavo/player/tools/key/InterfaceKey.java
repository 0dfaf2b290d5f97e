/*
 * Shared string keys and values for extras passed between player components, plus one integer
 * playlist code.
 */
package com.prisavo.player.tools.key;

public class InterfaceKey {

	public static final String EXTRA_ACTION = "com.prisavo.player.tools.key.EXTRA_ACTION";
	/**
	 * The old and new URL keys differ only in case; extra keys are case-sensitive strings, so
	 * these are two separate keys.
	 */
	public static final String EXTRA_URLS_OLD = "urls";
	public static final String EXTRA_URLS_NEW = "URLS";
	public static final String EXTRA_TITLE_NAME = "title";
	public static final String EXTRA_DATA_TITLE = "DATA";
	public static final String EXTRA_TITLE_SIGN = "titlesign";

    public static final String EXTRA_PLAY_TYPE = "playtype";
    public static final String EXTRA_TV_TYPE = "tv";
    public static final String EXTRA_BROAD_URI_KEY = "com.prisavo.player.EXTRA_BROAD_URI_KEY";
    public static final String TV_TYPE_01 = "movie";
    public static final String TV_TYPE_02 = "cctv";
    public static final String EXTRA_UNENABLE_P2P = "tvatalive:";

	public static final int PLAYLIST_UPDATE = -1;

}
