/*
 * Counts the hits ADMSMeasurementInstance queues on the shared ADMS_Measurement as playback is
 * paused and resumed at chosen seconds. It covers on-demand videos of four lengths and a live
 * event with a beacon frequency. Each count is the growth of the queue across one pause and
 * resume.
 */
package com.zalmedex.bento.lib;

import com.adobe.adms.measurement.ADMS_Measurement;
import com.zalmedex.bento.vo.ConfigSettings;
import com.zalmedex.bento.vo.Metadata;
import com.zalmedex.bento.vo.PlayerConfigSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The milestones a video's length gives, as ADMSMeasurementInstance fires them. */
@RunWith(RobolectricTestRunner.class)
public class AdobeMilestonesTest {
    /**
     * sharedInstance returns one object for the whole run, so its queue keeps growing across
     * plays; at() counts only the difference.
     */
    private final ADMS_Measurement adms = ADMS_Measurement.sharedInstance(RuntimeEnvironment.getApplication());
    private ADMSMeasurementInstance media;

    private void play(int duration, boolean live, int beaconFreq) {
        ConfigSettings config = new ConfigSettings();
        config.omnitureEnabled = true;
        config.omnitureLiveEventBeaconFreq = beaconFreq;
        media = new ADMSMeasurementInstance(RuntimeEnvironment.getApplication(), config);
        PlayerConfigSettings player = new PlayerConfigSettings();
        player.omnitureMediaTrackingEnabled = true;
        media.onPlayerConfig(player);
        Metadata m = new Metadata();
        m.videoId = "1";
        m.videoTitle = "v";
        m.duration = duration;
        m.isLiveEvent = live;
        media.onMetadata(m);
        media.onPlayStart(0);
    }

    /** Hits sent when the viewer pauses at the second and plays on. */
    private int at(double seconds) {
        int before = adms.getTrackingQueueSize();
        media.onPlayStop(seconds);
        media.onPlayResume(seconds);
        return adms.getTrackingQueueSize() - before;
    }

    @Test
    public void milestonesByLength() {
        play(20, false, 180);       // under 30 s: only the end (98%)
        assertEquals(0, at(10));
        assertEquals(1, at(19.7));

        play(60, false, 180);       // 30 s to 2 min: 50-75% and the end
        assertEquals(0, at(15));
        // 33 of 60 s is 55%, inside 50-75%; 42 s, at 70%, is still in that range.
        assertEquals(1, at(33));
        assertEquals(0, at(42));
        assertEquals(1, at(59));

        play(200, false, 180);      // under 15 min: quarters; a range jumped over never fires
        assertEquals(1, at(60));
        assertEquals(1, at(170));
        // 60 of 200 s is 30% and 170 s is 85%, so the 50-75% quarter was skipped; 180 s, at 90%,
        // falls in the range already reported at 170 s.
        assertEquals(0, at(180));
        assertEquals(1, at(197));

        play(1000, false, 180);     // under 30 min: tenths
        assertEquals(1, at(150));
        assertEquals(1, at(950));
        assertEquals(1, at(985));
    }

    @Test
    public void liveEventsBeaconAtTheConfiguredFrequency() {
        play(600, true, 100);
        assertEquals(0, at(50));
        // With a beacon every 100 s, 120 s is past the first mark, 180 s is not yet past 200, and
        // 210 s is past it.
        assertEquals(1, at(120));
        assertEquals(0, at(180));
        assertEquals(1, at(210));
    }
}
