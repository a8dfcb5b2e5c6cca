package com.torranex.mtvnewsapp;

import android.content.Intent;
import android.webkit.WebView;

import com.torranex.mtvnewsapp.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScratchStartTest {
    @Test public void start() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        WebView webView = (WebView) a.findViewById(R.id.webview);
        System.out.println("LOADED " + shadowOf(webView).getLastLoadedUrl() + " headers=" + shadowOf(webView).getLastAdditionalHttpHeaders());
    }
}
