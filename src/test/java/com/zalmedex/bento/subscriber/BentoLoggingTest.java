/*
 * Checks that, once logging is turned on in the app config, the LogMon subscriber writes a line
 * for each of several events sent through Bento. These are a config change, a playhead update, TVE
 * sign-on success and error, ad tracking disabled and an ad id reset. Messages are read back from
 * Robolectric's ShadowLog under the LogMon tag.
 */
package com.zalmedex.bento.subscriber;

import com.zalmedex.bento.Bento;
import com.zalmedex.bento.LaunchRig;
import com.zalmedex.bento.api.Events;
import com.zalmedex.bento.vo.AdTrackingVO;
import com.zalmedex.bento.vo.ConfigSettings;
import com.zalmedex.bento.vo.PlayheadVO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BentoLoggingTest {

    @Test
    public void withLoggingEnabledLogMonLogsItsEvents() throws Exception {
        LaunchRig.launch();
        ConfigSettings config = Bento.getInstance().getAppConfig();
        config.loggingEnabled = true;
        // The config is changed in place and sent again so that logging takes effect.
        Bento.getInstance().onConfig(config);
        // AD_ID_RESET is sent last, so waiting for it assumes events are delivered in the order
        // sent and the earlier ones are logged by then.
        LaunchRig.Rec last = new LaunchRig.Rec().on(Events.AD_ID_RESET, "RESET");

        PlayheadVO playhead = new PlayheadVO();
        playhead.absolutePlayhead = 12.5;
        Bento.getInstance().onPlayheadUpdate(playhead);
        HashMap<String, Object> signOn = new HashMap<>();
        signOn.put("provider", "p1");
        signOn.put("freePreview", true);
        Bento.getInstance().sendEvent(Events.TVE_SIGNON_COMPLETE, signOn);
        HashMap<String, Object> error = new HashMap<>();
        error.put("provider", "p2");
        // Only the provider shows up in the expected error line.
        error.put("isAuthNOnly", true);
        error.put("errorCode", "e1");
        Bento.getInstance().sendEvent(Events.TVE_SIGNON_ERROR, error);
        Bento.getInstance().sendEvent(Events.AD_TRACKING_DISABLED, "ad-1");
        AdTrackingVO reset = new AdTrackingVO();
        reset.newAdId = "ad-2";
        reset.oldAdId = "ad-1";
        Bento.getInstance().sendEvent(Events.AD_ID_RESET, reset);
        last.await(1);

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogMon")) {
            logged.add(item.msg);
        }
        // containsAll checks neither order nor the absence of other lines; the full list is the
        // failure message.
        assertTrue(logged.toString(), logged.containsAll(Arrays.asList("onConfig config is set", "onPlayheadUpdate playhead 12.5",
                "onTVESignOnComplete providerName p1", "onTVESignOnError providerName p2", "onAdTrackingDisabled fired",
                "onAdIdReset userAdId ad-2")));
    }
}
