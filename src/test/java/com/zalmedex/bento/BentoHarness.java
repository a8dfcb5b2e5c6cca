package com.zalmedex.bento;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.zalmedex.bento.constants.VMNPlayerVars;
import com.zalmedex.bento.vo.ConfigSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the bento tests: start Bento on a config, wait for what it logs. */
public final class BentoHarness {

    /** Adobe (logging its hits), Nielsen, TVE and DoubleClick on, with Bento's debug log. */
    static ConfigSettings config() {
        // The same values are reused by several tests' expected hits, for example channel "News"
        // showing up as eVar49 and app id "app" in the ad config.
        ConfigSettings c = new ConfigSettings();
        c.applicationID = "app";
        c.applicationName = "News";
        c.deviceType = "mobile";
        // loggingEnabled gives the Bento log lines the tests wait on. omnitureDebugLoggingEnabled
        // gives the "Queued hit:" lines hit() matches.
        c.loggingEnabled = true;
        c.omnitureEnabled = true;
        c.omnitureDebugLoggingEnabled = true;
        c.omnitureChannel = "News";
        c.nielsenEnabled = true;
        c.nielsenApplicationID = "P1";
        c.nielsenSFcode = "us";
        c.tveEnabled = true;
        c.doubleClickEnabled = true;
        return c;
    }

    /**
     * Hands Bento the config with a started activity and waits until its launch is delivered: Bento
     * may deliver events sent together on several threads at once. TVE's receiver, registered by the
     * last subscriber at launch, takes the TVE component's "loaded" message only then.
     */
    static Activity start(ConfigSettings config) throws InterruptedException {
        // setup() takes the activity through create, start and resume.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bento.getInstance().setActivity(activity);
        Bento.getInstance().onConfig(config);
        Intent loaded = new Intent("com.quadafen.tveauthcomponent.TVE_EVENT").putExtra("TVE_INTENT_NAME", "COMPONENT_LOADED");
        // sendBroadcast returns false while no receiver matches, so this retries until TVE's
        // receiver exists, for at most 500 idles.
        for (int i = 0; i < 500 && !broadcast(loaded); i++) {
            idle();
        }
        // The resume reaching AppMeasure marks the launch as delivered.
        log("AppMeasure", "onActivityResume");
        return activity;
    }

    /** True when a receiver took the intent. */
    static boolean broadcast(Intent intent) {
        // Delivery happens later on the main looper. True only means some receiver matched the
        // intent.
        return LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(intent);
    }

    /** Sends what a video player broadcasts: the event's name and its JSON data. */
    public static void player(String name, String data) {
        Bundle bundle = new Bundle();
        bundle.putString(VMNPlayerVars.EVENT_NAME, name);
        bundle.putString(VMNPlayerVars.EVENT_DATA, data);
        broadcast(new Intent(VMNPlayerVars.INTENT_NAME).putExtra(VMNPlayerVars.INTENT_BUNDLE, bundle));
    }

    static void idle() throws InterruptedException {
        // Idling runs what is queued on the main looper, and the sleep gives Bento's own threads
        // time to post more.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    static boolean logged(String tag, String text) {
        return find(tag, text, false);
    }

    /** Waits for a message of the tag that contains the text. */
    static void log(String tag, String text) throws InterruptedException {
        await(tag, text, false);
    }

    /** Waits for the Adobe hit queued with exactly this text. */
    static void hit(String hit) throws InterruptedException {
        await("ADMS_Measurement", "Queued hit: " + hit, true);
    }

    private static boolean find(String tag, String text, boolean exact) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Hits are matched exactly, so a hit cannot pass for a longer one that has extra
            // parameters.
            if (exact ? item.msg.equals(text) : item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void await(String tag, String text, boolean exact) throws InterruptedException {
        for (int i = 0; i < 500 && !find(tag, text, exact); i++) {
            idle();
        }
        // This check runs once more after the loop, so a message logged during the last idle still
        // counts.
        if (!find(tag, text, exact)) {
            throw new AssertionError("no " + tag + " log: " + text + "\nbut: " + ShadowLog.getLogsForTag(tag));
        }
    }
}
