package com.prisavo.player.movie;

import android.app.Activity;

public class PlayerAction {

	/**
	 * The constant is the receiver of equals, so a null action gives false in all four checks.
	 */
	public static boolean isVlc(Activity context) {
		boolean flag = false;
		if (("com.prisavo.player.slive".equals(context.getIntent().getAction()))
				|| ("com.prisavo.player.svod".equals(context.getIntent().getAction())))
			flag = true;
		return flag;
	}

	/**
	 * The "h" actions count as Def and the "s" actions as Vlc. Live and vod split across both.
	 */
	public static boolean isDef(Activity context) {
		boolean flag = false;
		if (("com.prisavo.player.hlive".equals(context.getIntent().getAction()))
				|| ("com.prisavo.player.hvod".equals(context.getIntent().getAction())))
			flag = true;
		return flag;
	}

	public static boolean isLive(Activity context) {
		boolean flag = false;
		if (("com.prisavo.player.hlive".equals(context.getIntent().getAction()))
				|| ("com.prisavo.player.slive".equals(context.getIntent().getAction())))
			flag = true;
		return flag;
	}

	public static boolean isVod(Activity context) {
		boolean flag = false;
		if (("com.prisavo.player.hvod".equals(context.getIntent().getAction()))
				|| ("com.prisavo.player.svod".equals(context.getIntent().getAction())))
			flag = true;
		return flag;
	}
}
