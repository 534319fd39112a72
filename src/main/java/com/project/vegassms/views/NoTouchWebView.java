/*
 * A WebView that displays content but turns off clicking, long clicking and focus.
 */
package com.project.vegassms.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class NoTouchWebView extends WebView
{
	public NoTouchWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.setClickable(false);
		this.setLongClickable(false);
		this.setFocusable(false);
		this.setFocusableInTouchMode(false);
	}

	/**
	 * Disable touch
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// Skips WebView's own handling, so the event passes back to the parent view.
		return false;
	}

}
