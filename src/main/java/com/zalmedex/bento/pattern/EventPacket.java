package com.zalmedex.bento.pattern;

import java.util.HashMap;

/**
 * EventPacket containst the event and its data for dispatching on the queue.
 *
 */
public class EventPacket {
	private Object data;
	private Event event;
	
	
	/**
	 * A HashMap payload gets a shallow copy, so later changes to the caller's map don't reach
	 * listeners; other payloads are passed by reference.
	 */
	public EventPacket( Event event, Object data ){
		if( data != null && data instanceof HashMap<?,?> ){
			this.data = new HashMap<Object, Object>( (HashMap<?,?>)data );
		}else{
			this.data = data;
		}		
		this.event = event;
	}//end constructor
	
	
	public void dispatch(){		
		event.dispatch( this.data );		
	}//end dispatch
	
}//end class
