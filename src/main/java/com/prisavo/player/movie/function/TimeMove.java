/*
 * Drives time-shift playback of a live channel. The fast-forward and rewind keys or the progress
 * bar choose an offset in seconds, and a confirm step turns that offset into a timestamp and a new
 * stream URL. setTime does nothing in the normal state, so timeMovePause or timeMoveStart must be
 * called first; after that it accumulates wall-clock time, which sets the seekable range and the
 * step per key press. The URL lookup runs on a worker thread and reaches the controller's handler
 * as a message.
 */
package com.prisavo.player.movie.function;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisavo.player.MApplication;
import com.prisavo.player.MMediaController;
import com.prisavo.player.MVideoView;
import com.prisavo.player.VideoPlayerActivity;
import com.prisavo.player.movie.PlayListManager;
import com.prisavo.player.movie.PlayerAction;
import com.prisavo.player.service.PlayerService;
import com.prisavo.player.tools.list.PlayList;
import com.prisavo.plugin.data.ILog;
import com.prisavo.plugin.file.ServiceLife;
import com.prisavo.plugin.tools.CommandExecutor;

import java.io.File;
import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

public class TimeMove {
	//每次快进快退的秒数
	private long minTimeSecond = 60;
	/**
	 * Values for timeState; setTime counts elapsed time only in pauseTime or startTime.
	 */
	private static final int normalTime = 0;
	private static final int pauseTime = 1;
	private static final int startTime = 2;
	/**
	 * timeMoveSeekto compares the label with nowText to decide whether to finish instead of
	 * seeking.
	 */
	private static final String lastText = "Last Time";
	private static final String nowText = "Now Time";
	//暂停多久改变的时间
	private long[] nowTimeInMillis = new long[2];
	//重新开始多久改变的时间
	private long[] currentTimeInMillis = new long[2];
	//进度条顶部文字的时间
	private long seektoTimeSecond;
	//将当时的时间转换为秒数(当前开始的时间)
	private long initTime;
	//将当时的时间转换为秒数(最大的时间)
	private long maxTimeSecond;
	//完整的时间转换（均转换为秒数）
	private long allTime;
	//可以设置进度条对应时间的总的分钟数  所以不可设置为0，每次点击加减秒数为：（总T)/percent
	private int percent = 100;
	/**
	 * Written by the pause and start calls and read by setTime. Each long[2] above holds the last
	 * wall-clock reading at index 0, where 0 means none yet, and the accumulated milliseconds at
	 * index 1.
	 */
	private volatile int timeState = normalTime;
	private TextView live_text;
	private ImageView live_seekto;
	private boolean isTimeMoveStart;
	Activity mContext;
	MMediaController mMediaDialog;
	//play
	MVideoView mVideoView;
	
	private StringBuilder mFormatStringBuilder;
	private Formatter mFormatter;
	
	/***
	 * 	PPADAPTER DATA 
	 */
	static{
		// Runs once when the class loads. If ServiceLife reports no ppadapter process and a
		// ppadapter file exists under MApplication.PATHDATA, it is launched with fixed arguments;
		// otherwise nothing happens.
		if(ServiceLife.isServiceRunningPS("/data/data/com.prisavo.player/files/ppadapter") == false){
			if(MApplication.PATHDATA != null){
				File des = new File(MApplication.PATHDATA+"/ppadapter");
				if(des.exists()){
					String ppadapter_pathdata = MApplication.PATHDATA+"/ppadapter";
					ppadapter_pathdata += " -e base64 -d faststart:true";
					System.out.println(ppadapter_pathdata);
					CommandExecutor.execCommand(ppadapter_pathdata);
				}
			}
		}
	}

