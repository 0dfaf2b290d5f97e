/*
 * Holds, as constants, the package name and APK name of a software-decoding plug-in.
 */
package com.prisavo.player.movie.plug.type;

/**
 * 软解插件：fplayer
 * 
 */
public class PlugFplayer{
	

	final public static String packageName = "io.vov.vitamio";
	final public static String apkName = "Vitamio";
}
