/*
 * Drives a static ad end to end: Bento starts on the harness config, is handed a
 * DoubleClickParamVO naming a container, and the test idles the main looper until the ad's WebView
 * has loaded a page. It then plays the creative's side of the bridge by firing JavaScript alerts
 * whose message is js-2-app? followed by a JSON action. For each alert it checks the ad's
 * visibility and the intents that the open and click calls start. The steps depend on order: the
 * ad stays hidden until the ready call, and the last calls run after the ad is removed.
 */
package com.zalmedex.bento;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.quadafen.android.bento.R;
import com.zalmedex.bento.lib.DoubleClickBrowserActivity;
import com.zalmedex.bento.vo.DoubleClickParamVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BentoAdsTest {

    @Test
    public void staticAdFillsItsContainerAndOpensClicks() throws Exception {
        Activity activity = BentoHarness.start(BentoHarness.config());
        FrameLayout layout = new FrameLayout(activity);
        activity.setContentView(layout);
        DoubleClickParamVO vo = new DoubleClickParamVO();
        vo.layout = layout;
        vo.size = "300x250";
        vo.keyValues = "pos=top";
        vo.sections = "news";
        vo.dfpData = "{\"k\":\"v\"}";
        vo.slot = 2;
        // The ad is attached later, so the loop below idles up to 500 times, 20 ms each, until the
        // container has a child whose WebView holds a page; on timeout page stays null and the
        // assert fails with a NullPointerException.
        Bento.getInstance().onDisplayStaticAd(vo);
        ShadowWebView.LoadDataWithBaseURL page = null;
        for (int i = 0; i < 500 && page == null; i++) {
            BentoHarness.idle();
            page = layout.getChildCount() == 0 ? null
                    : shadowOf((WebView) layout.findViewById(R.id.ad_container)).getLastLoadDataWithBaseURL();
        }
        View ad = layout.getChildAt(0);
        WebView web = ad.findViewById(R.id.ad_container);
        // Size 300x250 gives width 300 and height 250, the given keyValues follow entries Bento
        // puts first, and dfpData is inserted as raw JSON, not as a quoted string.
        assertTrue(page.data, page.data.contains("var adConfig = {  width: 300, height: 250, size: \"300x250\","
                + " keyValues: \"ver=2.0.0;!category=2.0.0;pos=top\", sections: \"news\",  isCoppa: false, appId: \"app\","
                + " codaQS: \"app=app&adOnly=1\", isDfp: false, dfpData: {\"k\":\"v\"},  slot: 2, deviceType: \"mobile\"};"));

        assertEquals(View.GONE, ad.getVisibility());
        alert(web, "{\"action\":\"ready\",\"isMraid\":false}");
        assertEquals(View.VISIBLE, ad.getVisibility());
        // the creative's open call goes to the system's viewer, as DoubleClickStaticAdWebView handles it
        alert(web, "{\"action\":\"open\",\"uri\":\"https://ads.example/open\"}");
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://ads.example/open", open.getDataString());
        // an open call for anything but a web link starts nothing
        alert(web, "{\"action\":\"open\",\"uri\":\"tel:555\"}");
        assertNull(shadowOf(activity).getNextStartedActivity());
        // a link followed inside the ad goes to the in-app browser (config: no bumper, no external browser)
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://ads.example/click"));
        Intent click = shadowOf(activity).getNextStartedActivity();
        assertEquals(DoubleClickBrowserActivity.class.getName(), click.getComponent().getClassName());
        assertEquals("https://ads.example/click", click.getStringExtra("url"));
        // a link of a scheme no app handles is dropped
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // checkActivities(true) makes intent resolution real, so tel: finds no handler, yet the
        // client still returns true, claiming the load.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:555"));

        // the creative's calls after the ad is taken off the screen find no view to move
        layout.removeView(ad);
        alert(web, "{\"action\":\"expand\",\"allowOrientationChange\":true,\"forceOrientation\":\"none\"}");
        alert(web, "{\"action\":\"close\",\"toState\":\"hidden\"}");
        assertEquals(View.GONE, ad.getVisibility());
    }

    /**
     * Calls onJsAlert as the page's alert() would; the JsResult's receiver ignores the result.
     */
    private static void alert(WebView web, String json) {
        shadowOf(web).getWebChromeClient().onJsAlert(web, "about:blank", "js-2-app?" + json,
                new JsResult(new JsResult.ResultReceiver() {
                    @Override
                    public void onJsResultComplete(JsResult result) {
                    }
                }));
    }
}
