/*
 * Feeds hand-written config JSON through Gson with GoNativeConfigDeserializer registered and
 * checks the MtvConfig it builds. The tests pin which menu is used, how titles attach to nav
 * items, and how inactive sections are dropped. They also pin how level numbers map to NavLevel,
 * the defaults for missing settings, and that a bad regex in any section stops the whole parse.
 */
package com.torranex.mtvnewsapp.data;

import com.google.gson.GsonBuilder;
import com.torranex.mtvnewsapp.util.UrlHelper.NavLevel;
import com.torranex.mtvnewsapp.util.UrlHelper.NavLevelRule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The JSON is written with single quotes, which Gson reads as the app reads its config. */
public class GoNativeConfigDeserializerTest {

    private static MtvConfig parse(String json) {
        // A fresh Gson for each call, so nothing carries over between parses.
        return new GsonBuilder().registerTypeAdapter(MtvConfig.class, new GoNativeConfigDeserializer()).create()
                .fromJson(json, MtvConfig.class);
    }

    @Test
    public void takesTheFirstActiveDefaultMenuItsTitlesAndTheSettings() {
        // The first default menu is inactive and the second is not named default, so the third
        // supplies the items and the fourth is ignored; its item without a url is dropped.
        MtvConfig config = parse("{'general': {'initialUrl': 'http://a.com/', 'userAgentAdd': 'gonative'},"
                + " 'navigation': {'androidPullToRefresh': false, 'sidebarNavigation': {'menus': ["
                + "  {'name': 'default', 'active': false, 'items': [{'label': 'Off', 'url': 'http://a.com/off/'}]},"
                + "  {'name': 'other', 'items': [{'label': 'Other', 'url': 'http://a.com/other/'}]},"
                + "  {'name': 'default', 'items': [{'label': 'Home', 'url': 'http://a.com/'}, {'label': 'No url'},"
                + "   {'label': 'Music', 'url': 'http://a.com/music/'}]},"
                + "  {'name': 'default', 'items': [{'label': 'Later', 'url': 'http://a.com/later/'}]}]},"
                + " 'navigationTitles': {'titles': [{'title': 'Music News', 'regex': 'http://a[.]com/music/.*'},"
                + "  {'title': 'Latest', 'regex': 'http://a[.]com/music/.*'}, {'title': 'Front', 'regex': 'http://a.com/\\\\?.*'},"
                + "  {'title': 'No regex'}]}},"
                + " 'styling': {'androidShowSplash': false}}");
        // initialUrl is taken as given.
        assertEquals("http://a.com/", config.initialUrl);
        // The userAgentAdd value gonative is replaced by the app's own agent name; any other
        // value, such as NewsBot below, is kept as is.
        assertEquals("MTV News Android", config.userAgent);
        assertFalse(config.pullToRefresh);
        assertFalse(config.showSplash);
        List<String> items = new ArrayList<>();
        // Each item is flattened to label, url and title, so a single list comparison checks order
        // and content together.
        for (NavItem item : config.navItems) items.add(item.label + " " + item.url + " " + item.title);
        // Music matches both music title rules and ends with Latest, the later one, while Home
        // takes Front. The title without a regex does not stop the parse.
        assertEquals(Arrays.asList("Home http://a.com/ Front", "Music http://a.com/music/ Latest"), items);
    }

    @Test
    public void keepsInternalRulesAndLevelsOfActiveSectionsOnly() {
        // Neither androidPullToRefresh nor styling is given, so both settings default to true;
        // navigationTitles is inactive, so Home gets no title.
        MtvConfig config = parse("{'general': {'userAgentAdd': 'NewsBot'}, 'navigation': {"
                + " 'sidebarNavigation': {'menus': [{'name': 'default', 'items': [{'label': 'Home', 'url': 'http://a.com/'}]}]},"
                + " 'navigationTitles': {'active': false, 'titles': [{'title': 'T', 'regex': '.*'}]},"
                + " 'regexInternalExternal': {'rules': [{'regex': 'in', 'internal': true}, {'regex': 'out', 'internal': false}, {'regex': 'x'}]},"
                + " 'navigationLevels': {'levels': [{'regex': 'r1', 'level': 1}, {'regex': 'r3', 'level': 3},"
                + "  {'regex': 'r0', 'level': 0}, {'level': 2}]}}}");
        assertEquals("NewsBot", config.userAgent);
        assertNull(config.navItems.get(0).title);
        assertTrue(config.pullToRefresh && config.showSplash);
        List<String> rules = new ArrayList<>();
        for (Pattern p : config.internalUrlRegexes) rules.add(p.pattern());
        for (NavLevelRule r : config.navLevelRules) rules.add(r.level + " " + r.regex.pattern());
        // Internal rules are listed first, then the level rules.
        assertEquals(Arrays.asList("in", "Root r1", "Child r3", "Unknown r0"), rules);

        // With both sections marked inactive, their rules are ignored and the lists come back
        // empty rather than null.
        config = parse("{'navigation': {'regexInternalExternal': {'active': false, 'rules': [{'regex': 'in', 'internal': true}]},"
                + " 'navigationLevels': {'active': false, 'levels': [{'regex': 'r1', 'level': 1}]}}}");
        assertTrue(config.internalUrlRegexes.isEmpty() && config.navLevelRules.isEmpty());
    }

    @Test
    public void anInvalidRegexAbortsTheParse() {
        // Every config gets a valid default menu, so only the section under test can make the
        // parse fail.
        String menu = "'sidebarNavigation': {'menus': [{'name': 'default', 'items': [{'label': 'Home', 'url': 'http://a.com/'}]}]}, ";
        // "(" is an unclosed group, which Pattern.compile rejects; each of the three regex-bearing
        // sections is tried on its own.
        for (String section : new String[] {
                "'navigationTitles': {'titles': [{'title': 'T', 'regex': '('}]}",
                "'regexInternalExternal': {'rules': [{'regex': '(', 'internal': true}]}",
                "'navigationLevels': {'levels': [{'regex': '(', 'level': 1}]}"}) {
            try {
                parse("{'navigation': {" + menu + section + "}}");
                // Reached only if parse returned; the section text becomes the failure message.
                fail(section);
            } catch (PatternSyntaxException expected) {
                // as written: the whole config is refused, and the app falls back to the bundled one
            }
        }
    }
}
