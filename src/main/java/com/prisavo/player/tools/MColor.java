package com.prisavo.player.tools;

import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * this class is color function , it can turn color string to color int
 * 
 *
 */
public class MColor{
	/**
	 * Both methods share this list and clear it on each call, so it holds only the last parsed
	 * color.
	 */
	private volatile static List<Integer> colorList=new ArrayList<Integer>();
	public static List<Integer> getColorList() {
		return colorList;
	}
	/**
	 * 设置控件的背景色
	 * @param colorStr 色彩码，ARGB 十六进制，如 "ffffffff"
	 */
	static public void setBackColor(View v,String colorStr) {
		if(v==null)
			return;
		if(colorStr==null||colorStr.trim().equals(""))
			return;
		colorList.clear();

		// The string needs at least eight hex digits. Fewer throw from subSequence, and non-hex
		// text throws from parseInt.
		int j;
		// Even j gives 0, 2, 4 and 6, which are four two-digit hex bytes in A, R, G, B order. For
		// example, "80ff0000" gives argb(128,255,0,0).
		for( j=0;j<7;j++){
			if(j%2==0){
			int inti=Integer.parseInt(colorStr.subSequence(j,j+2).toString(), 16);
			colorList.add(inti);
			}
		}
		v.setBackgroundColor(Color.argb(colorList.get(0),colorList.get(1),colorList.get(2),colorList.get(3)));
	}
	/**
	 * 
	 * @param colorStr 色彩码，ARGB 十六进制，如 "ffffffff"
	 * @return 颜色值，空字符串时为 0
	 */
	static public int valueOf(String colorStr){
		if(colorStr==null||colorStr.trim().equals("")){
			return 0;
		}
			colorList.clear();
		int j;
		for( j=0;j<7;j++){
			if(j%2==0){
			int inti=Integer.parseInt(colorStr.subSequence(j,j+2).toString(), 16);
			colorList.add(inti);
			}
		}
		return Color.argb(colorList.get(0),colorList.get(1),colorList.get(2),colorList.get(3));
	}
}
