/*
 * Contract for a subscriber with a string key, register and remove hooks, and listener binding to
 * events.
 */
package com.zalmedex.bento.interfaces;

public interface ISubscriber {

	public void registerListener(IEvent event, IListener listener);
	
	public void onRegister();
	
	public void onRemove();
	
	public void setKey(String key);
	
	public String getKey();
}
