package com.zalmedex.bento.pattern;

import com.zalmedex.bento.interfaces.IEvent;
import com.zalmedex.bento.interfaces.IListener;

import java.util.ArrayList;

/**
 * Base class for subscribers; keeps track of the listeners it registered and their events.
 * <p/>
 *
 */
public abstract class AbstractSubscriber{

	private String key;
	protected ArrayList<IListener> listeners = new ArrayList<IListener>();
	protected ArrayList<IEvent> events = new ArrayList<IEvent>();
	
	/**
	 * Register a listener for an event.  Currently only support one to one relationship.
	 * @param event
	 * @param listener
	 */
	public void registerListener( IEvent event, IListener listener ){
		if( listener != null && listeners.contains( listener ) == false ){
			event.addListener( listener );
			listeners.add( listener );
			events.add( event );
		}
	}//end method

	public void setKey(  String key ){
		this.key = key;
	}//end method
	
	public String getKey(){
		return key;
	}//end method

}//end class
