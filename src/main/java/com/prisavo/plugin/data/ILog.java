/*
 * Wraps android.util.Log.d behind a process-wide debug switch that is on by default. Each method
 * returns without logging once setDebug(false) has been called. The variants append the current
 * Date, the calling thread's id or the runtime's free heap bytes, and the underscore methods log
 * under fixed tags.
 */
package com.prisavo.plugin.data;

import android.util.Log;

import java.util.Date;

/*
* 功能说明：打印log
*/
public class ILog  
{
	/**
	 * volatile makes a setDebug call on one thread visible to logging on other threads. The check
	 * and the log call are separate steps, so a call racing with setDebug(false) may still print
	 * once.
	 */
	private static volatile boolean debug = true;
	
	public static boolean isDebug() {
		return debug;
	}
	/**
	 * 设置是否打印log
	 */
	public static void setDebug(boolean debug) {
		ILog.debug = debug;
	}

	/**
	 *打印log：msg 时间=2131231313
	 */
	public static void d_Timer(String tag, String msg)
	{
		if (!ILog.isDebug()) {
			return;
		}
		Date date = new Date();
		// Date.toString() gives a readable date in the default time zone, not a millisecond
		// number.
		Log.d(tag, msg + " 时间=" + date.toString());
	}

	/**
	 *打印log：msg 线程=123（线程id）
	 */
	public static void d_Thread(String tag, String msg)
	{
		if (!ILog.isDebug()) {
			return;
		}
		Log.d(tag, msg + " 线程=" + Thread.currentThread().getId());
	}

	/**
	 *打印log：空闲内存 = 555555
	 */
	public static void d_FreeMemory(String tag, String msg)
	{
		if (!ILog.isDebug()) {
			return;
		}
		// freeMemory() counts only unused bytes within the heap already allocated, not all memory
		// the runtime could still obtain.
		long freeMemory = Runtime.getRuntime().freeMemory();
		Log.d(tag, "空闲内存 = " + freeMemory);
	}
	

	/**
	 * 打印log
	 */
	public static void d(String tag, String msg) {
		if (!ILog.isDebug())
			return;

		Log.d(tag, msg);
	}
	
	/**
	 *打印log：msg
	 */
	public static void _logNormal(String msg) {
		if (!ILog.isDebug())
			return;

		Log.d("_logNormal", msg);
	}

	/**
	 *打印log：msg 时间=2131231313
	 */
	public static void _logTime(String msg) {
		if (!ILog.isDebug())
			return;

		Date date = new Date();
		Log.d("_logTime", msg + " 时间=" + date.toString());
	}

	/**
	 *打印log：msg 线程=123（线程id）
	 */
	public static void _logThread(String msg) {

		if (!ILog.isDebug())
			return;

		Log.d("_logThread", msg + " 线程=" + Thread.currentThread().getId());
	}

	/**
	 *打印log：空闲内存 = 555555
	 */
	public static void _logFreeMemory() {

		if (!ILog.isDebug())
			return;

		long freeMemory = Runtime.getRuntime().freeMemory();
		Log.d("_logFree", "空闲内存 = " + freeMemory);
	}
}
