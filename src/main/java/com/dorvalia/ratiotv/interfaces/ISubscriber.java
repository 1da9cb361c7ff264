package com.dorvalia.ratiotv.interfaces;

/**
 * Receiver side of MessageHelper. Every registered subscriber gets every posted message, so each
 * implementation must filter on getType itself.
 */
public interface ISubscriber {
	/** Allows form of passing a message from one part of the app to anther without having to make sure the classes have a defined relationship <br>
	 * Uses register method of message helper to register for this function to be called<br>
	 * To post a message post() method of message helper is called <br>
	 * Implementation is required if the you want to register this class to receive a message
	 * @param incomingMessage The message being passed to this class object
	 *  */
	public void onReceiveMessage(IMessage incomingMessage);

}
