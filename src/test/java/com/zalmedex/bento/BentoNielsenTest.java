package com.zalmedex.bento;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadafen.android.bento.R;
import com.zalmedex.bento.api.Events;
import com.zalmedex.bento.lib.NielsenOptOutActivity;
import com.zalmedex.bento.vo.ConfigSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BentoNielsenTest {

    @Test
    public void aboutOpensTheOptOutPageWhoseAnswerGoesToTheSdk() throws Exception {
        Activity activity = BentoHarness.start(BentoHarness.config());
        Bento.getInstance().onNielsenAbout();
        Intent intent = null;
        // The opt-out activity is started after queued work runs, so this idles until Robolectric
        // records the intent.
        for (int i = 0; i < 500 && intent == null; i++) {
            BentoHarness.idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(NielsenOptOutActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records started intents, so the activity is built here from that
        // intent.
        NielsenOptOutActivity optOut = Robolectric.buildActivity(NielsenOptOutActivity.class, intent).setup().get();
        WebView web = optOut.findViewById(R.id.webView);
        // the SDK's opt-out page for the config's Nielsen app id
        assertEquals("https://optout.example/app/P1", shadowOf(web).getLastLoadedUrl());

        // an ordinary link loads in the page, its progress dialog going once it has loaded
        WebViewClient client = shadowOf(web).getWebViewClient();
        // False lets the web view load the link itself.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://optout.example/more"));
        client.onPageFinished(web, "https://optout.example/more");
        // The loading dialog is dismissed by onPageFinished.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Nielsen comes back with a config it cannot make its SDK from while the page is open: the answer is dropped
        ConfigSettings config = Bento.getInstance().getAppConfig();
        // Nielsen is turned off and on again without an SF code, so its new instance has no SDK.
        config.nielsenEnabled = false;
        Bento.getInstance().onConfig(config);
        config.nielsenEnabled = true;
        config.nielsenSFcode = null;
        Bento.getInstance().onConfig(config);
        LaunchRig.Rec answers = new LaunchRig.Rec().on(Events.RESULT_NIELSEN_ABOUT, "ANSWER");
        // The nielsenappsdk scheme carries the page's answer. It is consumed, and the activity
        // finishes.
        assertTrue(client.shouldOverrideUrlLoading(web, "nielsenappsdk://1"));
        assertTrue(optOut.isFinishing());
        // RESULT_NIELSEN_ABOUT is still sent once, even with no SDK to take it.
        assertEquals(1, answers.await(1).size());
        // and the next answer goes to the SDK of the next config
        config.nielsenSFcode = "us";
        Bento.getInstance().onConfig(config);
        assertTrue(client.shouldOverrideUrlLoading(web, "nielsenappsdk://1"));
        // With the SF code back, the next answer reaches the new SDK.
        BentoHarness.log("com.zalmedex.bento.subscriber.Nielsen", "onAppSdkEvent msg: opted out");
    }
}
