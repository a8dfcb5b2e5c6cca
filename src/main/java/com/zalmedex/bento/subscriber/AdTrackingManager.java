package com.zalmedex.bento.subscriber;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zalmedex.bento.api.Events;
import com.zalmedex.bento.api.Subscriber;
import com.zalmedex.bento.interfaces.ISubscriber;
import com.zalmedex.bento.util.ExceptionUtil;
import com.zalmedex.bento.util.StorageUtil;
import com.zalmedex.bento.vo.AdTrackingVO;

/**
 * Reads the advertising id at launch, reports a changed id and whether ad tracking is allowed.
 */
public class AdTrackingManager extends Subscriber implements ISubscriber {
	/**
	 * Key under which the last id read is kept, so the next launch can spot a reset.
	 */
	private static final String AD_ID = "adId";

	@Override
	public void onRegister() {
		registerOnAppLaunch();
	}

	@Override
	public void onAppLaunch(final Context context) {
		// The client blocks while it binds to Play services, so it runs on its own thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Throws when Play services are missing or unusable. The catch then sends
					// nothing and stores nothing.
					AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
					String adId = info.getId();
					StorageUtil storage = StorageUtil.getInstance(context);
					String oldAdId = storage.getString(AD_ID);
					// The first id read is not a reset.
					if (oldAdId != null && !oldAdId.equals(adId)) {
						AdTrackingVO vo = new AdTrackingVO();
						vo.newAdId = adId;
						vo.oldAdId = oldAdId;
						sendEvent(Events.AD_ID_RESET, vo);
					}
					// Sent on every launch, reset or not, with the id itself as the event data.
					sendEvent(info.isLimitAdTrackingEnabled() ? Events.AD_TRACKING_DISABLED : Events.AD_TRACKING_ENABLED, adId);
					// Stored only after the events. A failure before this point keeps the old id,
					// and the next launch compares against it again.
					storage.setValue(AD_ID, adId);
				} catch (Exception e) {
					ExceptionUtil.handleException("AdTrackingManager : " + e.getMessage(), e);
				}
			}
		}).start();
	}
}
