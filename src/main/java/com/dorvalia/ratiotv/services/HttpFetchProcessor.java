/*
 * Static helpers that HttpFetchService calls on its worker thread. getImage gets an open
 * connection from getRequest, decodes the body into a Bitmap, then closes the stream and
 * disconnects, in that order. getRequest throws an HttpFetchException for any status it rejects.
 * getText copies an optional Bundle of headers into a Map and hands the request to
 * HttpUtils.getString.
 */
package com.dorvalia.ratiotv.services;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.dorvalia.common.services.ServiceException;
import com.dorvalia.common.utils.HttpUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class HttpFetchProcessor {
	private HttpFetchProcessor() {}
	
	static public Bitmap getImage(String requestURI) throws IOException, HttpFetchException {
		HttpURLConnection 	con 	= getRequest(requestURI);		
		try {
			InputStream 		is 		= new BufferedInputStream(con.getInputStream());
			try {
				return BitmapFactoryInstrumentation.decodeStream(is);
			} finally {
				is.close();
			}
		} finally {
			con.disconnect();
		}
	}
	
	static public String getText(String requestURI, Bundle headers, String postBody) throws ServiceException, IOException {
        Map<String, String>         _headers   = null;

        // A null Bundle leaves the map null, so no extra headers are passed; each value is read
        // with getString.
        if (headers != null) {
            _headers   = new HashMap<String,String>();
            Set<String> keys = headers.keySet();
            for (String key : keys) {
                _headers.put(key, headers.getString(key));
            }
        }

                
		return HttpUtils.getString(requestURI, _headers, postBody);
	}
		
	static private HttpURLConnection getRequest(String requestURI) throws IOException, HttpFetchException {
		URL url = new URL(requestURI);		
		HttpURLConnection con = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
		con.connect();
		
		int response = con.getResponseCode();
		// Only 200, 201 and 202 pass. For example, a 404 disconnects and throws with code 404 and
		// the server's reason text.
		if ((response != HttpURLConnection.HTTP_OK) && (response != HttpURLConnection.HTTP_CREATED) && (response != HttpURLConnection.HTTP_ACCEPTED)) {
			con.disconnect();
			throw new HttpFetchException(requestURI, response, con.getResponseMessage());
		}
		
		return con;
	}

}
