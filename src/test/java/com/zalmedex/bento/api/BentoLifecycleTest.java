/*
 * Checks that activity callbacks become Bento events and that sending the app to the background
 * tracks time spent. Each recorded event's data is the activity whose callback raised it, which
 * the expected array lists in order.
 */
package com.zalmedex.bento.api;

import android.app.Activity;

import com.zalmedex.bento.Bento;
import com.zalmedex.bento.LaunchRig;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BentoLifecycleTest {

    @Test
    public void activityCallbacksBecomeEventsAndLeavingTheLastActivityTracksTimeSpent() throws Exception {
        // The config comes after the activity that asked for it is gone: the next activities are still heard.
        ActivityController<Activity> gone = Robolectric.buildActivity(Activity.class).create();
        Bento.getInstance().loadWithAppId(gone.get(), "newsapp");
        gone.destroy();
        gone = null;
        // System.gc() only requests a collection, so it is tried up to 100 times until Bento no
        // longer holds the destroyed activity; the loop ends either way.
        for (int i = 0; i < 100 && Bento.getInstance().getActivity() != null; i++) {
            System.gc();
        }
        LaunchRig.until(() -> Bento.getInstance().getAppConfig() != null);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        LaunchRig.load(first.get());
        // Added after load returns, so first's own create, start and resume are not recorded.
        LaunchRig.Rec rec = new LaunchRig.Rec().on(Events.ACTIVITY_CREATE, "CREATE").on(Events.ACTIVITY_START, "START")
                .on(Events.ACTIVITY_RESUME, "RESUME").on(Events.ACTIVITY_PAUSE, "PAUSE").on(Events.ACTIVITY_STOP, "STOP")
                .on(Events.ACTIVITY_DESTROY, "DESTROY").on(Events.ACTIVITY_IN_BACKGROUND, "BACKGROUND")
                .on(Events.MEGABACON_DATA_READY, "MB");

        // A second activity opens over the first, in Android's order; then the app goes to the background from it.
        first.pause();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create().start().resume();
        first.stop();
        second.pause().stop().destroy();

        // first stops only after second resumes; BACKGROUND follows the STOP of second, the last
        // started activity, and the time-spent data reaches MegaBacon last.
        assertEquals(Arrays.asList("PAUSE", "CREATE", "START", "RESUME", "STOP", "PAUSE", "STOP", "BACKGROUND", "DESTROY", "MB"), rec.await(10));
        // Nine entries: the tenth event, MB, carries a map checked below.
        Activity[] expected = {first.get(), second.get(), second.get(), second.get(), first.get(), second.get(), second.get(), second.get(), second.get()};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(rec.names.get(i), expected[i], rec.data.get(i));
        }
        assertEquals("time_spent_app_close", ((Map<?, ?>) rec.data.get(9)).get("linkName"));
    }
}
