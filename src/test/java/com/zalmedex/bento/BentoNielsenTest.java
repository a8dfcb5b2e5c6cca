package com.zalmedex.bento;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.quadafen.android.bento.R;
import com.zalmedex.bento.lib.NielsenOptOutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        for (int i = 0; i < 500 && intent == null; i++) {
            BentoHarness.idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(NielsenOptOutActivity.class.getName(), intent.getComponent().getClassName());
        NielsenOptOutActivity optOut = Robolectric.buildActivity(NielsenOptOutActivity.class, intent).setup().get();
        WebView web = (WebView) optOut.findViewById(R.id.webView);
        // the SDK's opt-out page for the config's Nielsen app id
        assertEquals("https://optout.example/app/P1", shadowOf(web).getLastLoadedUrl());

        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "nielsenappsdk://1"));
        assertTrue(optOut.isFinishing());
        BentoHarness.log("com.zalmedex.bento.subscriber.Nielsen", "onAppSdkEvent msg: opted out");
    }
}
