/*
 * Decides how a url tapped inside the app is handled by comparing the navigation levels UrlHelper
 * assigns to the url and to its referrer. Unknown urls open in an external app, child urls open a
 * new ArticleActivity, and a root url reached from a child clears back to MainActivity. Any other
 * case returns false so the caller's WebView loads it.
 */
package com.torranex.mtvnewsapp.ui.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.torranex.mtvnewsapp.R;
import com.torranex.mtvnewsapp.ui.activities.ArticleActivity;
import com.torranex.mtvnewsapp.ui.activities.MainActivity;
import com.torranex.mtvnewsapp.util.UrlHelper;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Class used for navigating and determining how to handle urls from within the app context. This includes dispatching
 * of new activities.
 */
@Singleton
public class MtvWebController {

    private final UrlHelper urlHelper;

    private static final String customScheme = "mtvnews://";

    @Inject
    MtvWebController(UrlHelper urlHelper) {
        this.urlHelper = urlHelper;
    }

    /**
     * @return true if the url was dispatched, false if it should be handled by the caller
     */
    public boolean handleUrl(Activity activity, String rawUrl, String referrer) {
        String url = rawUrl;
        boolean handled = true;

        // A missing referrer finishes the current activity, but dispatch still continues below.
        if (referrer == null) {
            activity.finish();
        }

        if (rawUrl.startsWith(customScheme)) {
            url = String.format("http://%s", rawUrl.substring(customScheme.length()));
        }

        UrlHelper.NavLevel newLevel = urlHelper.levelFor(url);
        UrlHelper.NavLevel oldLevel = null;
        if (referrer != null) {
            oldLevel = urlHelper.levelFor(referrer);
        }

        // Failures such as no app handling the url are only logged; the method still returns true.
        if (newLevel.equals(UrlHelper.NavLevel.Unknown)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                Timber.e(e, "Failed trying to load external url: %s", url);
            }
        } else if (newLevel.equals(UrlHelper.NavLevel.Child)) {
            Intent intent = new Intent(activity, ArticleActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("referrer", referrer);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.stay_in_place);
        } else if (newLevel.equals(UrlHelper.NavLevel.Root) &&
                oldLevel != null &&
                oldLevel.equals(UrlHelper.NavLevel.Child)) {
            Intent intent = new Intent(activity, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("url", url);
            intent.putExtra("referrer", referrer);
            activity.startActivity(intent);
        } else {
            handled = false;
        }
        return handled;
    }
}
