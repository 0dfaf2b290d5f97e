package com.prisavo.player.movie;

/**
 * Maps each "h" player action to its "s" counterpart of the same kind (live or vod).
 */
public class ChoosePlayer {
	public final static String DEF_PLAYER = "com.prisavo.player.movie.ChoosePlayer.DEF_PLAYER";
	public final static String VIT_PLAYER = "com.prisavo.player.movie.ChoosePlayer.VIT_PLAYER";

	public static String getNewAction(String oldAction) {
		if (oldAction == null)
			return null;
		if (oldAction.equals("com.prisavo.player.hlive"))
			return "com.prisavo.player.slive";
		if (oldAction.equals("com.prisavo.player.hvod"))
			return "com.prisavo.player.svod";
		// Null input or any other action gives null, so callers must treat null as "no
		// counterpart".
		return null;
	}
}
