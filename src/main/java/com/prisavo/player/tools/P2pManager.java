/*
 * Detects and starts an external p2p service identified by the package name held in p2pService.
 * isP2pInstalled looks for that package among the installed apps, hasP2p searches the output of
 * the ps command for the name, and startP2p sends an implicit start intent. The checks are
 * independent and none of them starts anything, so callers choose the order.
 */
package com.prisavo.player.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class P2pManager {

	/**
	 * Compared exactly with installed package names, but only as a substring of the ps text.
	 */
	static String p2pService="com.tvata.service.p2p";
	
	/**
     * 判断p2p是否安装
     */
    public static boolean isP2pInstalled( Context context ){
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pInfos = pm.getInstalledPackages( PackageManager.GET_ACTIVITIES );
        boolean isInstalled = false;

        for( PackageInfo pInfo : pInfos ){
            String pname = pInfo.applicationInfo.packageName;

            if( p2pService.equals( pname ) ){
                isInstalled = true;
                break;
            }
        }

        return isInstalled;
    }
    
    /**
     * 判断p2p进程是否存在
     */
	public static boolean hasP2p() throws IOException{
		boolean hahp2p=false;
		// 1.java调用系统命令
		Process pro = Runtime.getRuntime().exec("ps");
		// 2.获取进程流信息
		InputStream in = pro.getInputStream();
		byte[] buf = new byte[1024];
		StringBuffer sb = new StringBuffer();
		int n;
		// 3.从流中读取出来
		try {
			// Reads until end of stream so the whole process list is collected before the search;
			// the finally block closes the stream and destroys the process even if reading fails.
			while ((n = in.read(buf))!=-1) {
				sb.append(new String(buf, 0, n));
			}
		} finally {
			in.close();
			pro.destroy();
		}
		String proceStr = sb.toString();
		if(proceStr.contains(p2pService)){
			hahp2p=true;
			System.out.println("hahp2p = "+hahp2p);
		}else{
			System.out.println("hahp2p = "+hahp2p);
		}
		return hahp2p;

	}
	
	/**
     * 启动p2p
     */
	public static void startP2p(Context context){
		if(context!=null){
			// 1.创建隐式intent
			Intent intent = new Intent();
			// 2.设置action和category
			intent.setAction("com.tvata.service.p2p.START");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// 3.开启服务
			context.startService(intent);
		}
	}
}
