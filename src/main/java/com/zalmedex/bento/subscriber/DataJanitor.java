package com.zalmedex.bento.subscriber;

import com.zalmedex.bento.api.Subscriber;
import com.zalmedex.bento.interfaces.ISubscriber;

/**
 * Registered by config; it listens to no event.
 */
public class DataJanitor extends Subscriber implements ISubscriber {

	/**
	 * Left empty; this subscriber takes no event.
	 */
	@Override
	public void onRegister() {
	}
}
