/*
 * Builds an MtvConfig from a parsed JSON tree by reading its general, navigation and styling
 * sections, leaving each field at its default whenever its key is absent. Sidebar menu items are
 * collected first, and title rules are then matched against those items, so the order of these
 * blocks matters. Internal URL rules are compiled to patterns and navigation level rules are
 * mapped to UrlHelper levels, each appended in the order the JSON lists them. As a Gson
 * JsonDeserializer, deserialize is called by Gson whenever an MtvConfig is read.
 */
package com.torranex.mtvnewsapp.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.torranex.mtvnewsapp.util.UrlHelper;

import java.lang.reflect.Type;
import java.util.regex.Pattern;

public class GoNativeConfigDeserializer implements JsonDeserializer<MtvConfig> {
    @Override
    public MtvConfig deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Starts from MtvConfig's defaults; each block below only overwrites what it finds.
        MtvConfig config = new MtvConfig();
        // Gson's getAsJsonObject throws if the root is not a JSON object, so the whole parse
        // fails.
        JsonObject rootObj = json.getAsJsonObject();

        // general
        if (rootObj.has("general")) {
            JsonObject general = rootObj.getAsJsonObject("general");
            // When the key is missing, initialUrl stays null.
            if (general.has("initialUrl"))
                config.initialUrl = general.get("initialUrl").getAsString();
            if (general.has("userAgentAdd")) {
                String agent = general.get("userAgentAdd").getAsString();
                if (!agent.equals("gonative")) // keep the app's own user agent for "gonative"
                    config.userAgent = agent;
            }
        }

