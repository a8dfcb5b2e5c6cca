/*
 * Checks that a config delivered after launch adds and removes subscribers. Each removal is shown
 * twice: retrieveSubscriber returns null, and the removed subscriber leaves no trace, whether
 * Adobe queue growth or a new Freewheel or Nielsen log. The same ConfigSettings object is edited
 * and sent each time, so earlier changes carry over.
 */
package com.zalmedex.bento.api;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.zalmedex.bento.Bento;
import com.zalmedex.bento.BentoHarness;
import com.zalmedex.bento.LaunchRig;
import com.zalmedex.bento.constants.VMNPlayerVars;
import com.zalmedex.bento.subscriber.AppMeasure;
import com.zalmedex.bento.subscriber.Freewheel;
import com.zalmedex.bento.subscriber.Nielsen;
import com.zalmedex.bento.vo.ConfigSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
        // Its queue size tells whether AppMeasure queued a hit for the page view.
        ADMS_Measurement adobe = ADMS_Measurement.sharedInstance(RuntimeEnvironment.getApplication());
        ConfigSettings config = bento.getAppConfig();
        config.omnitureEnabled = false;
        config.freewheelEnabled = true;
        bento.onConfig(config);

        assertNull(bento.retrieveSubscriber(AppMeasure.class.getName()));
        assertNotNull(bento.retrieveSubscriber(Freewheel.class.getName()));
        // A newly added Freewheel hears the config that added it.
        assertEquals("onConfig freewheelEnabled: true", ShadowLog.getLogsForTag("Freewheel").get(0).msg);
        // The removed AppMeasure no longer hears page views.
        int queued = adobe.getTrackingQueueSize();
        LaunchRig.Rec rec = new LaunchRig.Rec().on(Events.TRACK_PAGEVIEW, "PAGE");
        HashMap<String, String> page = new HashMap<>();
        page.put("pageName", "Home");
        bento.onTrackPageView(page);
        // Waits for the page view to be delivered before comparing the queue.
        rec.await(1);
        assertEquals(queued, adobe.getTrackingQueueSize());

        config.freewheelEnabled = false;
        bento.onConfig(config);
        assertNull(bento.retrieveSubscriber(Freewheel.class.getName()));
        // Still one log: the config that removes Freewheel does not reach it.
        assertEquals(1, ShadowLog.getLogsForTag("Freewheel").size());

        // The removed Nielsen hears neither the config that removes it nor a video's broadcasts.
        assertNotNull(bento.retrieveSubscriber(Nielsen.class.getName()));
        // Logging on, so Nielsen would log anything it still hears.
        config.loggingEnabled = true;
        config.nielsenEnabled = false;
        bento.onConfig(config);
        assertNull(bento.retrieveSubscriber(Nielsen.class.getName()));
        List<ShadowLog.LogItem> heard = new ArrayList<>(ShadowLog.getLogsForTag(Nielsen.class.getName()));
        // The last entry is the SDK event reporting suspended, not an onConfig entry.
        assertEquals("onAppSdkEvent msg: suspended", heard.get(heard.size() - 1).msg);
        LaunchRig.Rec video = new LaunchRig.Rec().on(Events.PLAYSTART, "PLAYSTART");
        BentoHarness.player(VMNPlayerVars.PLAYER_CONFIG, "{nielsenEnabled:true}");
        BentoHarness.player(VMNPlayerVars.METADATA, "{videoId:'42', guid:'mgid:a:b:owner:42'}");
        BentoHarness.player(VMNPlayerVars.PLAYSTART, "{absolutePlayhead:0}");
        // Once PLAYSTART reaches the recorder, the player events have been dispatched, so an
        // unchanged log shows Nielsen heard none.
        video.await(1);
        assertEquals(heard, ShadowLog.getLogsForTag(Nielsen.class.getName()));
    }
}
