/*
 * Resizes the points container frame by frame. Each animation tick writes the animated value into
 * the shared LayoutParams height and sets them back so the container lays out again.
 */
package com.project.vegassms;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class Messager$41 implements ValueAnimator.AnimatorUpdateListener {
	final Messager messager;
	private final ViewGroup.LayoutParams lp;

    Messager$41(Messager messager, ViewGroup.LayoutParams layoutParams){
    	this.messager = messager;
        lp = layoutParams;
    }

    @Override
	public void onAnimationUpdate(ValueAnimator animator)
    {
		// The animator must produce Integer values; a Float value would make this cast throw
		// ClassCastException.
		lp.height = ((Integer)animator.getAnimatedValue()).intValue();
		messager.mVegasPointsContainer.setLayoutParams(lp);
    }
}
