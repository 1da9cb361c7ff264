package com.dorvalia.ratiotv.message;

import com.dorvalia.ratiotv.interfaces.IMessage;
import com.dorvalia.ratiotv.interfaces.ISubscriber;

import java.util.ArrayList;

/*
 * MessageHelper keeps a list of registered subscribers and passes every posted message to each of them.
 */
public class MessageHelper {
	/**
	 * Created lazily on the first getInstance call.
	 */
	private static MessageHelper instance = null;
	/**
	 * Static, so every instance, including subclass instances, shares one subscriber list.
	 */
	private static ArrayList<ISubscriber> mSubscribers = new ArrayList<ISubscriber>();

	protected MessageHelper() {
		// Exists only to defeat instantiation.
	}

	public static MessageHelper getInstance() {
		if (instance == null) {
			instance = new MessageHelper();
		}
		return instance;
	}
	
    public void register(ISubscriber subscriber){
    	//Register method allows subscriber to message helper
        //Pointers to observers are added to list
    	if(!mSubscribers.contains(subscriber)){
    		// The contains check keeps a subscriber from being added, and notified, twice.
    		mSubscribers.add(subscriber);
    	}
    }
    /**
     * Returns the live list, not a copy; changes made through it affect who is notified.
     */
    public ArrayList<ISubscriber> getSubscribers(){
    	return mSubscribers;
    }
    public void remove(ISubscriber subscriber){
    	mSubscribers.remove(subscriber);
    }
    
    /**
     * A null messageType later reads back as DEFAULT.
     */
    public void post(String messageType, Object messageBody){
    	Message message = new Message(messageType, messageBody); 
    	notifySubscribers(message);
		
	}
    public void post(IMessage message) {
    	notifySubscribers(message);
		
	}
    /**
     * Subscribers are called in registration order on the posting thread. Registering or removing
     * inside onReceiveMessage changes the list mid-loop and can make the loop throw
     * ConcurrentModificationException.
     */
    private void notifySubscribers(IMessage message){
    	//Method to notify all subscribers of a message
    	for (ISubscriber s : mSubscribers){
            s.onReceiveMessage(message);
        }
    }

}
