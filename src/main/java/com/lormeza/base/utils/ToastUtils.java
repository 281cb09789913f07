/*
 * Shows short messages by reusing one Toast, so a new message replaces the visible one instead of
 * queuing behind it. Every public overload ends in showToast(CharSequence, boolean), which
 * resolves resource IDs first and then posts the update to the UI thread.
 */
package com.lormeza.base.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.lormeza.base.Application;
import com.lormeza.base.R;

public class ToastUtils {
    /**
     * Created lazily on the UI thread by the first message and reused afterwards.
     */
    private static Toast toast = null;
    private static Toast lastToast = null;
    
    private static final int tipsSuccessRes = R.drawable.wiz_tips_success;
    private static final int tipsSmileRes = R.drawable.wiz_tips_smile;
    private static final int tipsWarningRes = R.drawable.wiz_tips_warning;
    private static final int tipsErrorRes = R.drawable.wiz_tips_error;
    
    public static void showToast(int text) {
    	showToast(text, false);
    }
    
    public static void showToast(int text, boolean longTime) {
    	showToast(Application.getInstance().getResources().getString(text), longTime);
    }
    
    public static void showToast(CharSequence text) {
    	showToast(text, false);
    }
    
    // Posts the toast to the UI thread
    public static synchronized void showToast(final CharSequence text, final boolean longTime) {
    	// The synchronized lock covers only the posting. The toast field itself is read and
    	// written only inside run, on the UI thread.
    	Application.getInstance().postOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
			        if(toast == null){
			        	
			            toast = Toast.makeText(Application.getInstance(), "", longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
			        }
			        
			        // Duration is reset on every call because the shared toast keeps the setting
			        // of its previous message.
			        toast.setDuration(longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);

			        // Null or empty text is shown as an empty toast.
			        toast.setText(TextUtils.isEmpty(text) ? "" : text);
			        
			        toast.show();
			   } catch(Exception e) {
				   e.printStackTrace();
			   }
			}
		});
        
       
    }
}
