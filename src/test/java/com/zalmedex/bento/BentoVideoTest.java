package com.zalmedex.bento;

import com.zalmedex.bento.constants.VMNPlayerVars;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static com.zalmedex.bento.BentoHarness.hit;
import static com.zalmedex.bento.BentoHarness.log;
import static com.zalmedex.bento.BentoHarness.player;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class BentoVideoTest {
    private static final String NIELSEN = "com.zalmedex.bento.subscriber.Nielsen";

    @Test
    public void playerBroadcastsDriveAdobeMediaAndNielsen() throws Exception {
        BentoHarness.start(BentoHarness.config());
        // one at a time: Bento may deliver events sent together on several threads at once
        player(VMNPlayerVars.PLAYER_CONFIG, "{omnitureMediaTrackingEnabled:true, nielsenEnabled:true}");
        log(NIELSEN, "onPlayerConfig nielsenEnabled: true");
        player(VMNPlayerVars.METADATA, "{videoId:'42', videoTitle:'Clip', guid:'mgid:a:b:owner:42', duration:200, itemIndex:0}");
        log(NIELSEN, "onMetaData");
        player(VMNPlayerVars.PLAYSTART, "{absolutePlayhead:0}");
        // The guid's fourth colon-separated field shows up in Nielsen's playing message.
        log(NIELSEN, "onAppSdkEvent msg: playing owner");

        // the player reports its playhead all along; Nielsen passes it on once it has started playing
        for (int i = 0; i < 500 && !BentoHarness.logged(NIELSEN, "setPlayheadPosition(60)"); i++) {
            player(VMNPlayerVars.PLAYHEADUPDATE, "{absolutePlayhead:60}");
            BentoHarness.idle();
        }
        player(VMNPlayerVars.PAUSE, "{absolutePlayhead:60}");
        // 30% of 200 s: the 25% milestone goes out as a media hit; Nielsen stops at the last playhead
        hit("linkType=m&linkName=Clip_42&eVar23=Clip_42&pageName=Clip_42&a.media.name=Clip_42&a.media.timePlayed=60.0");
        log(NIELSEN, "onAppSdkEvent msg: stopped at 60");

        player(VMNPlayerVars.PLAYEND, "{absolutePlayhead:60}");
        // The end of play sends a completion hit with event76 and eVar25.
        hit("linkType=m&linkName=Clip_42&events=event76,&eVar23=Clip_42&eVar25=1:Clip_42&pageName=Clip_42"
                + "&a.media.name=Clip_42&a.media.timePlayed=60.0");
        // events that come without data go on with the defaults
        player(VMNPlayerVars.PLAYHEADUPDATE, null);
        player(VMNPlayerVars.NIELSEN_ID3_DATA, null);
        player(VMNPlayerVars.PAUSE, null);
        log(NIELSEN, "onPause playhead: -1.0");
        // No Nielsen log may mention an error, including for the null-data events.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(NIELSEN)) {
            assertFalse(item.msg, item.msg.contains("Error"));
        }
    }
}
