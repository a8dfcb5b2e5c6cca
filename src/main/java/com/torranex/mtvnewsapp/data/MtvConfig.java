/*
 * Mutable holder for app settings that GoNativeConfigDeserializer fills; fields start at their
 * defaults and the lists start empty rather than null.
 */
package com.torranex.mtvnewsapp.data;

import com.torranex.mtvnewsapp.util.UrlHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class MtvConfig {
    public String initialUrl;
    public String customQueryParams;
    public String userAgent = "MTV News Android";
    public boolean pullToRefresh = true;
    public boolean showSplash = true;
    public List<NavItem> navItems = new ArrayList<>();
    public List<Pattern> internalUrlRegexes = new ArrayList<>();
    public List<UrlHelper.NavLevelRule> navLevelRules = new ArrayList<>();
}
