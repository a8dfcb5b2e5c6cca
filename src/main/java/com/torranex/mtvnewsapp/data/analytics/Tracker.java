/*
 * Gives the app one shared entry point for analytics: every TrackingService call is passed on
 * unchanged to whatever TrackingService the DI graph injects. Callers depend only on Tracker, so
 * the analytics backend can be swapped without touching them. It also adds screenViewed overloads
 * that take an Activity, derive its simple class name, and default the referrer to null before
 * delegating.
 */
package com.torranex.mtvnewsapp.data.analytics;

import android.app.Activity;
import android.net.Uri;

import com.torranex.mtvnewsapp.data.ShareOption;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class Tracker implements TrackingService {

    private TrackingService service;

    @Inject
    public Tracker(TrackingService trackingService) {
        this.service = trackingService;
    }

    @Override
    public void appInstalled() {
        service.appInstalled();
    }

    @Override
    public void appLaunched(Activity activity) {
        service.appLaunched(activity);
    }

    @Override
    public void deeplinkHandled(Uri uri, String source) {
        service.deeplinkHandled(uri, source);
    }

    @Override
    public void backClicked(String articleUrl, String nextUrl) {
        service.backClicked(articleUrl, nextUrl);
    }

    @Override
    public void pageShared(String articleUrl, ShareOption shareOption) {
        service.pageShared(articleUrl, shareOption);
    }

    @Override
    public void navLogoClicked(String currentArticleUrl) {
        service.navLogoClicked(currentArticleUrl);
    }

    @Override
    public void drawerOpened(String origin) {
        service.drawerOpened(origin);
    }

    @Override
    public void navDrawerClosed(String origin, String nextUrl) {
        service.navDrawerClosed(origin, nextUrl);
    }

    /**
     * @see #screenViewed(Activity, String, String)
     */
    public void screenViewed(Activity activity, String currentUrl) {
        // A call without a referrer passes null for referrerUrl.
        screenViewed(activity, currentUrl, null);
    }

    /**
     * @see #screenViewed(String, String, String)
     */
    public void screenViewed(Activity activity, String currentUrl, String referrerUrl) {
        // A MainActivity instance is reported as "MainActivity", its simple class name without the
        // package.
        screenViewed(activity.getClass().getSimpleName(), currentUrl, referrerUrl);
    }

    @Override
    public void screenViewed(String activityName, String currentUrl, String referrerUrl) {
        service.screenViewed(activityName, currentUrl, referrerUrl);
    }

    @Override
    public void screenshotClicked(String currentArticleUrl) {
        service.screenshotClicked(currentArticleUrl);
    }

    @Override
    public void cancelShareClicked(String currentArticleUrl) {
        service.cancelShareClicked(currentArticleUrl);
    }



}
