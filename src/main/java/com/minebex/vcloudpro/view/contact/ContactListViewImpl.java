/*
 * A contact list variant whose scroller is built like the parent's, except that the letter text
 * color is set explicitly.
 */
package com.minebex.vcloudpro.view.contact;

import android.content.Context;
import android.util.AttributeSet;

public class ContactListViewImpl extends ContactListView {
	  public ContactListViewImpl(Context context, AttributeSet attrs) {
	        super(context, attrs);
	    }

	    @Override
	    public void initScroller() {
	        scroller = new FastScroller(getContext(), this);
	        scroller.setAutoFade(autoFade);
	        scroller.setShowBackground(true);
	        // Opaque white, the same value as FastScroller's default text color.
	        scroller.setTextColor(0xffffffff);
	        if (autoFade)
	        	scroller.hide();
	        else
	        	scroller.show();
	    }

}
