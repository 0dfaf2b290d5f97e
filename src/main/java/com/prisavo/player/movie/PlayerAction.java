/*
 * Four predicates classify an Activity's launching intent action: SLIVE and SVOD count as Vlc,
 * HLIVE and HVOD as Def, HLIVE and SLIVE as Live, HVOD and SVOD as Vod.
 */
package com.prisavo.player.movie;

import android.app.Activity;

import com.prisavo.plugin.key.IntentAction;

public class PlayerAction {

	/**
	 * Each check calls equals on the constant, so a null action gives false rather than throwing.
	 * Any action outside the four gives false from every predicate.
	 */
	public static boolean isVlc(Activity context) {
		boolean flag = false;
		if ((IntentAction.PRISAVO_NORMAL_PLAYER_SLIVE.equals(context.getIntent().getAction()))
				|| (IntentAction.PRISAVO_NORMAL_PLAYER_SVOD.equals(context.getIntent().getAction())))
			flag = true;
		return flag;
	}

	public static boolean isDef(Activity context) {
		boolean flag = false;
		if ((IntentAction.PRISAVO_NORMAL_PLAYER_HLIVE.equals(context.getIntent().getAction()))
				|| (IntentAction.PRISAVO_NORMAL_PLAYER_HVOD.equals(context.getIntent().getAction())))
			flag = true;
		return flag;
	}

	/**
	 * Each of the four actions is true for exactly one of isVlc and isDef and for exactly one of
	 * isLive and isVod.
	 */
	public static boolean isLive(Activity context) {
		boolean flag = false;
		if ((IntentAction.PRISAVO_NORMAL_PLAYER_HLIVE.equals(context.getIntent().getAction()))
				|| (IntentAction.PRISAVO_NORMAL_PLAYER_SLIVE.equals(context.getIntent().getAction())))
			flag = true;
		return flag;
	}

	public static boolean isVod(Activity context) {
		boolean flag = false;
		if ((IntentAction.PRISAVO_NORMAL_PLAYER_HVOD.equals(context.getIntent().getAction()))
				|| (IntentAction.PRISAVO_NORMAL_PLAYER_SVOD.equals(context.getIntent().getAction())))
			flag = true;
		return flag;
	}
}
