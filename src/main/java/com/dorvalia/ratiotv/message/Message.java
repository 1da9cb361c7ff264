package com.dorvalia.ratiotv.message;

import com.dorvalia.ratiotv.interfaces.IMessage;

/*
 * Message implements a basic IMessage which lets you do a basic message passing. A string for a message type, and an object which can hold anything that may be required as part of message, such as a String.
 * 
 * Please note that depending on your application, additional type definitions are likely required. 
 * 
 * One thing to keep in mind is that for this setup messages should really be expected a common ground between all classes that send/recieve.
 */
public class Message implements IMessage {
	
	/**
	 * Type reported by getType when none is set, and used by the body-only constructor.
	 */
	public static final String DEFAULT = "default";
	
	private String type;
	private Object body;	

	/**
	 * Both fields start null, so getType returns DEFAULT and getBody returns an empty Object.
	 */
	public Message(){

	}

	public Message(String messageType){
		this(messageType, null);
	}

	public Message(Object messageBody){
		this(DEFAULT, messageBody);
	}

	public Message(String messageType, Object messageBody){
		type = messageType;
		body = messageBody;
	}

	/* (non-Javadoc)
	 * @see com.dorvalia.ratiotv.interfaces.IMessage#getType()
	 */
	@Override
	public String getType() {
		// A null type reads back as DEFAULT, so receivers never see a null type.
		return (type != null) ? type : DEFAULT;
	}

	/* (non-Javadoc)
	 * @see com.dorvalia.ratiotv.interfaces.IMessage#setType(java.lang.String)
	 */
	@Override
	public void setType(String type) {
		this.type = type;
	}

	/* (non-Javadoc)
	 * @see com.dorvalia.ratiotv.interfaces.IMessage#getBody()
	 */
	@Override
	public Object getBody() {
		//default to return empty object
		return (body != null) ? body : new Object();
	}

	/* (non-Javadoc)
	 * @see com.dorvalia.ratiotv.interfaces.IMessage#setBody(java.lang.Object)
	 */
	@Override
	public void setBody(Object body) {
		// Null is accepted here; getBody then returns a new plain Object on each call instead of
		// null.
		this.body = body;
	}


}
