/*
 * Classifies app URLs by navigation level and normalizes them. It draws on the injected
 * MtvConfig's nav items, level rules, internal-URL patterns and custom query parameters. levelFor
 * runs an ordered cascade of checks, and urlWithParams replaces a URL's query. The static helpers
 * validate URLs, append trailing slashes and compare URLs loosely. levelFor uses areEqual to match
 * nav items.
 */
package com.torranex.mtvnewsapp.util;

import android.support.annotation.NonNull;

import com.torranex.mtvnewsapp.data.MtvConfig;
import com.torranex.mtvnewsapp.data.NavItem;

import java.util.regex.Pattern;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.HttpUrl;

/**
 * UrlHelper
 */
@Singleton
public class UrlHelper {

    public enum NavLevel {
        Unknown,
        Root,
        Child
    }

    public static final String CUSTOM_URL_QUERY_PARAMS = "mobile_app=true&_authorized=true";
    /**
     * Matches http or https URLs whose host ends in mtv.com, with any dotted prefixes, and whose
     * path begins with /news/.
     */
    public static final Pattern DEFAULT_INTERNAL_REGEX = Pattern.compile("https?://([-\\w]+\\.)*mtv\\.com/news/.*");

    private final MtvConfig config;

    @Inject
    public UrlHelper(MtvConfig config) {
        this.config = config;
    }

    public NavLevel levelFor(@NonNull String url) {

        // check for any urls that match nav items
        for (NavItem item : config.navItems) {
            if (areEqual(item.url, url)) {
                return NavLevel.Root;
            }
        }

        // check for any rules that match
        for (NavLevelRule navLevelRule : config.navLevelRules) {
            // matches() tests the whole URL, not a substring.
            if (navLevelRule.regex.matcher(url).matches()) {
                return navLevelRule.level;
            }
        }

        // check for default rules that match, if not, unknown
        if (DEFAULT_INTERNAL_REGEX.matcher(url).matches()) {
            return NavLevel.Child;
        } else {
            for (Pattern regex : config.internalUrlRegexes) {
                if (regex.matcher(url).matches()) {
                    return NavLevel.Child;
                }
            }
        }

        return NavLevel.Unknown;

    }

    public String urlWithParams(@NonNull String url) {
        String result = url;
        if (!url.startsWith("javascript:")) {
            String params = Strings.isBlank(config.customQueryParams) ? CUSTOM_URL_QUERY_PARAMS : config.customQueryParams;
            HttpUrl parsedUrl = HttpUrl.parse(url);
            // query replaces the whole existing query string; parse returns null for non-http
            // urls, which are left as they are.
            if (parsedUrl != null) {
                result = parsedUrl.newBuilder().query(params).build().toString();
            }
        }
        return result;
    }

    public static String urlWithTrailingSlash(@NonNull String url) {
        String result = isValid(url) ? url : null;
        if (result != null && !result.startsWith("javascript:") && !result.endsWith("/")) {
            result += "/";
        }
        return result;
    }

    /**
     * Valid means non-null and parseable by HttpUrl as an http or https URL.
     */
    public static boolean isValid(String url) {
        return url != null && HttpUrl.parse(url) != null;
    }

    public static boolean areEqual(@NonNull String url1, @NonNull String url2) {
        boolean result = url1.equals(url2);
        if (!result) {
            url1 = urlWithTrailingSlash(url1);
            url2 = urlWithTrailingSlash(url2);
            if (url1 != null && url2 != null) {
                HttpUrl url1Item = HttpUrl.parse(url1);
                HttpUrl url2Item = HttpUrl.parse(url2);
                return (url1Item.host().equals(url2Item.host()) && url1Item.encodedPath().equals(url2Item.encodedPath()));
            }
        }
        return result;
    }

    /**
     * NavLevelRule
     */
    public static class NavLevelRule {

        public NavLevel level;
        public Pattern regex;

        public NavLevelRule(NavLevel level, String regex) {
            this.level = level;
            // The pattern is compiled once here; an invalid one throws PatternSyntaxException when
            // the rule is constructed.
            this.regex = Pattern.compile(regex);
        }

    }

}
