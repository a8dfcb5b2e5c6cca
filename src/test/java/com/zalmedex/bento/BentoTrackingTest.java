/*
 * Checks that a page view and a link become hits queued by ADMS_Measurement and are mirrored as
 * MEGABACON_DATA_READY data. Waiting for both mirrored events bounds the test before the log is
 * read.
 */
package com.zalmedex.bento;

import com.zalmedex.bento.api.Events;
import com.zalmedex.bento.vo.ConfigSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BentoTrackingTest {

    @Test
    public void pageViewAndLinkReachAdobeWithConfigDataAndTrackingDataAndAreMirroredToMegaBacon() throws Exception {
        // The hits are read from the measurement object's debug log, which this config turns on.
        Events.CONFIG.addListener(c -> ((ConfigSettings) c).omnitureDebugLoggingEnabled = true);
        LaunchRig.launch();
        LaunchRig.Rec mirrored = new LaunchRig.Rec().on(Events.MEGABACON_DATA_READY, "MB");

        // The xrs value comes out as campaign in the page-view hit; the other key does not appear.
        Bento.getInstance().setTrackingData("{\"xrs\":\"spring\",\"other\":\"x\"}");
        Bento.getInstance().onTrackPageView(map("pageName", "Home", "channel", "Music", "eVar5", "e5", "prop10", "p10", "events", "event3"));
        Bento.getInstance().onTrackLink(map("linkName", "share", "eVar7", "e7"));
        mirrored.await(2);

        List<String> hits = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ADMS_Measurement")) {
            hits.add(item.msg);
        }
        assertEquals(2, hits.size());
        // Keys come sorted, pageName is copied to eVar9 and channel to eVar49, event1 is appended
        // to the given events, and timeSpent varies, hence the regex.
        assertTrue(hits.get(0), hits.get(0).matches("Queued hit: campaign=spring&channel=Music&eVar49=Music&eVar5=e5&eVar9=Home"
                + "&events=event3,event1&pageName=Home&prop10=p10&v.platform=android&v.timeSpent=\\d+"));
        // A link hit starts with linkType=o and linkName and carries no campaign.
        assertTrue(hits.get(1), hits.get(1).matches("Queued hit: linkType=o&linkName=share&eVar7=e7&v.platform=android&v.timeSpent=\\d+"));
        Map<?, ?> page = (Map<?, ?>) mirrored.data.get(0);
        assertEquals("Home", page.get("pageName"));
        assertEquals("spring", page.get("campaign"));
        assertEquals("event3,event1", page.get("events"));
        assertEquals("android", page.get("v.platform"));
        assertEquals("e7", ((Map<?, ?>) mirrored.data.get(1)).get("eVar7"));
    }

    /**
     * Pairs alternate key, value; an odd count throws on the last key.
     */
    static HashMap<String, String> map(String... pairs) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }
}
