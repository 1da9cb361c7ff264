/*
 * Drives Android view animations for a listener that is told when each one starts and ends. Alpha
 * and horizontal-translate animations either start on their view at once or, when built with
 * directRun true, are queued in a shared AnimationSet that runSet later starts on one view with a
 * common interpolator. Translate animations are counted while running, and callers read that count
 * through getLockCount. scaleCarousel instead uses property animators to resize a carousel and
 * move its top margin together.
 */
package com.amazon.tv.animation;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

import com.amazon.tv.carousel.CarouselView;

import java.util.ArrayList;
import java.util.List;

public class BuiltinAnimator {

	private final List<android.view.animation.Animation> mAnimations = new ArrayList<>();
	/**
	 * Number of translate animations started and not yet ended; alpha animations are not counted.
	 */
	private int mLockableAnimationCount = 0;
	private LayoutUpdater mLayoutUpdater;

	public interface BuiltinListener {
		void onAnimationEnd();

		void onAnimationStart();
	}

	public BuiltinAnimator(final BuiltinListener l, boolean directRun) {
		mBuiltinListener = l;
		mLink = directRun;
	}

	public BuiltinAnimator(final BuiltinListener l) {
		this(l, false);
	}

	private final BuiltinListener mBuiltinListener;
	private final boolean mLink;

	private final AnimationSet mAnimationSet = new AnimationSet(true);

	/**
	 * clearAnimation first stops whatever the view is running. The set was built to share one
	 * interpolator, so the one given here applies to every queued child.
	 */
	public void runSet(View view, Interpolator interpolator) {
		view.clearAnimation();
		mAnimationSet.setInterpolator(interpolator);
		view.startAnimation(mAnimationSet);
	}

	public int getLockCount() {
		return mLockableAnimationCount;
	}

	public void alphaAnimator(final View view, final float fromAlpha, final float toAlpha, final int mAnimationTime) {
		final AlphaAnimation fadeInAnimation = new AlphaAnimation(fromAlpha, toAlpha);
		fadeInAnimation.setDuration(mAnimationTime);
		fadeInAnimation.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
			@Override
			public void onAnimationStart(android.view.animation.Animation animation) {
				if (mBuiltinListener != null) mBuiltinListener.onAnimationStart();
			}

			@Override
			public void onAnimationEnd(android.view.animation.Animation animation) {
				if (mBuiltinListener != null) mBuiltinListener.onAnimationEnd();
			}

			@Override
			public void onAnimationRepeat(android.view.animation.Animation animation) {

			}
		});
		startAnimation(fadeInAnimation, view);
	}

	/**
	 * Translates the view from a horizontal offset back to its position
	 * @param view View to animate
	 * @param horizontalOffset starting horizontal offset
	 *
	 * @param animationTime
	 */
	public void translateX(final View view, final float horizontalOffset, final int animationTime) {
		final TranslateAnimation t = new TranslateAnimation(horizontalOffset, 0, 0, 0);
		t.setFillEnabled(true);
		// With fill-before enabled, the starting offset is applied before the animation begins, so
		// the view is not drawn at its final place first.
		t.setFillBefore(true);
		t.setDuration(animationTime);
		t.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
			@Override
			public void onAnimationStart(android.view.animation.Animation animation) {
				if (mBuiltinListener != null) mBuiltinListener.onAnimationStart();
			}

			@Override
			public void onAnimationEnd(android.view.animation.Animation animation) {
				// Decrements only while this animation is still tracked, so a repeated end
				// callback cannot lower the count twice.
				if (mAnimations.remove(t)) mLockableAnimationCount--;
				if (mBuiltinListener != null) mBuiltinListener.onAnimationEnd();
			}

			@Override
			public void onAnimationRepeat(android.view.animation.Animation animation) {
			}
		});
		mAnimations.add(t);
		mLockableAnimationCount++;
		startAnimation(t, view);
	}

	public void translateY(final View view, final float verticalTranslation, final int animationTime) {
		final TranslateAnimation t = new TranslateAnimation(0, 0, 0, verticalTranslation);
		t.setFillEnabled(true);
		t.setFillBefore(true);
		t.setDuration(animationTime);
		t.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
			@Override
			public void onAnimationStart(android.view.animation.Animation animation) {
				if (mBuiltinListener != null) mBuiltinListener.onAnimationStart();
			}

			@Override
			public void onAnimationEnd(android.view.animation.Animation animation) {
				// A TranslateAnimation moves only the drawing, not the view. The real Y is
				// therefore shifted by the same amount at the end, which keeps the view where it
				// was last drawn.
				view.setY(view.getY() + verticalTranslation);
				if (mAnimations.remove(t)) mLockableAnimationCount--;
				if (mBuiltinListener != null) mBuiltinListener.onAnimationEnd();
			}

			@Override
			public void onAnimationRepeat(android.view.animation.Animation animation) {
			}
		});
		mAnimations.add(t);
		mLockableAnimationCount++;
		// Unlike the other two methods, this one always starts its animation on the view directly,
		// whatever directRun was.
		view.startAnimation(t);
	}

	public void scaleCarousel(final CarouselView<?> layoutContainer, final int dimension,
							  final float heightOffset, final float initialHeight, final int animationTime) {

		// ObjectAnimator sets "contentSize" through the target's setter by reflection, stepping
		// from the current size, truncated to int, to dimension.
		final ObjectAnimator contentSizeAnimator = ObjectAnimator.ofInt(layoutContainer, "contentSize", (int) layoutContainer.getContentSize(), dimension);

		// Held in a field: the animator keeps only a weak reference to its target.
		mLayoutUpdater = new LayoutUpdater(layoutContainer);
		final ObjectAnimator topMarginAnimator = ObjectAnimator.ofFloat(mLayoutUpdater, "top", heightOffset, initialHeight);

		topMarginAnimator.setDuration(animationTime);
		contentSizeAnimator.setDuration(animationTime);
		contentSizeAnimator.start();
		topMarginAnimator.start();
	}

	private class LayoutUpdater {
		private final View mView;
		private final ViewGroup.MarginLayoutParams mMarginLayoutParams;

		public LayoutUpdater(View view) {
			mView = view;
			// The cast requires the view's layout params to be margin params; setTop then edits
			// that same object and reapplies it.
			mMarginLayoutParams = (ViewGroup.MarginLayoutParams) mView.getLayoutParams();
		}

		/**
		 * Reached by the "top" property animator through reflection; the float is truncated to
		 * whole pixels.
		 */
		public void setTop(float top) {
			mMarginLayoutParams.topMargin = (int) top;
			mView.setLayoutParams(mMarginLayoutParams);
			// Also asks the parent for a layout pass so the changed margin is applied around the
			// view.
			if (mView.getParent() != null) mView.getParent().requestLayout();
		}

		public float getTop() {
			return mMarginLayoutParams.topMargin;
		}
	}

	private void startAnimation(final android.view.animation.Animation t, final View view) {
		if (mLink) {
			mAnimationSet.addAnimation(t);
		} else {
			view.startAnimation(t);
		}
	}
}
