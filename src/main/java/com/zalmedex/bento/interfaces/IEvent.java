/*
 * Contract for an event that holds listeners and dispatches an untyped data object.
 */
package com.zalmedex.bento.interfaces;

public interface IEvent {

	public void addListener(IListener listener);
	
	public void removeListener(IListener listener);
	
	public void dispatch(Object data);
}
