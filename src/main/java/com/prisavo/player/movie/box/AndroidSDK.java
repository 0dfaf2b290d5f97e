/*
 * True only when Build.MODEL equals "sdk" exactly; a null model gives false.
 */
package com.prisavo.player.movie.box;

import android.os.Build;

public class AndroidSDK {
	
	public static final String MODEL01 = "sdk";
	
	public static boolean isBuildModel(){
		String model = android.os.Build.MODEL;
		return (model != null && model.equals(MODEL01));
	}

}
