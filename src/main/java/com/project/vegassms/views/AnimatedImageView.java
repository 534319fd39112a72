/*
 * An ImageView with no added behavior; only the constructor used for XML inflation is provided.
 */
package com.project.vegassms.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AnimatedImageView extends ImageView
{
	//
	// CONSTRUCTOR
	//
	
	public AnimatedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
