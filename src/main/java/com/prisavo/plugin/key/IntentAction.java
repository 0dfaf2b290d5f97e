/*
 * Holds the string and boolean constants that plugin components share: the action and extra key
 * for reporting a plugin result, plugin type identifiers, package-style identifiers for the four
 * normal players, and the action name of the player service interface.
 */
package com.prisavo.plugin.key;

/**
 * 插件 type
 */
public class IntentAction {

    /**
     * Boolean values for the PLUGIN_RESULT entry, where true means the plugin succeeded.
     */
    public static final boolean PLUGIN_RESULT_SUCCEED = true;
    public static final boolean PLUGIN_RESULT_FAIL = false;

    public static final String PLUGIN_ACTION = "com.prisavo.plugin.key.IntentAction.PLUGIN_ACTION";
    public static final String PLUGIN_RESULT = "com.prisavo.plugin.key.IntentAction.PLUGIN_RESULT";

    // 播放器插件类型
    public static final String PLUGIN_TYPE_SOFT_PLAYER = "com.prisavo.player.PLUGIN_TYPE_SOFT_PLAYER";

    // 转码插件类型
    public static final String PLUGIN_TYPE_TRANSCODE = "com.prisavo.player.PLUGIN_TYPE_TRANSCODE";

    // 普通点播播放器 (svod)
    public static final String PRISAVO_NORMAL_PLAYER_SVOD = "com.prisavo.player.svod";
    // 普通点播播放器 (hvod)
    public static final String PRISAVO_NORMAL_PLAYER_HVOD = "com.prisavo.player.hvod";
    // 普通直播播放器 (slive)
    public static final String PRISAVO_NORMAL_PLAYER_SLIVE = "com.prisavo.player.slive";
    // 普通直播播放器 (hlive)
    public static final String PRISAVO_NORMAL_PLAYER_HLIVE = "com.prisavo.player.hlive";

    // 服务的 aidl， 提供playerserver 与 插件下载服务
    public static final String COMVATATAPLAYERSERVICE_IPLAYERSERVICE = "com.prisavo.aidl.PLAYERSERVICE";
}
