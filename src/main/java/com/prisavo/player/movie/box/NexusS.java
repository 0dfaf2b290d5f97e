/*
 * True only when Build.MODEL equals "Nexus S" exactly, not as a substring; null gives false.
 */
package com.prisavo.player.movie.box;

import android.os.Build;

public class NexusS {
	
	public static final String MODEL01 = "Nexus S";
	
	public static boolean isBuildModel(){
		String model = android.os.Build.MODEL;
		return (model != null && model.equals(MODEL01));
	}

}
