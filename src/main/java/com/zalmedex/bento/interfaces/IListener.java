/*
 * Callback contract that is invoked with an untyped payload object.
 */
package com.zalmedex.bento.interfaces;

public interface IListener {

	public void execute(Object o);
}
