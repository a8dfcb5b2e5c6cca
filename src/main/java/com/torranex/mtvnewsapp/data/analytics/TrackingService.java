/*
 * Contract for analytics backends, with one callback per user or app event, each taking the page
 * URLs, activity or share option needed to describe it. Implementations may ignore events, as
 * BentoTracker does for several of them.
 */
package com.torranex.mtvnewsapp.data.analytics;

import android.app.Activity;
import android.net.Uri;

import com.torranex.mtvnewsapp.data.ShareOption;

public interface TrackingService {

    void appInstalled();

    void appLaunched(Activity activity);

    void deeplinkHandled(Uri data, String source);

    void backClicked(String articleUrl, String nextUrl);

    void pageShared(String articleUrl, ShareOption shareOption);

    void navLogoClicked(String currentUrl);

    void navDrawerClosed(String origin, String nextUrl);

    void screenViewed(String activityName, String currentUrl, String referrerUrl);

    void screenshotClicked(String currentArticleUrl);

    void cancelShareClicked(String currentArticleUrl);

    void drawerOpened(String origin);
}
