/*
 * Reports app events to the Bento analytics client by turning each TrackingService callback into a
 * string map passed to Bento.onTrackLink. Link-style events go through dataFor, which names both
 * the departure and arrival pages through pageNameForUrl, and that lookup reads the initial URL,
 * nav items and nav-level rules from the injected MtvConfig. appLaunched loads Bento with the app
 * id taken from resources, and deeplinkHandled also stores the URI's xrs campaign as JSON tracking
 * data. Install, drawer-open and screen-view callbacks send nothing.
 */
package com.torranex.mtvnewsapp.data.analytics;

import android.app.Activity;
import android.net.Uri;

import com.torranex.mtvnewsapp.R;
import com.torranex.mtvnewsapp.data.MtvConfig;
import com.torranex.mtvnewsapp.data.NavItem;
import com.torranex.mtvnewsapp.data.ShareOption;
import com.torranex.mtvnewsapp.util.UrlHelper;
import com.zalmedex.bento.Bento;

import java.util.HashMap;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class BentoTracker implements TrackingService {

    private final Bento bento;
    /**
     * Used only by pageNameForUrl to turn URLs into page names.
     */
    private final MtvConfig config;

    public BentoTracker(Bento bento, MtvConfig config) {
        this.bento = bento;
        this.config = config;
    }

    @Override
    public void appInstalled() {
        //no tracking done here
    }

    @Override
    public void appLaunched(Activity activity) {
        // The app id comes from the bento_app_id string resource, read through the launching
        // activity.
        bento.loadWithAppId(activity, activity.getString(R.string.bento_app_id));
    }

    @Override
    public void deeplinkHandled(Uri uri, String senderPackage) {
        JSONObject data = new JSONObject();
        String xrsCampaign = uri.getQueryParameter("xrs");
        try {
            data.put("xrs", xrsCampaign);
        } catch (JSONException e) {
            Timber.e("Failed to set XRS Campaign for tracking. Given Campaign: " + xrsCampaign);
        }
        bento.setTrackingData(data.toString());

        HashMap<String, String> params = new HashMap<>();
        params.put("events", "event10");
        params.put("eVar10", "deeplinklaunch");
        params.put("prop10", "deeplinklaunch");
        // The full deep link URI is sent as the link URL.
        params.put("linkURL", uri.toString());
        params.put("linkType", "o");
        // When no sender package is known, the full URI is reused as the link name.
        params.put("linkName", senderPackage == null ? uri.toString() : senderPackage);
        bento.onTrackLink(params);
    }

    @Override
    public void backClicked(String articleUrl, String nextUrl) {
        bento.onTrackLink(dataFor("Back", articleUrl, nextUrl));
    }

    @Override
    public void navLogoClicked(String currentArticleUrl) {
        bento.onTrackLink(dataFor("mtvnewslogo", currentArticleUrl, "Home"));
    }

    @Override
    public void drawerOpened(String origin) {
        //no tracking done here
    }

    @Override
    public void navDrawerClosed(String origin, String nextUrl) {
        bento.onTrackLink(dataFor("mtvnews_top-nav_vertical", origin, nextUrl));
    }

    @Override
    public void screenViewed(String activityName, String currentUrl, String referrerUrl) {
        //no tracking done here
    }

    @Override
    public void pageShared(String articleUrl, ShareOption shareOption) {
        String pageName = pageNameForUrl(articleUrl);
        HashMap<String, String> params = new HashMap<>();
        params.put("eVar9", pageName);
        // The share option's enum constant name is placed in the middle, giving
        // share_<NAME>_mtvnewsapp; the same page name then fills three separate eVars.
        params.put("eVar51", String.format("share_%s_mtvnewsapp", shareOption.name()));
        params.put("eVar65", pageName);
        params.put("eVar60", pageName);
        params.put("events", "event84");
        params.put("linkName", "share");
        bento.onTrackLink(params);
    }

    @Override
    public void screenshotClicked(String currentArticleUrl) {
        // With no arrival URL, nextPageName is null, so dataFor leaves out eVar5 and prop27.
        bento.onTrackLink(dataFor("screenshot", currentArticleUrl, null));
    }

    @Override
    public void cancelShareClicked(String currentArticleUrl) {
        bento.onTrackLink(dataFor("screenshot_cancel", currentArticleUrl, null));
    }

    /**
     * Retrieves the pageName for a given url
     * @param url the url to retrieve the pageName for
     * @return the pageName for the given url, or null if the url was null
     */
    private String pageNameForUrl(String url) {
        if (url == null) return null;

        // The checks run in order (initial URL, then nav items, then nav-level rules) and the
        // first match wins.
        if (UrlHelper.areEqual(url, config.initialUrl)) return "Home";

        //check if its in the navItems
        for(NavItem navItem : config.navItems) {
            // Only the first letter of the nav label is upper-cased, so the label "music" gives
            // "Music".
            if (UrlHelper.areEqual(navItem.url, url))
                return navItem.label.substring(0,1).toUpperCase() + navItem.label.substring(1);
        }

        for(UrlHelper.NavLevelRule rule : config.navLevelRules) {
            // matches() needs the regex to cover the whole URL, not just part of it.
            if (rule.regex.matcher(url).matches()) {
                // An article whose encoded path is /news/foo gives "Article_/news/foo"; the path
                // keeps its percent-escapes.
                return String.format("Article_%s", HttpUrl.parse(url).encodedPath());
            }
        }

        // A URL that nothing recognizes is used as its own page name.
        return url;
    }

    /**
     * Builds a map of the tracking data
     * @param linkName the name of the link clicked
     * @param departureUrl the url for the current page
     * @param arrivalUrl the url of the next page
     * @return the tracking data for the link
     */
    private HashMap<String, String> dataFor(String linkName, String departureUrl, String arrivalUrl) {

        String pageName = pageNameForUrl(departureUrl);
        String nextPageName = pageNameForUrl(arrivalUrl);
        // Leaving the initial URL by "Back" gives "Back|Home"; a null departure URL gives
        // "Back|null" through String.format.
        String eVar8 = String.format("%s|%s", linkName, pageName);

        HashMap<String, String> params = new HashMap<>();
        params.put("eVar7", linkName);
        params.put("prop25", linkName);

        // Each value is sent twice, once as an eVar and once as a prop.
        params.put("eVar8", eVar8);
        params.put("prop26", eVar8);

        // The arrival page is left out when the arrival URL is null.
        if (nextPageName != null) {
            params.put("eVar5", nextPageName);
            params.put("prop27", nextPageName);
        }
        // eVar9 may hold null when departureUrl was null.
        params.put("eVar9", pageName);
        params.put("linkName", linkName);
        return params;
    }
}
