package com.zalmedex.bento.api;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.zalmedex.bento.Bento;
import com.zalmedex.bento.LaunchRig;
import com.zalmedex.bento.subscriber.AppMeasure;
import com.zalmedex.bento.subscriber.Freewheel;
import com.zalmedex.bento.vo.ConfigSettings;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class BentoPublisherTest {

    @Test
    public void laterConfigTurnsSubscribersOnAndOff() throws Exception {
        LaunchRig.launch();
        Bento bento = Bento.getInstance();
        ADMS_Measurement adobe = ADMS_Measurement.sharedInstance(RuntimeEnvironment.getApplication());
        ConfigSettings config = bento.getAppConfig();
        config.omnitureEnabled = false;
        config.freewheelEnabled = true;
        bento.onConfig(config);

        assertNull(bento.retrieveSubscriber(AppMeasure.class.getName()));
        assertNotNull(bento.retrieveSubscriber(Freewheel.class.getName()));
        assertEquals("onConfig freewheelEnabled: true", ShadowLog.getLogsForTag("Freewheel").get(0).msg);
        // The removed AppMeasure no longer hears page views.
        int queued = adobe.getTrackingQueueSize();
        LaunchRig.Rec rec = new LaunchRig.Rec().on(Events.TRACK_PAGEVIEW, "PAGE");
        HashMap<String, String> page = new HashMap<>();
        page.put("pageName", "Home");
        bento.onTrackPageView(page);
        rec.await(1);
        assertEquals(queued, adobe.getTrackingQueueSize());

        config.freewheelEnabled = false;
        bento.onConfig(config);
        assertNull(bento.retrieveSubscriber(Freewheel.class.getName()));
        assertEquals(1, ShadowLog.getLogsForTag("Freewheel").size());
    }
}
