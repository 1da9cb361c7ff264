/*
 * Loads remote images through the shared Universal Image Loader instance. The background variants
 * look in the memory cache first, under a key built from the uri and requested size. A hit is
 * applied at once. On a miss, the image is loaded asynchronously, stored under that same key and
 * set as the view's background. The displayImage variants only fill in default options or a null
 * listener before delegating to the loader.
 */
package com.dorvalia.ratiotv.utilities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.application.RatioTVApplication;

public class ImageLoaderHelper
{
	private static final String TAG = ImageLoaderHelper.class.getSimpleName();
	public ImageLoaderHelper()
	{
	}

	public static void loadImageAsBackground(String uri, final View backgroundView)
	{
		loadImageAsBackground(uri, backgroundView, RatioTVApplication.getDefaultImageOptions(), null);
	}

	public static void loadImageAsBackground(String uri, final View backgroundView, ImageSize size)
	{
		loadImageAsBackground(uri, backgroundView, RatioTVApplication.getDefaultImageOptions(), size);
	}

	public static void loadImageAsBackground(String uri, final View backgroundView, DisplayImageOptions options, ImageSize size)
	{
		// A null uri returns at once and leaves the view's current background in place.
		if (uri == null)
		{
			return;
		}

		final String memoryKey;
		if (size != null)
		{
			memoryKey = MemoryCacheUtil.generateKey(uri, size);
		}
		else
		{
			// Calls without a size all use a 0x0 size in the key, so each uri has one shared
			// entry; calling twice with the same uri and no size hits the cache the second time.
			memoryKey = MemoryCacheUtil.generateKey(uri, new ImageSize(0,0));
		}

		Bitmap bitmap = ImageLoader.getInstance().getMemoryCache().get(memoryKey);
		if (bitmap != null)
		{
			Logger.Logd(TAG, "FOUND IN CACHE: " + uri);
			backgroundView.setBackground(new BitmapDrawable(bitmap));
		}
		else
		{
			Logger.Logd(TAG, "LOADING BITMAP FOR URI: " + uri);
			ImageLoadingListener listener = new ImageLoadingListener()
			{

				@Override
				public void onLoadingStarted(String imageUri, View view)
				{
				}

				// Failures and cancellations do nothing, so the view keeps whatever background it
				// had.
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{

				}

				@SuppressWarnings("deprecation")
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
					// Storing under the key computed before the load means a later call with the
					// same uri and size finds this bitmap on the cache check.
					ImageLoader.getInstance().getMemoryCache().put(memoryKey, loadedImage);
					backgroundView.setBackground(new BitmapDrawable(loadedImage));
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view)
				{

				}

			};

			// Without a size the loader picks its own target size; the cache key stays the 0x0 one
			// built above.
			if (size != null)
			{
				ImageLoader.getInstance().loadImage(uri, size, options, listener);
			}
			else
			{
				ImageLoader.getInstance().loadImage(uri, options, listener);
			}


		}

	}

	public static void displayImage(String uri, ImageView imageView)
	{
		displayImage(uri, imageView, RatioTVApplication.getDefaultImageOptions());
	}

	public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options)
	{
		displayImage(uri, imageView, options, null);
	}

	/**
	 * The listener may be null; it is passed to the loader unchanged.
	 */
	public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener)
	{
		ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
	}
}
