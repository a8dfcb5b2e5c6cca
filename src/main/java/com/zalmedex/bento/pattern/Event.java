package com.zalmedex.bento.pattern;

import com.zalmedex.bento.interfaces.IEvent;
import com.zalmedex.bento.interfaces.IListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The Event maintains a list of listeners. You can add and remove listeners, and dispatch
 * data to all of them.<p>
 * 
 * 
 *
 */
public class Event implements IEvent{

	private ArrayList<IListener> listeners = new ArrayList<IListener>();

	public Event(){
	}//end constructor

	/**
	 * Add Listener to internal list.
	 */
	@Override
	public void addListener( IListener listener ){
		if( listener != null && listeners.contains( listener ) == false ){
			listeners.add( listener );
		}

	}//end method

	
	/**
	 * Remove Listener from internal list.
	 */
	@Override
	public void removeListener( IListener listener ){
		if( listener != null && listeners.contains( listener ) == true ){
			listeners.remove( listener );
		}
	}//end method

	/**
	 * Dispatch listener event
	 */
	@Override
	public void dispatch( Object data ){
		//for each listener...
		Iterator<IListener> it = listeners.iterator(); 
		while( it.hasNext() ){
			//...get the listener...
			IListener l = it.next();
			//...and execute the calls event handler, passing in 'data'
			l.execute( data );
		}

	}//end method

}//end class