	/**
	 * Registers this instance with both the controller and the video view, and takes the label and
	 * seek views from the controller; if either view is null, the key handlers do nothing.
	 */
	public TimeMove(Activity mContext, MMediaController mMediaDialog,
			MVideoView mVideoView) {
		super();
		this.mContext = mContext;
		this.mMediaDialog = mMediaDialog;
		this.mVideoView = mVideoView;
		live_seekto = mMediaDialog.getLive_seekto();
		live_text = mMediaDialog.getLive_text();
		//设置范围 
		percent = 100;
		mMediaDialog.setTimeMove(this);
		mVideoView.setTimeMove(this);
		mFormatStringBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatStringBuilder, Locale.getDefault());
	}

	/**
	 * True only for live playback whose intent carries both channelNo and currentTime; empty
	 * strings pass here but are rejected later in timeMoveSeekto.
	 */
	public static boolean isTimeMove(Activity mContext){
		String channelNo = mContext.getIntent().getStringExtra("channelNo");
		String currentTime = mContext.getIntent().getStringExtra("currentTime");
		return PlayerAction.isLive(mContext) && channelNo!=null && currentTime!=null;
	}
	
	/**
	 * Moves the offset forward one step, never to maxTimeSecond or beyond. Example: offset 540,
	 * step 60 and max 600 give 600, so the label shows nowText and the offset stays 540.
	 */
	public void timeMoveFfwdPressDown() {
		if (live_text != null && live_seekto != null) {
			if (live_text.getVisibility() == View.GONE) {
				live_text.setVisibility(View.VISIBLE);
			}
			if (live_seekto.getVisibility() == View.GONE) {
				live_seekto.setVisibility(View.VISIBLE);
			}
			// 每次加minTimeSecond秒，达到最大值则显示当前时间
			long currentSeekTo = seektoTimeSecond + minTimeSecond;
			if (currentSeekTo >= maxTimeSecond) {
				live_text.setText(nowText);
			} else {
				seektoTimeSecond = currentSeekTo;
				live_text.setText("- "
						+ mMediaDialog.stringForTime(seektoTimeSecond * 1000));
			}
			// 更新播放条
			setPlayerBar();
		}
	}


	/**
	 * Moves the offset back one step, never to 0 or below. Example: offset 60 and step 60 give 0,
	 * so the label shows lastText and the offset stays 60.
	 */
	public void timeMoveRewPressDown() {
		if (live_text != null && live_seekto != null) {
			if (live_text.getVisibility() == View.GONE) {
				live_text.setVisibility(View.VISIBLE);
			}
			if (live_seekto.getVisibility() == View.GONE) {
				live_seekto.setVisibility(View.VISIBLE);
			}
			// 每次减minTimeSecond秒，小于等于0则显示最早时间
			long currentSeekTo = seektoTimeSecond - minTimeSecond;
			if (currentSeekTo <= 0) {
				live_text.setText(lastText);
			} else {
				seektoTimeSecond = currentSeekTo;
				live_text.setText("- "
						+ mMediaDialog.stringForTime(seektoTimeSecond * 1000));
			}
			// 更新播放条
			setPlayerBar();
		}
	}
	
	/**
	 * The bar runs from 0 to MAX_PLAY_BAR (1000). Example: max 600 s and bar 250 give 150 s.
	 * Exactly MAX_PLAY_BAR ends time shift.
	 */
	public void timeMoveTouchBar(int currentSeekToBar) {
		//拖到最后则结束回看
		if (currentSeekToBar == MMediaController.MAX_PLAY_BAR) {
			((VideoPlayerActivity)mContext).mFinish();
		} else {
			// 按进度条位置换算跳转的秒数
			seektoTimeSecond = (maxTimeSecond * currentSeekToBar) / MMediaController.MAX_PLAY_BAR;
		}
	}

	/**
	 * Maps the offset onto the 0..MAX_PLAY_BAR bar: with a max of 300 s, an offset of 60 s gives
	 * 200. While maxTimeSecond is 0 the bar is set to 0, which also avoids dividing by zero.
	 */
	private void setPlayerBar() {
		long bar = 0;
		if(maxTimeSecond != 0){
			bar = (int) ((seektoTimeSecond * MMediaController.MAX_PLAY_BAR) / maxTimeSecond);
		}
		mMediaDialog.mPlayProgress.setProgress((int) (bar));
	}
	
	

	public void timeMoveSeekto() {
		// A nowText label means the offset reached the live end, so the activity finishes instead
		// of fetching a stream.
		if(live_text.getText().toString().equals(nowText)){
			//回播视频播放到底结束播放
			((VideoPlayerActivity)mContext).mFinish();
		}else{
			if (live_text != null && live_seekto != null) {
				if (live_text.getVisibility() == View.VISIBLE) {
					live_text.setVisibility(View.GONE);
				}
				if (live_seekto.getVisibility() == View.VISIBLE) {
					live_seekto.setVisibility(View.GONE);
				}
				// Runs on a thread because the lookup may make an HTTP request. The URL goes to
				// the controller handler as TIME_MOVE_WHAT. A null URL posts nothing.
				Thread t = new Thread() {
					@Override
					public void run() {
						super.run();
						String currentPlayUrl = null;
						String channelNo = mContext.getIntent().getStringExtra("channelNo");
						String currentTime = mContext.getIntent().getStringExtra("currentTime");
						if(channelNo != null && currentTime != null && !channelNo.equals("") && !currentTime.equals("")){
							//seek to 表示离开始时间多长
							String seekTime = seekto_time(currentTime,seektoTimeSecond);
							ILog.d("seekTime","seekTime "+seekTime);
							currentPlayUrl = TimeMoveUtils.getVideoStreamAddr(channelNo, seekTime, null);
							if(currentPlayUrl != null){
								Message msg = new Message();
								Bundle bundle = new Bundle();
								bundle.putString(MMediaController.TIME_MOVE_PATH, currentPlayUrl);
								msg.setData(bundle);
								msg.what = MMediaController.TIME_MOVE_WHAT;
								mMediaDialog.getmHandler().sendMessage(msg);
							}
						} 
					}
				};
				t.start();
			}
		}
	}
	
	
	/**
	 * Parses currentTime as a yyyyMMddHHmmss number and adds the offset through Calendar, so
	 * carries roll over. For example, 23:59:30 plus 60 s becomes 00:00:30 of the next day. The
	 * result comes back in the same digit form. A non-numeric currentTime throws
	 * NumberFormatException.
	 */
	public String seekto_time(String currentTime,long second){
		long intentTime = Long.valueOf(currentTime);
		int intentYear = (int) (intentTime / 100 / 100 / 100 / 100 / 100);
		int intentMonth = (int) ((intentTime % (100L * 100 * 100 * 100 * 100)) / 100 / 100 / 100 / 100);
		int intentDay = (int) ((intentTime % (100 * 100 * 100 * 100)) / 100 / 100 / 100);
		int intentHour = (int) ((intentTime % (100 * 100 * 100)) / 100 / 100);
		int intentMinute = (int) ((intentTime % (100 * 100)) / 100);
		int intentSecond = (int) (intentTime % 100);
		//初始时间 供getTimeMoveCurrent要用
		initTime = intentHour * 3600 + intentMinute * 60 + intentSecond;
	    Calendar c = Calendar.getInstance();
	    // Calendar counts months from 0, so the month digits go in less one and come back plus one.
	    c.set(intentYear, intentMonth - 1, intentDay, intentHour, intentMinute,intentSecond);
	    long nowTime;
	    nowTime = c.getTimeInMillis();
	    ILog.d("seekTime","seekTime min = "+second);
	    nowTime += second * 1000 ;
	    c.setTimeInMillis(nowTime);
	    long mYear = c.get(Calendar.YEAR);
	    long mMonth = c.get(Calendar.MONTH) + 1;
	    long mDay = c.get(Calendar.DAY_OF_MONTH);
	    long mHour = c.get(Calendar.HOUR_OF_DAY);
	    long mMinute = c.get(Calendar.MINUTE);
	    long mSecond = c.get(Calendar.SECOND);
	    ILog.d("seekTime","seekTime test1 [mHour=" + mHour + 
	    		", mMinute=" + mMinute + ", mSecond=" + mSecond + 
	    		", mYear=" + mYear + ", mMonth=" + mMonth + ", mDay="+ 
	    		mDay+"]");
	    //按yyyyMMddHHmmss拼成数字
	    long returnTime = mSecond+(mMinute+(mHour+(mDay+(mMonth+mYear*100)*100)*100)*100)*100;
		ILog.d("seekTime","seekTime nowTime = "+nowTime);
		return String.valueOf(returnTime);
	}
	
	public void timeMovePause() {
		timeState = pauseTime;
	}
	
	/**
	 * Otherwise records the time of day in allTime and adds the wall time since the previous call
	 * to nowTimeInMillis[1], then derives the range and step. The first call only sets the
	 * baseline at index 0.
	 */
	public void setTime(){
		if(timeState == pauseTime ||timeState == startTime){
			Calendar c = Calendar.getInstance();
			allTime = c.get(Calendar.HOUR_OF_DAY) * 3600
					+ c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
			if (nowTimeInMillis[0] != 0) {
				nowTimeInMillis[1] += c.getTimeInMillis() - nowTimeInMillis[0];
				//设置最大时间
				maxTimeSecond =  nowTimeInMillis[1] / 1000;
				//设置范围 
				minTimeSecond =  maxTimeSecond / percent;
				// With percent 100, a range of 250 s gives a 2 s step, while 90 s gives 0, which
				// is raised here to 1 s.
				if(minTimeSecond == 0){
					minTimeSecond = 1;
				}
			}
			nowTimeInMillis[0] = c.getTimeInMillis();
			setCurrentTime(c);
		}
	}

	/**
	 * Counts only time spent in the started state. Pausing clears the baseline, so the first tick
	 * after restarting just sets it, and the paused gap is not added to currentTimeInMillis[1].
	 */
	private void setCurrentTime(Calendar c) {
		if (timeState == pauseTime) {
			currentTimeInMillis[0] = 0;
		} else if (timeState == startTime) {
			if (currentTimeInMillis[0] != 0) {
				currentTimeInMillis[1] += c.getTimeInMillis() - currentTimeInMillis[0];
			}
			currentTimeInMillis[0] = c.getTimeInMillis();
		}
	}

	public void timeMoveStart() {
		timeState = startTime;
	}

	public PlayList getTimeMovePlayList(String nowPath, PlayListManager playListManager) {
		PlayList mPlayList = playListManager.getNewPlayList(nowPath);
		return PlayList.setCurrentPlaySign(mPlayList, 0, 0);
	}

	public void timeMoveFirstStart() {
		if (!isTimeMoveStart) {
			isTimeMoveStart = true;
			// Sends M_IMBTN_PAUSE at most once per instance.
			VideoPlayerActivity.getVpaHandler().sendEmptyMessage(PlayerService.M_IMBTN_PAUSE);
		}
	}

	/**
	 * Accumulated shift time plus the time of day from the last setTime call, both in
	 * milliseconds.
	 */
	public long getTimeMoveDuration() {
		return nowTimeInMillis[1] + allTime * 1000;
	}
	
	/**
	 * Start time of day plus the chosen offset plus time played since starting, all in
	 * milliseconds; initTime stays 0 until seekto_time has run.
	 */
	public long getTimeMoveCurrent() {
		return seektoTimeSecond*1000 + initTime * 1000 + currentTimeInMillis[1] ;
	}
}
