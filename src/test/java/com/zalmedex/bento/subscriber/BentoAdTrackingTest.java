/*
 * Checks the events the app sends on launch for the advertising id. A Robolectric shadow supplies
 * the device's answer in place of Play services. A stored id that differs from the device's gives
 * an id reset and then a tracking flag event, and a later launch with the same id gives only the
 * flag.
 */
package com.zalmedex.bento.subscriber;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.zalmedex.bento.LaunchRig;
import com.zalmedex.bento.api.Events;
import com.zalmedex.bento.util.StorageUtil;
import com.zalmedex.bento.vo.AdTrackingVO;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = BentoAdTrackingTest.PlayServices.class)
public class BentoAdTrackingTest {

    /** The answer the device's Play services give for the advertising id. */
    @Implements(AdvertisingIdClient.class)
    public static class PlayServices {
        /**
         * This field is static, so it must be set before each launch; the shadowed method returns
         * it for any context.
         */
        static AdvertisingIdClient.Info answer;

        @Implementation
        public static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
            return answer;
        }
    }

    @Test
    public void changedIdIsResetThenTrackingFlagFollowsLimitAdTracking() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StorageUtil.getInstance(context).setValue("adId", "old-1");
        // The second argument is the limit-ad-tracking flag; true here leads to DISABLED.
        PlayServices.answer = new AdvertisingIdClient.Info("new-2", true);
        LaunchRig.Rec rec = new LaunchRig.Rec().on(Events.AD_ID_RESET, "RESET")
                .on(Events.AD_TRACKING_DISABLED, "DISABLED").on(Events.AD_TRACKING_ENABLED, "ENABLED");

        LaunchRig.launch();
        assertEquals(Arrays.asList("RESET", "DISABLED"), rec.await(2));
        AdTrackingVO reset = (AdTrackingVO) rec.data.get(0);
        assertEquals("new-2", reset.newAdId);
        assertEquals("old-1", reset.oldAdId);
        // The tracking events carry only the current id, not an AdTrackingVO.
        assertEquals("new-2", rec.data.get(1));

        // At the next launch the stored id is the same: no reset, and tracking is now allowed.
        PlayServices.answer = new AdvertisingIdClient.Info("new-2", false);
        // This is called directly instead of doing a full launch; the recorder still holds its
        // first two entries, so await(3) checks the whole order.
        new AdTrackingManager().onAppLaunch(context);
        assertEquals(Arrays.asList("RESET", "DISABLED", "ENABLED"), rec.await(3));
        assertEquals("new-2", rec.data.get(2));
    }
}
