/*
 * True when Build.MODEL contains "Full AOSP on godbox"; a null model gives false.
 */
package com.prisavo.player.movie.box;

import android.os.Build;

public class Godbox {
	
	public static final String MODEL01 = "Full AOSP on godbox";
	
	public static boolean isBuildModel(){
		String model = android.os.Build.MODEL;
		return (model != null && model.indexOf(MODEL01) != -1);
	}

}
