/*
 * Plain JUnit tests of UrlHelper's three jobs: choosing a navigation level for a url from an
 * MtvConfig, comparing two urls, and adding the app's query parameters. The level test builds a
 * config whose nav item, rules and internal regex overlap, so the expected levels show the order
 * of lookup.
 */
package com.torranex.mtvnewsapp.util;

import com.torranex.mtvnewsapp.data.MtvConfig;
import com.torranex.mtvnewsapp.data.NavItem;
import com.torranex.mtvnewsapp.util.UrlHelper.NavLevel;
import com.torranex.mtvnewsapp.util.UrlHelper.NavLevelRule;

import java.util.regex.Pattern;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UrlHelperTest {

    @Test
    public void levelsGoNavItemThenRulesInOrderThenInternalPatterns() {
        MtvConfig config = new MtvConfig();
        NavItem item = new NavItem();
        item.url = "http://www.mtv.com/news/away/picks/";
        config.navItems.add(item);
        config.navLevelRules.add(new NavLevelRule(NavLevel.Unknown, "https?://www[.]mtv[.]com/news/away/.*"));
        config.navLevelRules.add(new NavLevelRule(NavLevel.Root, "https?://www[.]mtv[.]com/news/(away/)?hub/"));
        config.internalUrlRegexes.add(Pattern.compile("https?://shop[.]example[.]com/.*"));
        UrlHelper helper = new UrlHelper(config);

        // The nav item matches despite https and the missing slash, and gives Root before the
        // Unknown rule that would also match.
        assertEquals(NavLevel.Root, helper.levelFor("https://www.mtv.com/news/away/picks"));
        // Both rules match, and the first one added, Unknown, wins.
        assertEquals(NavLevel.Unknown, helper.levelFor("http://www.mtv.com/news/away/hub/"));
        // Only the second rule matches.
        assertEquals(NavLevel.Root, helper.levelFor("http://www.mtv.com/news/hub/"));
        // None of the patterns added here match this url, yet it is Child.
        assertEquals(NavLevel.Child, helper.levelFor("https://m.mtv.com/news/123/slug"));
        // The added internal regex makes this url Child.
        assertEquals(NavLevel.Child, helper.levelFor("https://shop.example.com/cart"));
        assertEquals(NavLevel.Unknown, helper.levelFor("http://www.mtv.com/shows/"));
    }

    @Test
    public void urlsAreEqualByHostAndPathWhateverTheTrailingSlash() {
        // http and https count as equal, a trailing slash and the query are ignored, but a
        // different host, an extra path segment or another scheme is not.
        assertTrue(UrlHelper.areEqual("http://a.com/x", "https://a.com/x/?q=1"));
        assertTrue(UrlHelper.areEqual("http://a.com", "http://a.com/"));
        assertFalse(UrlHelper.areEqual("http://a.com/x", "http://b.com/x"));
        assertFalse(UrlHelper.areEqual("http://a.com/x", "http://a.com/x/y"));
        assertFalse(UrlHelper.areEqual("mtvnews://a.com/x", "http://a.com/x"));
    }

    @Test
    public void urlWithParamsAddsTheAppParamsButLeavesJavascriptAndOtherSchemes() {
        MtvConfig config = new MtvConfig();
        UrlHelper helper = new UrlHelper(config);
        // A new MtvConfig brings the two default parameters, which go before the fragment.
        assertEquals("http://a.com/x?mobile_app=true&_authorized=true#top", helper.urlWithParams("http://a.com/x#top"));
        assertEquals("javascript:go()", helper.urlWithParams("javascript:go()"));
        assertEquals("mailto:news@mtv.com", helper.urlWithParams("mailto:news@mtv.com"));
        config.customQueryParams = "app=1";
        assertEquals("http://a.com/?app=1", helper.urlWithParams("http://a.com"));
    }
}