        // Every navigation sub-section is optional, and in the blocks below a missing active flag
        // counts as active.
        if (rootObj.has("navigation")) {
            JsonObject navigation = rootObj.getAsJsonObject("navigation");
            // pull to refresh
            if (navigation.has("androidPullToRefresh"))
                config.pullToRefresh = navigation.get("androidPullToRefresh").getAsBoolean();

            // navigation
            if (navigation.has("sidebarNavigation")) {
                JsonObject sidebarNav = navigation.getAsJsonObject("sidebarNavigation");
                if (sidebarNav.has("menus")) {
                    // find the active menu named "default"
                    JsonArray menus = sidebarNav.getAsJsonArray("menus");
                    // Holds the chosen menu, which is the first one named default that has items
                    // and is not switched off; an entry without a name is skipped.
                    JsonObject defaultMenu = null;
                    for (JsonElement menu : menus) {
                        JsonObject menuObj = menu.getAsJsonObject();
                        if (menuObj.has("name") &&
                                menuObj.get("name").getAsString().equals("default") &&
                                menuObj.has("items") &&
                                (!menuObj.has("active") || menuObj.get("active").getAsBoolean())) {
                            // The break makes the first match win, so any later menu named default
                            // is ignored.
                            defaultMenu = menuObj;
                            break;
                        }
                    }

                    // With no matching menu navItems stays empty, and the title rules below then
                    // have nothing to match.
                    if (defaultMenu != null) {
                        JsonArray menuItems = defaultMenu.getAsJsonArray("items");
                        for (JsonElement menuItem : menuItems) {
                            JsonObject menuItemObj = menuItem.getAsJsonObject();
                            // Items missing a label or a url are dropped, and the list keeps the
                            // JSON order of the rest.
                            if (menuItemObj.has("label") && menuItemObj.has("url")) {
                                NavItem menuNavItem = new NavItem();
                                menuNavItem.label = menuItemObj.get("label").getAsString();
                                menuNavItem.url = menuItemObj.get("url").getAsString();
                                config.navItems.add(menuNavItem);
                            }
                        }
                    }
                }
            }

            // navigation titles = custom short titles
            if (navigation.has("navigationTitles")) {
                JsonObject navTitles = navigation.getAsJsonObject("navigationTitles");
                if (navTitles.has("titles") &&
                        (!navTitles.has("active") || navTitles.get("active").getAsBoolean())) {
                    JsonArray titleElements = navTitles.getAsJsonArray("titles");
                    for (JsonElement titleElement : titleElements) {
                        JsonObject titleObj = titleElement.getAsJsonObject();
                        if (titleObj.has("title") && titleObj.has("regex")) {
                            // Title rules only reach items already collected from the sidebar, so
                            // this block must stay after it; when several rules match one item the
                            // last rule in the array wins, since each match overwrites title.
                            for (NavItem item : config.navItems) {
                                String regex = titleObj.get("regex").getAsString();

                                // the part of the regex before the query params
                                // may also equal the item url
                                String urlFromRegex = regex;
                                // Example: a regex of news/\?id=.* gives urlFromRegex news, so an
                                // item url that UrlHelper.areEqual treats as equal to news also
                                // gets the title, although news alone does not match the full
                                // regex.
                                if (regex.contains("/\\?")) {
                                    urlFromRegex = regex.substring(0, regex.indexOf("/\\?"));
                                }

                                // String.matches needs the whole url to match the regex, not just
                                // a part of it.
                                if (item.url.matches(regex) || UrlHelper.areEqual(item.url, urlFromRegex)) {
                                    item.title = titleObj.get("title").getAsString();
                                }
                            }
                        }
                    }
                }
            }

            // internal/external regex
            if (navigation.has("regexInternalExternal")) {
                JsonObject internalRegex = navigation.getAsJsonObject("regexInternalExternal");
                if (internalRegex.has("rules") &&
                        (!internalRegex.has("active") || internalRegex.get("active").getAsBoolean())) {
                    JsonArray internalRegexRules = internalRegex.getAsJsonArray("rules");
                    for (JsonElement internalRegexRule : internalRegexRules) {
                        JsonObject internalRegexRuleObj = internalRegexRule.getAsJsonObject();
                        if (internalRegexRuleObj.has("internal") && internalRegexRuleObj.has("regex")) {
                            String regex = internalRegexRuleObj.get("regex").getAsString();
                            // Only rules marked internal are kept, and external rules are read and
                            // dropped; Pattern.compile throws PatternSyntaxException on a bad
                            // regex, which aborts the parse.
                            if (internalRegexRuleObj.get("internal").getAsBoolean()) {
                                config.internalUrlRegexes.add(Pattern.compile(regex));
                            }
                        }
                    }
                }
            }

            // nav levels
            if (navigation.has("navigationLevels")) {
                JsonObject navLevels = navigation.getAsJsonObject("navigationLevels");
                if (navLevels.has("levels") &&
                        (!navLevels.has("active") || navLevels.get("active").getAsBoolean())) {
                    JsonArray levelElements = navLevels.getAsJsonArray("levels");
                    for (JsonElement levelElement : levelElements) {
                        JsonObject levelObj = levelElement.getAsJsonObject();
                        if (levelObj.has("regex") && levelObj.has("level")) {
                            String regex = levelObj.get("regex").getAsString();
                            int level = levelObj.get("level").getAsInt();

                            UrlHelper.NavLevel navLevel;
                            // Level 1 maps to Root, 2 and above (for example 3) to Child, and 0 or
                            // negative values to Unknown.
                            if (level == 1) navLevel = UrlHelper.NavLevel.Root;
                            else if (level >= 2) navLevel = UrlHelper.NavLevel.Child;
                            else navLevel = UrlHelper.NavLevel.Unknown;

                            // The regex is stored as a raw string, and how it is matched is left
                            // to NavLevelRule.
                            config.navLevelRules.add(new UrlHelper.NavLevelRule(navLevel, regex));
                        }
                    }
                }
            }
        }

        // splash
        if (rootObj.has("styling")) {
            JsonObject styling = rootObj.getAsJsonObject("styling");
            // showSplash keeps its true default when the styling section or this key is missing.
            if (styling.has("androidShowSplash"))
                config.showSplash = styling.get("androidShowSplash").getAsBoolean();
        }

        return config;
    }
}
