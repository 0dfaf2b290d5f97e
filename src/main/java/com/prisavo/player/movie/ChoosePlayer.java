/*
 * Maps PRISAVO_NORMAL_PLAYER_HLIVE to PRISAVO_NORMAL_PLAYER_SLIVE and PRISAVO_NORMAL_PLAYER_HVOD
 * to PRISAVO_NORMAL_PLAYER_SVOD. Any other action, the S actions included, maps to null, as does
 * null itself, so the mapping only goes one way.
 */
package com.prisavo.player.movie;

import com.prisavo.plugin.key.IntentAction;

public class ChoosePlayer {
	public final static String DEF_PLAYER = "com.prisavo.player.movie.ChoosePlayer.DEF_PLAYER";
	public final static String VIT_PLAYER = "com.prisavo.player.movie.ChoosePlayer.VIT_PLAYER";

	public static String getNewAction(String oldAction) {
		if (oldAction == null)
			return null;
		if (oldAction.equals(IntentAction.PRISAVO_NORMAL_PLAYER_HLIVE))
			return IntentAction.PRISAVO_NORMAL_PLAYER_SLIVE;
		if (oldAction.equals(IntentAction.PRISAVO_NORMAL_PLAYER_HVOD))
			return IntentAction.PRISAVO_NORMAL_PLAYER_SVOD;
		return null;
	}
}
