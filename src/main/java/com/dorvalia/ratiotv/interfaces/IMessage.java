package com.dorvalia.ratiotv.interfaces;

/**
 * Contract for messages posted through MessageHelper: a string type that receivers check, plus an
 * untyped body whose class sender and receiver must agree on.
 */
public interface IMessage {

	/** Getter method for the type of message<br>
	 * Used to determine what kind of message is being passed, i.e. login, error<br>
	 * No required implementation
	 * @return Returns the type of the call<br> */
	public String getType();

	/** Setter method for the type of message<br>
	 * Used to determine what kind of message is being passed, i.e. login, error<br>
	 * No required implementation
	 * @param type The type of the call<br> */
	public void setType(String type);

	/** Allows access to body of the  call<br>
	 * For example it could have the username and password sent to login <br>
	 * passed as argument to function <br>
	 * No required implementation
	 * @return Returns any unique content of the call<br> */
	public Object getBody();

	/** Allows access to body of the  call<br>
	 * For example it could have the username and password sent to login <br>
	 * passed as argument to function <br>
	 * No required implementation
	 * @param body Any unique content of the call<br> */
	public void setBody(final Object body);

}
