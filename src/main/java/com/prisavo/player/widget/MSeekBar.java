package com.prisavo.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import com.prisavo.player.VideoPlayerActivity;
import com.prisavo.player.udp.UdpRemoteService;
import com.prisavo.plugin.data.ILog;

/**
 * UDP遥控模式下，将进度条事件（tag和进度）发送给远端
 */
public class MSeekBar extends SeekBar{

	Context mContext;
	
	public MSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public MSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public MSeekBar(Context context) {
		super(context);
		mContext = context;
	}
	
	/**
	 * In the OPEN_REMOTE state, focus changes are dropped entirely rather than sent.
	 */
	public abstract class OnFocusChangeListener implements android.view.View.OnFocusChangeListener{

		protected abstract void onFocusChangeCopy(View v, boolean hasFocus);
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(UdpRemoteService.getUdpPlayerUseState() != UdpRemoteService.OPEN_REMOTE)
			{
				onFocusChangeCopy(v, hasFocus);
			}
		}
	}
	
	public abstract class OnKeyListener implements android.view.View.OnKeyListener{

		protected abstract boolean onKeyCopy(View v, int keyCode,KeyEvent event);
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if(v!=null && v.getTag() != null)
			{
				((VideoPlayerActivity)mContext).setCurrentViewTag((Integer.valueOf(v.getTag().toString())));
				// In the OPEN_REMOTE state, keys are neither handled locally nor sent. Returning
				// false leaves them to the seek bar's default handling.
				if(UdpRemoteService.getUdpPlayerUseState() != UdpRemoteService.OPEN_REMOTE)
				{
					return onKeyCopy(v,keyCode, event);
				}
				else
				{
					return false;
				}
			}
			else
			{
				return onKeyCopy(v,keyCode, event);
			}
		}
	}
	
	public abstract class OnSeekBarChangeListener implements android.widget.SeekBar.OnSeekBarChangeListener{

		protected abstract void onProgressChangedCopy(SeekBar seekBar, int progress, boolean fromUser);

		protected abstract void onStartTrackingTouchCopy(SeekBar seekBar);

		protected abstract void onStopTrackingTouchCopy(SeekBar seekBar);
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// The message is the tag, udpSeparator, then the progress: tag 20020 at progress 35
			// gives "20020#udpvatata#35". fromUser is ignored, so changes made in code are sent
			// too. The current view tag is not updated here, and a null tag is sent as "null".
			if(UdpRemoteService.getUdpPlayerUseState() == UdpRemoteService.OPEN_REMOTE){
				if(UdpRemoteService.getUc() != null){
					UdpRemoteService.getUc().sendData(seekBar.getTag()+UdpRemoteService.udpSeparator+progress);
					ILog.d("udp","seekbar send: "+seekBar.getTag());
				}
			}else{
				onProgressChangedCopy(seekBar,progress,fromUser);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// In the OPEN_REMOTE state, tracking start and stop only record the current view tag.
			// Nothing is sent to the remote.
			if(seekBar!=null && seekBar.getTag() != null)
			{
				((VideoPlayerActivity)mContext).setCurrentViewTag((Integer.valueOf(seekBar.getTag().toString())));
				if(UdpRemoteService.getUdpPlayerUseState() != UdpRemoteService.OPEN_REMOTE){
					onStartTrackingTouchCopy(seekBar);
				}
			}
			else
			{
				onStartTrackingTouchCopy(seekBar);
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if(seekBar!=null && seekBar.getTag() != null)
			{
				((VideoPlayerActivity)mContext).setCurrentViewTag((Integer.valueOf(seekBar.getTag().toString())));
				if(UdpRemoteService.getUdpPlayerUseState() != UdpRemoteService.OPEN_REMOTE){
					onStopTrackingTouchCopy(seekBar);
				}
			}else{
				onStopTrackingTouchCopy(seekBar);
			}
		}
		
	}

}
