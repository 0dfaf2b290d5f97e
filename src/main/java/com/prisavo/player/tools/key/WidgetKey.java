/*
 * Holds a single public integer key constant.
 */
package com.prisavo.player.tools.key;

public class WidgetKey {

    public static final int alphaDialogKey = 12;
}
