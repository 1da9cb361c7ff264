/*
 * Checked exception describing a failed service call by its URL, status code, message and response
 * body. The message is kept in its own field, so getMessage returns it, and toString formats all
 * four values into one line.
 */
package com.dorvalia.common.services;

public class ServiceException extends Exception {
	private static final long serialVersionUID = 1L;
	private String url;
	private int code;
	private String message;
	private String responseText;
	
	public ServiceException(String url, int code, String message, String responseText) {
		super();
		this.url = url;
		this.code = code;
		this.message = message;
		this.responseText = responseText;
	}

	public String getUrl() { 
		return url;
	}
	
	public int getCode() {
		return code;
	}
	
	@Override
	public String getMessage() {
		return message;
	}
	
	public String getResponseText() {
		return responseText;
	}
	
	@Override
	public String toString() {
		return String.format("URL: %s, Status: %d, Message: %s, Response text: %s", url, code, message, responseText);
	}
}
