/*
 * Performs blocking HTTP GET or POST requests through HttpURLConnection and returns the response
 * body as a string. Non-success statuses throw ServiceException. Every public getString overload
 * fills in defaults and ends in ReadURLConnection, which records the URL, calls postRequest when a
 * body is given and getRequest otherwise, then logs HttpResponseCache counters. Static fields hold
 * the default timeouts, the proxy settings and the last URL, and every request reads them, so
 * setDefaultTimeoutValues and setProxyEnabled affect all later calls. Logger.createInstance must
 * run before any request, because both request paths log through Logger.
 */
package com.dorvalia.common.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.http.HttpResponseCache;
import android.util.Log;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.dorvalia.common.services.ServiceException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class HttpUtils {

	/**
	 * These codes match the HttpURLConnection status constants. The request methods treat only
	 * 200, 201 and 202 as success, and they read the error stream for any code of 400 or above.
	 */
	public static final int REST_OK = 200; // HTTP_OK
	public static final int REST_CREATED = 201; // HTTP_CREATED
	public static final int REST_ACCEPTED = 202; // HTTP_ACCEPTED
	public static final int REST_BAD_REQUEST = 400; // HTTP_BAD_REQUEST
	public static final int REST_NOT_AUTHORIZED = 401; // HTTP_NOT_AUTHORIZED
	public static final int REST_FORBIDDEN = 403; // HTTP_FORBIDDEN
	public static final int REST_NOT_FOUND = 404; // HTTP_NOT_FOUND
	public static final int REST_INTERNAL_ERROR = 500; // HTTP_INTERNAL_ERROR
	public static final int REST_NOT_IMPLEMENTED = 501; // HTTP_NOT_IMPLEMENTED
	public static final int REST_SERVICE_UNAVAILABLE = 503; // HTTP_SERVICE_UNAVAIL

	// Non-rest errors
	public static final int ERROR_IO = 1; // IO error occurred
	/**
	 * These small codes are not three-digit HTTP statuses, so they cannot be mistaken for the REST
	 * codes above.
	 */
	public static final int ERROR_AUTH = 2; // Authentication error occurred in
											// operation
	public static final int ERROR_JSON = 3; // JSON parsing error

	public static final int ERROR_UNKNOWN = 4; // Some other error occurred

	private static final String TAG = HttpUtils.class.getSimpleName();

	/**
	 * Both timeouts are in milliseconds, so 15000 is 15 seconds. They are not final because
	 * setDefaultTimeoutValues replaces them, and getString reads them at call time.
	 */
	private static int CONNECT_TIMEOUT = 15000;
	private static int READ_TIMEOUT = 15000;

	/**
	 * The request methods read these on every call. A change takes effect on the next request, and
	 * a request already in flight keeps the connection it opened.
	 */
	private static boolean sIsProxyEnabled = false;
	private static String sProxyIp;
	private static int sProxyPort;
	/**
	 * This is set before the request runs, so it still holds the URL when that request throws.
	 */
	private static String sLastRequestedUrl;

	/**
	 * Opens the connection, applies the timeouts, cache flags and extra headers, connects, and
	 * reads the whole body. It returns the body only for a 200, 201 or 202 whose body does not
	 * start with "<error>". The result is null when the stream it picks is null.
	 */
	public static String getRequest(String url, int connectTimeout,
			int readTimeout, Map<String, String> extraRequestProperties)
			throws ServiceException, IOException {

		Logger.Logd(TAG, "getRequest: " + url);
		final URL urlObj = new URL(url);
		HttpURLConnection urlConnection = null;
		// With a proxy, the connection is opened through an HTTP proxy at sProxyIp:sProxyPort and
		// wrapped by the proxy variant of the instrumentation. Otherwise the plain wrapper is
		// used.
		if (sIsProxyEnabled) {
			Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
					sProxyIp, sProxyPort));
			urlConnection = (HttpURLConnection) HttpInstrumentation
					.openConnectionWithProxy(urlObj.openConnection(proxy));
			disableSSLCertificateChecking(urlConnection);

		} else {
			urlConnection = (HttpURLConnection) HttpInstrumentation
					.openConnection(urlObj.openConnection());

		}
		urlConnection.setConnectTimeout(connectTimeout);
		urlConnection.setReadTimeout(readTimeout);

		// setUseCaches lets an installed HttpResponseCache answer this request.
		// setDefaultUseCaches changes the default for URLConnections created afterwards.
		urlConnection.setUseCaches(true);
		urlConnection.setDefaultUseCaches(true);

		if (extraRequestProperties != null) {
			for (Iterator<Map.Entry<String, String>> it = extraRequestProperties
					.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, String> pair = it.next();
				Logger.Logd("extraRequestProperty: " + pair.getKey());

				// addRequestProperty appends rather than replaces, so a header that is already set
				// gains a second value.
				urlConnection.addRequestProperty(pair.getKey(), pair.getValue());
			}

		}

		// All headers must be added before this point, because a connected URLConnection rejects
		// new request properties.
		urlConnection.connect();
		/*
		 * Do not grab InputStream until after response code, it seems like a
		 * connection error still returns an InputStream.
		 */int responseCode = 0;
		InputStream is = null;

		try {

			responseCode = urlConnection.getResponseCode();
		} catch (IOException e) {
			// A failed first read of the status is retried once. If the retry also throws, the
			// IOException propagates to the caller.
			responseCode = urlConnection.getResponseCode();

		}
		Logger.Logd(TAG, "responseCode: " + responseCode);

		is = responseCode >= REST_BAD_REQUEST ? urlConnection.getErrorStream()
				: urlConnection.getInputStream();
		// The error stream may be null when a failing response has no body, and then responseStr
		// is null. convertStreamToString closes whichever stream it reads.
		String responseStr = is != null ? convertStreamToString(is) : null;

		if (responseCode == REST_OK || responseCode == REST_CREATED
				|| responseCode == REST_ACCEPTED) {
			// Leading whitespace is trimmed before the test, so a 201 whose body is "  <error>..."
			// still throws.
			if (responseStr != null && responseStr.trim().startsWith("<error>")) {
				/*
				 * backend error through 200
				 */
				urlConnection.disconnect();

				throw new ServiceException(url, responseCode,
						urlConnection.getResponseMessage(), responseStr);

			}
			return responseStr; // all is well
		} else {
			// Any code outside 200 to 202 lands here, including success-class codes such as 204.
			// For example, a 204 No Content throws with a null or empty body.
			urlConnection.disconnect();

			throw new ServiceException(url, responseCode,
					urlConnection.getResponseMessage(), responseStr);

		}

	}

	/**
	 * Follows the same flow as getRequest, but sends postString as a UTF-8 POST body before the
	 * status is read. Only ReadURLConnection calls it, and only with a non-null body.
	 */
	private static String postRequest(String url, String postString,
			int connectTimeout, int readTimeout,
			Map<String, String> extraRequestProperties) throws ServiceException,
			IOException {

		Logger.Logd(TAG, "postRequest: " + url);

		// The body is encoded before any connection is opened, so a post string of "" still sends
		// a POST with zero bytes.
		byte[] postBytes = postString.getBytes("UTF-8");

		final URL urlObj = new URL(url);
		HttpURLConnection urlConnection = null;
		if (sIsProxyEnabled) {
			Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
					sProxyIp, sProxyPort));
			urlConnection = (HttpURLConnection) HttpInstrumentation
					.openConnectionWithProxy(urlObj.openConnection(proxy));
			disableSSLCertificateChecking(urlConnection);

		} else {
			urlConnection = (HttpURLConnection) HttpInstrumentation
					.openConnection(urlObj.openConnection());

		}
		urlConnection.setConnectTimeout(connectTimeout);
		urlConnection.setReadTimeout(readTimeout);
		// doOutput must be true before getOutputStream is allowed.
		urlConnection.setDoOutput(true);
		urlConnection.setRequestMethod("POST");
		urlConnection.setUseCaches(true);
		urlConnection.setDefaultUseCaches(true);

		if (extraRequestProperties != null) {
			for (Iterator<Map.Entry<String, String>> it = extraRequestProperties
					.entrySet().iterator(); it.hasNext();) {
				Map.Entry<String, String> pair = it.next();
				Logger.Logd("extraRequestProperty: " + pair.getKey());
				urlConnection.addRequestProperty(pair.getKey(), pair.getValue());
			}

		}

		// getOutputStream connects implicitly, which is why this method has no explicit connect.
		// Every header must already be set when it is called.
		OutputStream out = urlConnection.getOutputStream();

		out.write(postBytes);
		out.close();

		/*
		 * Do not grab InputStream until after response code, it seems like a
		 * connection error still returns an InputStream.
		 */int responseCode = 0;
		try {

			responseCode = urlConnection.getResponseCode();
		} catch (IOException e) {
			responseCode = urlConnection.getResponseCode();

		}
		Logger.Logd(TAG, "responseCode: " + responseCode);

		InputStream is = responseCode >= REST_BAD_REQUEST ? urlConnection
				.getErrorStream() : urlConnection.getInputStream();
		String responseStr = is != null ? convertStreamToString(is) : null;

		if (responseCode == REST_OK || responseCode == REST_CREATED
				|| responseCode == REST_ACCEPTED) {
			if (responseStr != null && responseStr.trim().startsWith("<error>")) {
				/*
				 * backend error through 200
				 */
				urlConnection.disconnect();
				throw new ServiceException(url, responseCode,
						urlConnection.getResponseMessage(), responseStr);

			}

			return responseStr; // all is well
		} else {
			urlConnection.disconnect();
			throw new ServiceException(url, responseCode,
					urlConnection.getResponseMessage(), responseStr);

		}

	}

	/**
	 * The "\A" delimiter matches only at the start of the input, so the single token is the whole
	 * stream. An empty stream has no token and yields "". The bytes are decoded with the platform
	 * default charset, and closing the Scanner also closes the stream.
	 */
	public static String convertStreamToString(InputStream is) {

		Scanner s = new Scanner(is).useDelimiter("\\A");
		String retString = s.hasNext() ? s.next() : "";
		s.close();
		return retString;
	}

	@TargetApi(14)
	private static String ReadURLConnection(String url, int connectTimeout,
			int readTimeout, Map<String, String> extraRequestProperties,
			String postString) throws ServiceException, IOException {

		// This is recorded before dispatching, so getLastRequestedUrl shows the failing URL after
		// an exception.
		sLastRequestedUrl = url;

		String responseStr;
		// A non-null postString selects POST, even when it is empty. Null selects GET.
		if (postString != null) {

			responseStr = postRequest(url, postString, connectTimeout,
					readTimeout, extraRequestProperties);

		} else {
			responseStr = getRequest(url, connectTimeout, readTimeout,
					extraRequestProperties);

		}

		// The counters are logged only after enableHttpUrlConnectionResponseCache has installed a
		// cache. They accumulate from the time of installation.
		if (HttpResponseCache.getInstalled() != null) {
			Logger.Logd(TAG, "Request Count: "
					+ HttpResponseCache.getInstalled().getRequestCount());
			Logger.Logd(TAG, "Network Count: "
					+ HttpResponseCache.getInstalled().getNetworkCount());
			Logger.Logd(TAG, "Hit Count: "
					+ HttpResponseCache.getInstalled().getHitCount());
		}

		return responseStr;

	}

	@TargetApi(14)
	public static void enableHttpUrlConnectionResponseCache(Context c) {
		// The cache lives in an "http" subdirectory of the app cache directory. If installation
		// fails, the error is only logged, and requests then run uncached.
		try {
			File httpCacheDir = new File(c.getCacheDir(), "http");

			long httpCacheSize = 10 * 1024 * 1024; // 10 MiB
			HttpResponseCache.install(httpCacheDir, httpCacheSize);
		} catch (IOException e) {
			Log.i(TAG, "HTTP response cache installation failed:" + e);
		}

	}

	@TargetApi(14)
	public static void flushHttpUrlConnectionResponseCache() {
		// Writes buffered cache entries to storage. It does nothing when no cache is installed.
		HttpResponseCache cache = HttpResponseCache.getInstalled();
		if (cache != null) {
			cache.flush();
		}
	}

	@TargetApi(14)
	// Specifically for HttpUrlConnection response caching
	public static void clearHttpUrlConnectionResponseCache(Context c) {
		// delete uninstalls the cache and removes its files, so the cache is reinstalled at once
		// as an empty one of the same size. Nothing happens if no cache was installed.
		HttpResponseCache cache = HttpResponseCache.getInstalled();
		if (cache != null) {
			try {
				cache.delete();
				HttpUtils.enableHttpUrlConnectionResponseCache(c);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Reads the current default timeouts, sends no extra headers, and performs a GET because
	 * postString is null.
	 */
	public static String getString(String url) throws ServiceException,
			IOException {

		return getString(url, CONNECT_TIMEOUT, READ_TIMEOUT, null);
	}

	public static String getString(String url, int connectTimeout,
			int readTimeout) throws ServiceException, IOException {

		return getString(url, connectTimeout, readTimeout, null);
	}

	public static String getString(String url,
			Map<String, String> extraRequestProperties)
			throws ServiceException, IOException {

		return getString(url, extraRequestProperties, null);
	}

	/**
	 * A non-null postString makes this a POST that uses the default timeouts.
	 */
	public static String getString(String url,
			Map<String, String> extraRequestProperties, String postString)
			throws ServiceException, IOException {

		return getString(url, CONNECT_TIMEOUT, READ_TIMEOUT,
				extraRequestProperties, postString);
	}

	public static String getString(String url, int connectTimeout,
			int readTimeout, Map<String, String> extraRequestProperties)
			throws ServiceException, IOException {

		return getString(url, connectTimeout, readTimeout,
				extraRequestProperties, null);
	}

	/**
	 * Every getString overload ends here.
	 */
	public static String getString(String url, int connectTimeout,
			int readTimeout, Map<String, String> extraRequestProperties,
			String postString) throws ServiceException, IOException {

		return HttpUtils.ReadURLConnection(url, connectTimeout, readTimeout,
				extraRequestProperties, postString);
	}

	public static void setProxyEnabled(boolean isEnabled, String proxyIp,
			int proxyPort) {
		// Disabling keeps the stored address and port, but the request methods ignore them while
		// the flag is false.
		sIsProxyEnabled = isEnabled;
		sProxyIp = proxyIp;
		sProxyPort = proxyPort;
	}

	//Helpful for debug sometimes
	public static String getLastRequestedUrl() {
		// This is null until the first request.
		return sLastRequestedUrl;
	}

	public static void setDefaultTimeoutValues(int connectTimeout,
			int readTimeout) {
		// The values are in milliseconds and are passed to setConnectTimeout and setReadTimeout.
		// Zero means no timeout, and a negative value makes those setters throw
		// IllegalArgumentException at request time.
		CONNECT_TIMEOUT = connectTimeout;
		READ_TIMEOUT = readTimeout;
	}

	// Disables SSL certificate checking for the given connection alone, when it is an HttpsURLConnection
	private static void disableSSLCertificateChecking(HttpURLConnection connection) {
		TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
			@Override
			public X509Certificate[] getAcceptedIssuers() {
				return null;
			}

			@Override
			public void checkClientTrusted(X509Certificate[] certs,
					String authType) throws CertificateException {
				//Intentionally blank
			}

			@Override
			public void checkServerTrusted(X509Certificate[] certs,
					String authType) throws CertificateException {
				//Intentionally blank

			}
		} };

		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, trustAllCerts, new SecureRandom());
			if (connection instanceof HttpsURLConnection) {
				((HttpsURLConnection) connection).setSSLSocketFactory(sc.getSocketFactory());
			}
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

	}

}
