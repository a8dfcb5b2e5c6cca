/*
 * Checks what loadWithAppId does with the bundled config: which subscribers it registers and the
 * order in which events reach listeners. Links tracked before any config exists are held back.
 * They are delivered after the config, which arrives on the main thread, and before the app launch
 * and the activity's create, start and resume.
 */
package com.zalmedex.bento;

import android.app.Activity;

import com.zalmedex.bento.api.Events;
import com.zalmedex.bento.subscriber.ADMSAudienceManager;
import com.zalmedex.bento.subscriber.AdTrackingManager;
import com.zalmedex.bento.subscriber.AppMeasure;
import com.zalmedex.bento.subscriber.BentoSharedPrefs;
import com.zalmedex.bento.subscriber.Comscore;
import com.zalmedex.bento.subscriber.DataJanitor;
import com.zalmedex.bento.subscriber.DoubleClick;
import com.zalmedex.bento.subscriber.Freewheel;
import com.zalmedex.bento.subscriber.LogMon;
import com.zalmedex.bento.subscriber.MegaBacon;
import com.zalmedex.bento.subscriber.Nielsen;
import com.zalmedex.bento.subscriber.TVEverywhere;
import com.zalmedex.bento.vo.ConfigSettings;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BentoConfigTest {

    @Test
    public void loadRegistersFlaggedSubscribersThenDeliversConfigLaunchAndEarlierEventsInOrder() throws Exception {
        // Listeners go in before the links and the launch so no delivery is missed; Rec adds @main
        // to a name delivered on the main looper.
        LaunchRig.Rec rec = new LaunchRig.Rec().on(Events.CONFIG, "CONFIG").on(Events.TRACK_LINK, "LINK")
                .on(Events.APP_LAUNCH, "APP_LAUNCH").on(Events.ACTIVITY_CREATE, "CREATE")
                .on(Events.ACTIVITY_START, "START").on(Events.ACTIVITY_RESUME, "RESUME");
        for (String name : new String[] {"early1", "early2"}) {
            HashMap<String, String> link = new HashMap<>();
            link.put("linkName", name);
            Bento.getInstance().onTrackLink(link);
        }

        Activity activity = LaunchRig.launch();

        // await returns the live list once seven names are in, so any extra delivery by then also
        // breaks the equality.
        assertEquals(Arrays.asList("CONFIG@main", "LINK", "LINK", "APP_LAUNCH", "CREATE", "START", "RESUME"), rec.await(7));
        ConfigSettings config = (ConfigSettings) rec.data.get(0);
        assertEquals("newsapp", config.applicationID);
        assertEquals("newsappprod", config.omnitureSuite);
        assertEquals("early1", ((HashMap<?, ?>) rec.data.get(1)).get("linkName"));
        assertEquals("early2", ((HashMap<?, ?>) rec.data.get(2)).get("linkName"));
        // Index 3 is APP_LAUNCH, carrying the application context; index 6 is RESUME, carrying the
        // activity.
        assertSame(activity.getApplicationContext(), rec.data.get(3));
        assertSame(activity, rec.data.get(6));
        // The first loop covers subscribers the bundled config turns on, the second those it
        // leaves off.
        for (Class<?> on : new Class<?>[] {DataJanitor.class, BentoSharedPrefs.class, AdTrackingManager.class, AppMeasure.class,
                Nielsen.class, TVEverywhere.class, DoubleClick.class, MegaBacon.class}) {
            assertNotNull(on.getName(), Bento.getInstance().retrieveSubscriber(on.getName()));
        }
        for (Class<?> off : new Class<?>[] {LogMon.class, Comscore.class, ADMSAudienceManager.class, Freewheel.class}) {
            assertNull(off.getName(), Bento.getInstance().retrieveSubscriber(off.getName()));
        }
    }
}
