/*
 * Combines the per-model checks of this package into feature flags. Each flag is true on any
 * listed model, with two exceptions: isEnterPause also excludes rk29sdk models, and isHomeKey
 * always returns false.
 */
package com.prisavo.player.movie.box;

public class Box {

	public static boolean isBuildModelCommon(){
		return Godbox.isBuildModel()||AndroidSDK.isBuildModel()||NexusS.isBuildModel()||
				Tianhua.isBuildModel()||Amlogic.isBuildModel()||ATen.isBuildModel()||V6.isBuildModel();
	}
	
	public static boolean isEnterPause(){
		return (isBuildModelCommon() && Tianhua.isBuildModel() == false);
	}
	
	public static boolean requrtFocusable(){
		return isBuildModelCommon();
	}
	
	public static boolean controlRequestFocusable(){
		return isBuildModelCommon();
	}
	
	public static boolean isAllowCutScreen(){
		return isBuildModelCommon();
	}
	
	public static boolean isHomeKey(int keyCode){
		return false;
	}
}
