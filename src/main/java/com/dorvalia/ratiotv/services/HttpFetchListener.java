/*
 * Callbacks HttpFetcher runs on its handler thread with each fetch's outcome, keyed by URL.
 */
package com.dorvalia.ratiotv.services;

import android.graphics.Bitmap;

public interface HttpFetchListener {
	void onError(String requestURI, Exception e);
	void onImage(String requestURI, Bitmap bitmap);
	void onText(String requestURI, String xmlText);
}
