package com.amazon.tv.util;

/**
 * An object that holds resources (views, pooled animations, bitmaps) that can be given back.
 */
public interface Releasable {
	/**
	 * Gives back the resources held by this object.
	 */
	void release();
}
