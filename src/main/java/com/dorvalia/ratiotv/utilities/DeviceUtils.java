package com.dorvalia.ratiotv.utilities;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;

import java.io.IOException;

public class DeviceUtils {
	
	/**
	 * This is written on the main thread by onPostExecute and stays null until the advertising ID
	 * lookup succeeds.
	 */
	public static String sGoogleAdvertisingId;
	
	/**
	 * Before the advertising ID lookup finishes, or if it fails, this returns ANDROID_ID instead.
	 * The same process can therefore report two different IDs over its lifetime.
	 */
	public static String getUniqueDeviceId(Context context) {
		if (getGoogleAdvertisingId() != null) {
			return getGoogleAdvertisingId();
		} else {
			return getSecureDeviceId(context);
		}
	}

	private static String getGoogleAdvertisingId() {
		return sGoogleAdvertisingId;
	}

	private static String getSecureDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/*
	 * Retrieve the Google Advertising ID which is one way of referencing the user
	 */
	public static void retrieveGoogleAdvertisingId(final Context context) {
		// The Advertising ID has to be retrieved on a background thread
		AsyncTask<Void, Void, String> googleAdvertisingIdTask =
										new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
					// Every failure returns null, which leaves sGoogleAdvertisingId null and keeps
					// the ANDROID_ID fallback in use.
					try {
						// The Google Play services Advertising ID
						AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
						
						return info.getId();
					}
					catch (GooglePlayServicesNotAvailableException noServices) {
						// Google Play Services are not available
						return null;
					}
					catch (IOException network) {
						// Unrecoverable error connecting to Google Play services (e.g., failed to connect to the service, timeout, etc).
						return null;
					}
					catch (IllegalStateException iState) {
						// Calling this from your main thread can lead to deadlock
						return null;
					}
					catch (GooglePlayServicesRepairableException recoverable) {
						// Google Play services is available, but has an error that may be resolved by updating Google Play services
						return null;
					}
				}

			@Override
			protected void onPostExecute(String result) {
				sGoogleAdvertisingId = result;
			}
			};
			// The task runs through the New Relic wrapper rather than calling execute directly.
			AsyncTaskInstrumentation.execute(googleAdvertisingIdTask, new Void[0]);
	}
}
