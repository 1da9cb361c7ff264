/*
 * Worker side of the fetch pipeline. Each intent is handled on the IntentService's background
 * thread, and its command ordinal selects an HttpFetchProcessor call. The outcome is packed into
 * one Message that goes back through the intent's Messenger. A successful reply carries REST_OK,
 * with the URL and payload in the message data. A failed reply carries a code in arg1 and the
 * exception in obj.
 */
package com.dorvalia.ratiotv.services;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.dorvalia.common.services.ServiceException;
import com.dorvalia.common.utils.Logger;

import java.net.HttpURLConnection;

/**
 * An {@link IntentService} that performs HTTP fetches on request and
 * sends the results back through the {@link Messenger} passed in the intent.
 */
public class HttpFetchService extends IntentService {
	/**
	 * Reply code for failures that carry no status of their own, such as I/O errors or a malformed
	 * URL.
	 */
	public static final int 	ERROR_IO					= 1;
	public static final int 	ERROR_AUTH					= 2;
	
	public static final String 	HeadersExtra         		= "HEADERS";
    public static final String 	PostBodyExtra         		= "POSTBODY";
	public static final String 	CommandExtra         		= "COMMAND";
	public static final String 	MessengerExtra         		= "MESSENGER";
	public static final String 	ListenerIndexExtra     		= "LISTENERINDEX";
	public static final String 	XmlExtra 					= "XML";
	public static final String 	TextExtra 					= "TEXT";
	public static final String 	ImageExtra 					= "IMAGE";
	public static final String 	UrlExtra 					= "URL";
	
	/**
	 * HTTP status aliases. An HttpFetchException code such as 404 reaches the client unchanged and
	 * equals REST_NOT_FOUND.
	 */
	public static final int REST_OK 						= HttpURLConnection.HTTP_OK;
	public static final int REST_CREATED 					= HttpURLConnection.HTTP_CREATED;
	public static final int REST_ACCEPTED 					= HttpURLConnection.HTTP_ACCEPTED;
	public static final int REST_BAD_REQUEST 				= HttpURLConnection.HTTP_BAD_REQUEST;
	public static final int REST_NOT_AUTHORIZED 			= HttpURLConnection.HTTP_UNAUTHORIZED;
	public static final int REST_FORBIDDEN		 			= HttpURLConnection.HTTP_FORBIDDEN;
	public static final int REST_NOT_FOUND 					= HttpURLConnection.HTTP_NOT_FOUND;
	public static final int REST_INTERNAL_ERROR 			= HttpURLConnection.HTTP_INTERNAL_ERROR;
	public static final int REST_NOT_IMPLEMENTED 			= HttpURLConnection.HTTP_NOT_IMPLEMENTED;
	public static final int REST_SERVICE_UNAVAILABLE 		= HttpURLConnection.HTTP_UNAVAILABLE;
	
	public HttpFetchService() {
		super("HttpFetchService");
	}
	
	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle	extras = intent.getExtras();

		if (extras != null) {
			Messenger			messenger 	= (Messenger) extras.get(MessengerExtra);
			Message				msg 		= Message.obtain();
			// A missing command extra reads as 0, which is Image. An ordinal past the enum's end
			// throws here.
			HttpFetchCommand 	cmd 		= HttpFetchCommand.values()[extras.getInt(CommandExtra)];
			int 				index 		= extras.getInt(ListenerIndexExtra);
			
			// Stays REST_OK unless a catch below replaces it; the client treats only REST_OK as
			// success.
			int errorCode = REST_OK;
			// Set before the fetch so that error replies still find their listener.
			msg.getData().putInt(ListenerIndexExtra, index);
			
			try {
				switch (cmd) {
					case Image: {
						String 		requestURI 	= extras.getString(UrlExtra);						
						Bitmap 		bitmap 		= HttpFetchProcessor.getImage(requestURI);
						msg.getData().putString(UrlExtra, requestURI);
						msg.getData().putParcelable(ImageExtra, bitmap);
						break;
					}
					
					case Text: {
						String 		requestURI 	= extras.getString(UrlExtra);
						Bundle 		headers		= extras.getBundle(HeadersExtra);
                        String      postBody    = extras.getString(PostBodyExtra);
                            
                        String      xml 		= HttpFetchProcessor.getText(requestURI, headers, postBody);
						msg.getData().putString(UrlExtra, requestURI);
						msg.getData().putString(TextExtra, xml);
						break;
					}
					
					// XmlTag ends here. Nothing is fetched, and the reply goes out as REST_OK with
					// no payload.
					default: {
						Logger.Loge("Unrecognized HttpFetchServiceCommand received: " + cmd.toString(), true);
						break;
					}
				}
			}
			catch (HttpFetchException e) {
				msg.obj = e;
				errorCode = e.getCode();
			}
			catch (ServiceException e) {
                msg.obj = e;
                errorCode = e.getCode();
            }
			catch (Exception e) {
				msg.obj = e;
				errorCode = ERROR_IO;
			}
			
			// The ordinal in what lets the client choose the callback; arg1 holds the result code.
			msg.what = cmd.ordinal();
			msg.arg1 = errorCode;
			
			try {
				messenger.send(msg);
			}
			catch (RemoteException e) {
            	Log.d("TAG", Log.getStackTraceString(e));
            }
		}
	}
}
