/*
 * Answers whether an Intent resolves to an installed service or activity by asking the
 * PackageManager and logging the outcome; a null Intent yields false without any lookup.
 */
package com.prisavo.player.tools;

import android.content.Context;
import android.content.Intent;

import com.prisavo.plugin.data.ILog;

public class Check {
	/**
	 * 链接intent对象是否存在
	 * @param mCon 上下文
	 * @param intent Intent对象
	 * @return false IS NO 、true IS YES
	 */
	public static boolean checkService(Context mCon,Intent intent){
		boolean is=false;
		if(intent==null)//有可能得到的是空值安全检测
			ILog._logNormal("intent is null ");
		else{
			// A non-null result from resolveService means at least one component matches, so the
			// intent can be started; checkActivity applies the same rule through resolveActivity.
			if(mCon.getPackageManager().resolveService(intent, 0)!=null){
				ILog._logNormal("intent is true ");
				is=true;
			}else
				ILog._logNormal("intent is false ");
		}	
		return is;
	}
	public static boolean checkActivity(Context mCon,Intent intent){
		boolean is=false;
		if(intent==null)//有可能得到的是空值安全检测
			ILog._logNormal("intent is null ");
		else{
			if(mCon.getPackageManager().resolveActivity(intent, 0)!=null){
				ILog._logNormal("intent is true ");
				is=true;
			}else
				ILog._logNormal("intent is false ");
		}	
		return is;
	}
}
