/*
 * Gives ImageButton listener bases that send each click, key or touch either to the subclass's
 * local handler or to a UDP remote. When the view has a tag, each listener first parses it as an
 * integer and stores it through VideoPlayerActivity.setCurrentViewTag. If getUdpPlayerUseState()
 * then returns OPEN_REMOTE, the tag text goes to getUc().sendData. Otherwise, or when the view or
 * its tag is null, the subclass's Copy method runs. Because the listeners are inner classes, each
 * instance is bound to the button that created it.
 */
package com.prisavo.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import com.prisavo.player.VideoPlayerActivity;
import com.prisavo.player.service.PlayerService;
import com.prisavo.player.udp.UdpRemoteService;

/**
 * UDP遥控模式下，将按钮事件（按钮tag）发送给远端
 */
public class MImageButton extends ImageButton{
	/**
	 * Set in every constructor and cast to VideoPlayerActivity by each listener, so a context of
	 * any other type throws ClassCastException on the first tagged event.
	 */
	Context mContext;
	
	public MImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	public MImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public MImageButton(Context context) {
		super(context);
		mContext = context;
	}
	
	/**
	 * The subclass puts its local click action in onClickCopy. When getUdpPlayerUseState() returns
	 * OPEN_REMOTE, most clicks send the view's tag to the remote instead.
	 */
	public abstract class OnClickListener implements android.view.View.OnClickListener{

		protected abstract void onClickCopy(View v) ;
		
		@Override
		public void onClick(View v) {
			// A tag whose text isn't an integer makes Integer.valueOf throw NumberFormatException
			// before any routing happens.
			if(v!=null && v.getTag() != null)
			{
				((VideoPlayerActivity)mContext).setCurrentViewTag((Integer.valueOf(v.getTag().toString())));
				if(UdpRemoteService.getUdpPlayerUseState() == UdpRemoteService.OPEN_REMOTE)
				{
					// Tags M_BTN_EPG_LIST and M_IMBTN_ABOUT still run locally in this state. Other
					// tags are sent as their text, and nothing is sent when getUc() is null.
					if(Integer.valueOf(v.getTag().toString()) == PlayerService.M_BTN_EPG_LIST 
							|| Integer.valueOf(v.getTag().toString()) == PlayerService.M_IMBTN_ABOUT)
					{
						onClickCopy(v);
					}
					else
					{
						if(UdpRemoteService.getUc() != null)
							UdpRemoteService.getUc().sendData(v.getTag()+"");
					}
				}
				else
				{
					onClickCopy(v);
				}
			}
			else
			{
				onClickCopy(v);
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
				if(UdpRemoteService.getUdpPlayerUseState() == UdpRemoteService.OPEN_REMOTE)
				{
					// Only key release sends, so one press sends one message, and false leaves the
					// key unconsumed.
					if(event.getAction() == KeyEvent.ACTION_UP)
					{
						if(UdpRemoteService.getUc() != null)
							UdpRemoteService.getUc().sendData(v.getTag()+"");
					}
					return false;
				}
				else
				{
					return onKeyCopy(v,keyCode, event);
				}
			}
			else
			{
				return onKeyCopy(v,keyCode, event);
			}
		}
	}
	
	public abstract class OnTouchListener implements android.view.View.OnTouchListener{

		protected abstract boolean onTouchCopy(View v, MotionEvent event);
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(v!=null && v.getTag() != null)
			{
				((VideoPlayerActivity)mContext).setCurrentViewTag((Integer.valueOf(v.getTag().toString())));
				if(UdpRemoteService.getUdpPlayerUseState() == UdpRemoteService.OPEN_REMOTE)
				{
					// Only ACTION_UP sends, so one tap sends one message. Down and move events are
					// neither sent nor passed to onTouchCopy.
					if(event.getAction() == MotionEvent.ACTION_UP)
					{
						if(UdpRemoteService.getUc() != null)
							UdpRemoteService.getUc().sendData(v.getTag()+"");
					}
					// Returning false leaves the touch unconsumed, so the button's own touch
					// handling still runs.
					return false;
				}
				else
				{
					return onTouchCopy(v, event);
				}
			}
			else
			{
				return onTouchCopy(v, event);
			}
		}
	}

}
