/*
 * Client side of the fetch service. Each request registers its listener under a fresh index, then
 * starts HttpFetchService with the command ordinal, that index and a Messenger wrapping this
 * object's handler. The reply reaches handleMessage, which looks the listener up by index, calls
 * onImage, onText or onError, and then unregisters it. The static getText variant bypasses the
 * service and returns a future instead.
 */
package com.dorvalia.ratiotv.services;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.util.SparseArray;

import com.google.common.util.concurrent.ListenableFuture;
import com.dorvalia.common.utils.HttpUtils;
import com.dorvalia.common.utils.Logger;
import com.dorvalia.ratiotv.futures.FutureHelpers;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.Callable;

public class HttpFetcher {
	/**
	 * Listeners awaiting a reply, keyed by request index; an entry lives from getDefaultFeedIntent
	 * until its reply is handled.
	 */
	private final SparseArray<HttpFetchListener> mDataListeners = new SparseArray<HttpFetchListener>();
	/**
	 * Next request index, shared by all instances. For example, the first request gets 0 and
	 * leaves 1 here, so appends stay in ascending key order.
	 */
	private static int _listenerIndexes = 0;
	
	/**
	 * Holds the fetcher weakly; replies arriving after it is collected are dropped.
	 */
	static class ServiceHandler extends Handler {
		private final WeakReference<HttpFetcher> mHelper;

		ServiceHandler(HttpFetcher helper) {
			mHelper = new WeakReference<HttpFetcher>(helper);
		}

		@Override
		public void handleMessage(Message msg) {
			HttpFetcher helper = mHelper.get();
			if (helper != null) {
				helper.handleMessage(msg);
			}
		}
	}

	private Context mContext;
	
	private static HttpFetcher sServiceHelper;
	/**
	 * Built with Handler's no-argument constructor, so it binds to the Looper of the thread that
	 * first calls getInstance; callbacks run there.
	 */
	private ServiceHandler sHandler;

	private HttpFetcher(Context context) {
		mContext = context;
		sHandler = new ServiceHandler(this);
	}

	/**
	 * Synchronized so concurrent first calls build one instance. Later calls reuse it but replace
	 * its context.
	 */
	public static synchronized HttpFetcher getInstance(Context context) {
		if (sServiceHelper == null) {
			sServiceHelper = new HttpFetcher(context.getApplicationContext());
		}
		sServiceHelper.setContext(context);
		return sServiceHelper;
	}
	
	// Leak candidate: never call this with non-application context
	private void setContext(Context context) {
		mContext = context;
	}

	public void getImage(HttpFetchListener listener, String url) {
		Intent intent = getDefaultFeedIntent(HttpFetchCommand.Image, listener);
		intent.putExtra(HttpFetchService.UrlExtra, url);
		mContext.startService(intent);
	}
	
	/**
	 * Runs HttpUtils.getString on the FutureHelpers pool; failures surface through the future, not
	 * a listener.
	 */
	public static ListenableFuture<String> getText(final String url, final Map<String, String> headers, final String postBody) {
		return FutureHelpers.getThreads().submit(new Callable<String>() {
			@Override
			public String call() throws Exception {
				return HttpUtils.getString(url, headers, postBody);
			}
		});
	}

	public void getText(HttpFetchListener listener, String url) {
		getText(listener, url, null, null);
	}
	
    public void getText(HttpFetchListener listener, String url, Map<String, String> headers, String postBody) {
		Intent intent = getDefaultFeedIntent(HttpFetchCommand.Text, listener);
		intent.putExtra(HttpFetchService.UrlExtra, url);

        // Headers travel as a Bundle of strings that HttpFetchProcessor.getText turns back into a
        // map. A null map adds no HeadersExtra.
        if (headers != null) {
            Bundle  _headers   = new Bundle();
            Set<Entry<String, String>> s = headers.entrySet();
            for (Entry<String, String> e : s) {
                _headers.putString(e.getKey(), e.getValue());
            }
        
            intent.putExtra(HttpFetchService.HeadersExtra, _headers);
        }
        
        intent.putExtra(HttpFetchService.PostBodyExtra, postBody);

		mContext.startService(intent);
	}
	
	private int initDataListener(HttpFetchListener listener) {
		mDataListeners.append(_listenerIndexes, listener);
		return _listenerIndexes++;
	}

	private Intent getDefaultFeedIntent(HttpFetchCommand cmd, HttpFetchListener listener) {
		Intent intent = new Intent(mContext, HttpFetchService.class);
		int index = initDataListener(listener);
		
		// A new Messenger per request, all wrapping the same handler, so every reply lands in
		// handleMessage.
		Messenger messenger = new Messenger(sHandler);
		intent.putExtra(HttpFetchService.MessengerExtra,	messenger);
		intent.putExtra(HttpFetchService.CommandExtra, 		cmd.ordinal());
		intent.putExtra(HttpFetchService.ListenerIndexExtra, index);
				
		return intent;
	}

	private void handleMessage(Message msg) {
		HttpFetchCommand 	cmd 		= HttpFetchCommand.values()[msg.what];
		int 				errorCode 	= msg.arg1;
		int 				index 		= msg.getData().getInt(HttpFetchService.ListenerIndexExtra);	
		HttpFetchListener 	listener 	= mDataListeners.get(index);

		try {
			String requestURI = msg.getData().getString(HttpFetchService.UrlExtra);

			// Any code other than REST_OK, an HTTP status or ERROR_IO, goes to onError with the
			// exception from msg.obj.
			if (errorCode == HttpFetchService.REST_OK) {
				switch (cmd) {
					case Image: {
						Bitmap bitmap = (Bitmap) msg.getData().getParcelable(HttpFetchService.ImageExtra);
						listener.onImage(requestURI, bitmap);
						break;
					}
					
					case Text: {
						String xmlText = msg.getData().getString(HttpFetchService.TextExtra);
						listener.onText(requestURI, xmlText);
						break;
					}
					
					default: {
						Logger.Loge("Unrecognized HttpFetchServiceCommand received: " + cmd.toString(), true);
						break;
					}
				}
			}
			else {
				Exception e = (Exception) msg.obj;
				listener.onError(requestURI, e);
			}
		} finally {
			// Runs even if the callback throws, so each index is looked up for one reply only.
			mDataListeners.delete(index);
		}
	}
}
