/*
 * True when Build.MODEL contains "HIVE" anywhere; a null model gives false.
 */
package com.prisavo.player.movie.box;

import android.os.Build;

public class ATen {
	
	public static final String MODEL01 = "HIVE";
	
	public static boolean isBuildModel(){
		String model = android.os.Build.MODEL;
		return (model != null && model.indexOf(MODEL01) != -1);
	}

}
