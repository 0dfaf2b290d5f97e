/*
 * Near the end of the current clip, cuts a picture of the next play-list entry on a background
 * thread, and later loads that stored picture on another thread. Both results go to the registered
 * listeners. createScreenPic is called repeatedly with the view: isCutPic is armed while playback
 * sits before the window and disarmed when a cut starts, so only one cut happens per pass through
 * the window. Before cutting, the factory's plugins are told the next path.
 */
package com.prisavo.player.movie;

import android.app.Activity;
import android.graphics.Bitmap;

import com.prisavo.player.MVideoView;
import com.prisavo.player.VideoPlayerActivity;
import com.prisavo.plugin.data.ILog;
import com.prisavo.plugin.file.ManagePic;

public class PlayerListener {
	/**
	 * File name the picture is stored under and then read back from.
	 */
	private static final String PIC_NAME = "cutnextvideo";

	private Activity mContext;
	private OnNextBitListener mOnNextBitListener;
	private OnScreenShotListener mOnScreenShotListener;

	/**
	 * Starts false, so no cut happens until a position at or before the window start has been
	 * seen.
	 */
	private boolean isCutPic;

	public PlayerListener(Activity context) {
		mContext = context;
	}

	// Cuts a picture of the next video once playback is between 15 and 10 seconds before the end
	public void createScreenPic(final String PATHDATA, final String uri, final MVideoView mVideoView) {

		if (mVideoView != null) {
			if (mVideoView.getmMediaPlayer() != null) {
				long currentTime = mVideoView.getmMediaPlayer()
						.getCurrentPosition();
				long endTime = mVideoView.getmMediaPlayer().getDuration() - 10000;
				// A clip shorter than 15 s has its window from its start, and is armed there.
				long startTime = Math.max(0, mVideoView.getmMediaPlayer().getDuration() - 15000);
				// With a 60000 ms duration the window is (45000, 50000). With 12000 ms it is (0,
				// 2000). Positions past the window leave the flag as it is.
				if (currentTime > startTime && currentTime < endTime) {
					startCutPic( PATHDATA,uri, mVideoView);
				} else if (currentTime <= startTime) {
					stopCutPic();
				}
			}

		}
	}

	private void stopCutPic() {
		isCutPic = true;
	}

	private void startCutPic(final String PATHDATA,final String uri, final MVideoView mVideoView) {
		if (isCutPic) {
			// Disarmed before the thread starts, so further calls inside the window start no more
			// threads.
			isCutPic = false;
			ILog.d("bitmap", "startCutPic");
			new Thread() {
				@Override
				public void run() {
					super.run();
					PlayerFactory pf = ((VideoPlayerActivity) mContext).getmPlayerFactory();
					if (pf != null) {
						pf.taskNextPath(pf.getNextPlayerPath());
					}
						if (mOnScreenShotListener != null) {
							// The listener runs on this worker thread, not the UI thread.
							mOnScreenShotListener.completed(ManagePic.createBitmapFromFFmpeg(PATHDATA, uri, "ffmpegtwo.bin",mVideoView.getWidth(),mVideoView.getHeight(),PIC_NAME, 0,1f));
						}

				}
			}.start();

		}

	}

	/**
	 * 生产bitmap图片。
	 * 
	 * @param PATHDATA
	 */
	public void createBitMap(final String PATHDATA) {
		// Each call starts a new thread, and the listener is called on that thread.
		new Thread() {
			@Override
			public void run() {
				super.run();
				if (mOnNextBitListener != null) {
					mOnNextBitListener.onNextBit(ManagePic.getBitmap(PATHDATA,PIC_NAME));
				}
				
			}
			
		}.start();
		
	}

	public void setOnScreenShotListener(
			OnScreenShotListener onScreenShotListener) {
		this.mOnScreenShotListener = onScreenShotListener;
	}

	public void setOnNextBitListener(OnNextBitListener onNextBitListener) {
		this.mOnNextBitListener = onNextBitListener;
	}

	public interface OnScreenShotListener {
		void completed(boolean isCreate);
	}

	public interface OnNextBitListener {
		void onNextBit(Bitmap b);
	}

}
