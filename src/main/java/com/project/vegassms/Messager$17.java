/*
 * Animator listener whose only action is to hide the multi-select buttons container when the
 * animation ends.
 */
package com.project.vegassms;

import android.animation.Animator;
import android.view.View;

class Messager$17 implements Animator.AnimatorListener {
	final Messager messager;

	Messager$17(Messager messager) { this.messager = messager; }

	@Override
	public void onAnimationCancel(Animator animator) {}

	@Override
	public void onAnimationEnd(Animator animator)
	{ 
		// GONE frees the container's space in the layout; Android also calls onAnimationEnd after
		// a cancel, so a cancel hides it too.
		messager.mMultiSelectButtonsContainer.setVisibility(View.GONE); 
	}
	
	@Override
	public void onAnimationRepeat(Animator animator) {}
	
	
	@Override
	public void onAnimationStart(Animator animator) {}
	
}
