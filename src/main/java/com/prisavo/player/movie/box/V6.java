/*
 * True when Build.MODEL contains "MDP018A" anywhere; a null model gives false.
 */
package com.prisavo.player.movie.box;

import android.os.Build;

public class V6 {
	
	public static final String MODEL01 = "MDP018A";
	
	public static boolean isBuildModel(){
		String model = android.os.Build.MODEL;
		return (model != null && model.indexOf(MODEL01) != -1);
	}

}
