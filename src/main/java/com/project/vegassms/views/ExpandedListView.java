package com.project.vegassms.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ExpandedListView extends ListView {
	public ExpandedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ExpandedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandedListView(Context context) {
		super(context);
	}

	/**
	 * This method expands default/fixed height to the largest measurable size
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// heightMeasureSpec contains the required height of this ListView,
		// but here we override it and say that the maximum is View.MEASURED_SIZE_MASK
		// now this ListView can always request as much space as it can get

		int customHeightMeasureSpec = MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, MeasureSpec.AT_MOST);
		// AT_MOST with the largest size makes the list measure its rows and take their full height
		// instead of scrolling within a fixed box.
		super.onMeasure(widthMeasureSpec, customHeightMeasureSpec);
	}
}
