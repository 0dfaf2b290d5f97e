/*
 * Builds alert dialogs that hide a given media controller before showing and swallow the volume
 * keys while that controller's isNoSound() returns true. The three dialog constructors only pass
 * their arguments up to AlertDialog.
 */
package com.prisavo.player.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.prisavo.player.MMediaController;

public class MAlertDialog extends AlertDialog {

	public MAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	
	public MAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	public MAlertDialog(Context context) {
		super(context);
	}
	
	public static class MBuilder extends AlertDialog.Builder{

		MMediaController mMediaDialog;
		
		
		public MBuilder(Context context,MMediaController medaDialog) {
			super(context);
			this.mMediaDialog=medaDialog;
			
			// The rule is installed in the constructor, so a later setOnKeyListener call on this
			// builder replaces it and the volume keys are no longer swallowed.
			this.setOnKeyListener(new OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if(mMediaDialog != null && mMediaDialog.isNoSound() 
							&& (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)){
						return true;
					}
					return false;
				}
			});
		}
		
		public AlertDialog show() {
			// With a null controller the hide step is skipped and the dialog still shows.
			if(mMediaDialog != null){
				mMediaDialog.hide();
			}
	        return super.show();
	    }
	}

}
