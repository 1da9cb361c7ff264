/*
 * Checked exception for an HTTP reply with a rejected status, holding the URL, the status code and
 * the server's reason text.
 */
package com.dorvalia.ratiotv.services;

import android.annotation.SuppressLint;

public class HttpFetchException extends Exception {

	private static final long serialVersionUID = 1L;

	private String 	url;
	private int 	code;
	private String 	reason;

	public HttpFetchException(String url, int code, String reason) {
		this.url 	= url;
		this.code 	= code;
		this.reason = reason;
	}

	public String 	getUrl() 		{return url;}
	public int 		getCode() 		{return code;}

	/**
	 * Combines all three fields, for example "Status: 404, Message: Not Found" after the URL.
	 */
	@Override
	@SuppressLint("DefaultLocale")
	public String 	getMessage() 	{return String.format("URL: %s, Status: %d, Message: %s", url, code, reason);}
}
