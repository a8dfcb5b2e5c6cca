package com.zalmedex.bento.subscriber;

import android.content.Context;

import com.zalmedex.bento.api.Events;
import com.zalmedex.bento.api.Subscriber;
import com.zalmedex.bento.interfaces.ISubscriber;
import com.zalmedex.bento.util.PublicStorageUtil;

/**
 * Loads the prefs shared by the apps on the device at launch and announces SHARED_PREFS_READY.
 */
public class BentoSharedPrefs extends Subscriber implements ISubscriber {

	@Override
	public void onRegister() {
		registerOnAppLaunch();
	}

	@Override
	public void onAppLaunch(final Context context) {
		// SHARED_PREFS_READY is sent only once refresh calls back, so listeners can read the
		// shared values as soon as they get it. The context is the event data.
		PublicStorageUtil.getInstance(context).refresh(context, new PublicStorageUtil.PublicStorageUtilCallback() {
			@Override
			public void callback() {
				sendEvent(Events.SHARED_PREFS_READY, context);
			}
		});
	}
}
