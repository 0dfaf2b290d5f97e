/*
 * True when Build.MODEL contains "rk29sdk"; Box.isEnterPause turns false for such models.
 */
package com.prisavo.player.movie.box;

import android.os.Build;

public class Tianhua {
	
	public static final String MODEL01 = "rk29sdk";
	
	public static boolean isBuildModel(){
		String model = android.os.Build.MODEL;
		return (model != null && model.indexOf(MODEL01) != -1);
	}

}
