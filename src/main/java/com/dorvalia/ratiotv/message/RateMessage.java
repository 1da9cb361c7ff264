package com.dorvalia.ratiotv.message;

/**
 * Posted when the user's rating of an item is known. The item is named by the params of its
 * rating's data pointer.
 */
public class RateMessage extends Message {

	public static final String RATE = "rate";

	private String pointerParams;
	private float rating;

	public RateMessage(String pointerParams, float rating) {
		super(RATE);
		this.pointerParams = pointerParams;
		this.rating = rating;
	}

	public String getPointerParams() {
		return pointerParams;
	}

	public float getRating() {
		return rating;
	}
}
