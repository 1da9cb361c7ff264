/*
 * Pools animations of one concrete type so transitions can reuse instances instead of allocating
 * new ones. The factory fills the free list up front, and checkout moves an instance into the used
 * set. Release moves it back only if it was checked out and the free list is below its initial
 * size.
 */
package com.amazon.tv.animation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class AnimationCache<T extends Animation> {

	private static final String TAG = AnimationCache.class.getSimpleName();

	private static int COUNT = 0;

	private static final boolean DEBUG = false;

	private final AnimationFactory<T> mAnimationFactory;
	private final ArrayList<T> mFreeAnimations;
	private final Set<T> mUsedAnimations = new HashSet<T>();
	private final int mDesiredSize;
	private final Class<?> mGenericType;

	public AnimationCache(Class<T> genericType, int size, AnimationFactory<T> factory) {
		mAnimationFactory = factory;
		mFreeAnimations = new ArrayList<T>(size);
		mDesiredSize = size;
		mGenericType = genericType;
		for (int i = 0; i < size; i++) {
			mFreeAnimations.add(mAnimationFactory.create());
		}
	}

	public T getAnimation(Animation reuse, IInterpolator interpolator, float duration) {
		T result;
		// Check if we can reuse an existing animation
		if (reuse != null) {
			// Only an exact class match is reused, since the unchecked cast to T relies on it. Any
			// other animation is released and a pooled one is checked out instead.
			if (mGenericType.equals(reuse.getClass())) {
				result = (T) reuse;
			} else {
				reuse.release();
				result = checkoutAnimation();
			}
		} else {
			result = checkoutAnimation();
		}
		result.setInterpolator(interpolator);
		result.setDuration(duration);
		result.reset();
		return result;
	}

	public void releaseAnimation(T animation) {
		boolean wasRemoved = mUsedAnimations.remove(animation);
		if (wasRemoved && mFreeAnimations.size() < mDesiredSize) {
			mFreeAnimations.add(animation);
		}
	}

	private T checkoutAnimation() {
		T animation;
		if (mFreeAnimations.isEmpty()) {
			animation = mAnimationFactory.create();
		} else {
			// Takes from the end of the list so removal needs no shifting. When the list is empty
			// a new instance is created, so checkout never runs out.
			animation = mFreeAnimations.remove(mFreeAnimations.size() - 1);
		}
		mUsedAnimations.add(animation);
		return animation;
	}

	public interface AnimationFactory<T extends Animation> {
		T create();
	}

}
