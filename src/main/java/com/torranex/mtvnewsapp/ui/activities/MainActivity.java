/*
 * Hosts the main web page, with an optional navigation drawer built from the configured nav items,
 * a splash screen on fresh launches, and deep-link handling. Startup runs in a fixed order: build
 * the drawer, decide on the splash, read the intent, then fall back to the configured start url.
 * The url and referrer fields are shared by the drawer, the tracker, screenshot sharing and the
 * web view container. They change whenever a nav item is picked, either from the list or from a
 * root-level link inside the page.
 */
package com.torranex.mtvnewsapp.ui.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.torranex.mtvnewsapp.R;
import com.torranex.mtvnewsapp.data.MtvConfig;
import com.torranex.mtvnewsapp.data.NavItem;
import com.torranex.mtvnewsapp.data.SeenTutorial;
import com.torranex.mtvnewsapp.data.prefs.BooleanPreference;
import com.torranex.mtvnewsapp.ui.misc.HamburgerDrawable;
import com.torranex.mtvnewsapp.ui.misc.NavItemAdapter;
import com.torranex.mtvnewsapp.ui.misc.SplashScreen;
import com.torranex.mtvnewsapp.ui.web.MtvWebController;
import com.torranex.mtvnewsapp.ui.web.MtvWebView;
import com.torranex.mtvnewsapp.ui.web.MtvWebViewContainer;
import com.torranex.mtvnewsapp.util.Strings;
import com.torranex.mtvnewsapp.util.UrlHelper;

import icepick.Icicle;

import java.util.List;

import javax.inject.Inject;

public class MainActivity extends ScreenshotDetectingActivity implements MtvWebView.UrlInterceptor {
    @Inject @SeenTutorial BooleanPreference seenTutorial;
    @Inject MtvConfig config;
    @Inject MtvWebController controller;
    @Inject UrlHelper urlHelper;

    @Bind(R.id.nav) NavigationView navigationView;
    @Bind(R.id.drawer_layout) DrawerLayout drawerLayout;
    @Bind(R.id.drawer_list) ListView drawerList;
    @Bind(R.id.webview_container) MtvWebViewContainer webviewContainer;
    @Bind(R.id.splash_screen) SplashScreen splashScreen;
    @Bind(R.id.appbar_title) TextView appBarTitle;
    @Bind(R.id.appbar_logo) ImageView appBarLogo;

    @Icicle String url;
    @Icicle String referrer;

    /**
     * Stays null when the config has no nav items, which is why onConfigurationChanged checks it.
     */
    private ActionBarDrawerToggle drawerToggle;
    private NavItemAdapter navItemAdapter;

    @Override protected void onActivityInjected(Bundle savedInstanceState) {
        super.onActivityInjected(savedInstanceState);
        // setupDrawer must run first because it creates navItemAdapter, which the url-based
        // selection below and in handleIncomingIntent needs.
        setupDrawer();
        setupSplashScreen();

        // import incoming url
        handleIncomingIntent();
        // On a plain launch with no data or extras, url becomes config.initialUrl and the referrer
        // is set to that same url.
        if (url == null) url = config.initialUrl;
        if (referrer == null) referrer = url;

        // select nav item based on loaded url
        setNavItemSelectionFromUrl(url, false);

        webviewContainer.setUrlInterceptor(this);

        tracker.appLaunched(this);
        tracker.screenViewed(this, url, referrer);
    }

    private void handleIncomingIntent() {
        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            if (data != null) {
                String uri = data.toString();
                // If the controller handles the link itself, url is left unchanged. Otherwise the
                // link, in its http form, becomes the page to load.
                if (!controller.handleUrl(this, uri, urlHelper.urlWithParams(config.initialUrl))) {
                    url = uri.replaceFirst("^mtvnews://", "http://");
                }
                String caller = null;
                // getCallingActivity is non-null only when this activity was started for a result,
                // so caller may stay null.
                ComponentName callingActivity = getCallingActivity();
                if (callingActivity != null) {
                    caller = callingActivity.getPackageName();
                }
                tracker.deeplinkHandled(data, caller);
            }
        }

        // The url and referrer extras are read after the deep link, so they override any url the
        // deep link set.
        if (intent.hasExtra("url")) {
            url = intent.getStringExtra("url");
        }
        if (intent.hasExtra("referrer")) {
            referrer = intent.getStringExtra("referrer");
        }

        setNavItemSelectionFromUrl(url, false);
    }

    private void setupDrawer() {
        // With no nav items the drawer is disabled and the toolbar gets default_margin insets.
        // Both happen only when an action bar exists.
        if (config.navItems.size() == 0) {
            ActionBar actionbar = getSupportActionBar();
            if (actionbar != null) {
                drawerLayout.setEnabled(false);
                int padding = (int) getResources().getDimension(R.dimen.default_margin);
                toolbar.setContentInsetsRelative(padding, padding);
            }
        } else {
            drawerLayout.setScrimColor(Color.TRANSPARENT);
            drawerLayout.setDrawerElevation(-1);

            final HamburgerDrawable hamburger = new HamburgerDrawable(getResources().getDrawable(R.drawable.hamburger));
            hamburger.setToDegree(90);

            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
                @Override public void onDrawerSlide(View drawerView, float slideOffset) {
                    // The page moves along with the drawer: with a 300 px navigation view at
                    // slideOffset 0.5, the container shifts 150 px, and the hamburger follows the
                    // same offset.
                    float shift = navigationView.getWidth() * slideOffset;
                    webviewContainer.setTranslationX(shift);
                    hamburger.setProgress(slideOffset);
                }

                @Override public void onDrawerClosed(View drawerView) {
                    super.onDrawerClosed(drawerView);
                    // If url still equals referrer, no new item was chosen while the drawer was
                    // open, so the close is logged with no destination. Otherwise the move from
                    // referrer to url is logged.
                    if (UrlHelper.areEqual(url, referrer)) {
                        tracker.navDrawerClosed(url, "no_destination");
                    } else {
                        tracker.navDrawerClosed(referrer, url);
                    }
                }
            };

            drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    drawerLayout.openDrawer(Gravity.START);
                    tracker.drawerOpened(url);
                }
            });

            // With the indicator disabled, the toggle shows the hamburger as the up icon and
            // routes toolbar navigation clicks to the listener above, which opens the drawer
            // itself.
            drawerToggle.setDrawerIndicatorEnabled(false);
            drawerToggle.setHomeAsUpIndicator(hamburger);
            drawerLayout.setDrawerListener(drawerToggle);
            drawerToggle.syncState();

            drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    onNavItemSelected(position);
                }
            });

            navItemAdapter = new NavItemAdapter(this);
            navItemAdapter.replaceWith(config.navItems);
            drawerList.setAdapter(navItemAdapter);
            // The first row starts out checked, and a later url match can move the check to
            // another row.
            if (navItemAdapter.getCount() > 0) {
                drawerList.setItemChecked(0, true);
            }
        }
    }

    private void setupSplashScreen() {
        Intent intent = getIntent();
        // The splash plays only when the config enables it, the launch came from the launcher, and
        // the activity was not reopened from the recents list.
        boolean homeLaunch = intent.hasCategory(Intent.CATEGORY_LAUNCHER);
        boolean reopenedFromRecents = (intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;

        // The screenshot button is held back while the splash plays and is allowed and shown once
        // the splash closes.
        splashScreen.setClosedListener(new SplashScreen.SplashClosedListener() {
            @Override public void onClosed() {
                webviewContainer.setAllowScreenshotBtnVisibility(true);
                webviewContainer.showScreenshotButton();
            }
        });

        if (config.showSplash && homeLaunch && !reopenedFromRecents) {
            webviewContainer.setAllowScreenshotBtnVisibility(false);
            // The argument is the inverse of the seen-tutorial preference.
            splashScreen.startIntroAnimation(!seenTutorial.get());
        } else {
            // In every other case the splash closes at once and the screenshot button is shown
            // directly.
            splashScreen.close();
            webviewContainer.showScreenshotButton();
        }
    }

    private void onNavItemSelected(int position) {
        NavItem item = navItemAdapter.getItem(position);

        this.url = item.url;
        // The new referrer is the page currently in the container. If that page url is blank, the
        // container's own referrer is used, so a pick made before any page has loaded still
        // records a source.
        this.referrer = Strings.isBlank(webviewContainer.url()) ? webviewContainer.referrer() : webviewContainer.url();
        webviewContainer.loadUrl(url, referrer);
        setNavItemTitle(item);
        drawerLayout.closeDrawers();
    }

    private void setNavItemTitle(NavItem item) {
        ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            // The title is preferred and the label is the fallback: a blank title with the label
            // Music shows Music. The logo replaces the text when both are blank or when the item
            // points at the configured start url.
            String title = Strings.isBlank(item.title) ? item.label : item.title;
            if (Strings.isBlank(title) || UrlHelper.areEqual(item.url, config.initialUrl)) {
                appBarTitle.setVisibility(View.GONE);
                appBarLogo.setVisibility(View.VISIBLE);
            } else {
                appBarLogo.setVisibility(View.GONE);
                appBarTitle.setText(title);
                appBarTitle.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override public void handleScreenshotUri(Uri uri) {
        Intent shareActivity = new Intent(MainActivity.this, ShareActivity.class);
        shareActivity.putExtra("screenshot-capture", uri.toString());
        shareActivity.putExtra("url", url);
        startActivity(shareActivity);

        tracker.screenshotClicked(url);
    }

    @Override public boolean onShouldOverrideUrl(MtvWebView webview, String url) {
        boolean cancel = false;
        // Only root-level urls are matched against nav items. A match selects and loads the item
        // through onNavItemSelected and returns true, and every other url returns false.
        if (urlHelper.levelFor(url).equals(UrlHelper.NavLevel.Root)) {
            cancel = setNavItemSelectionFromUrl(url);
        }
        return cancel;
    }

    boolean setNavItemSelectionFromUrl(String anchor) {
        return setNavItemSelectionFromUrl(anchor, true);
    }

    boolean setNavItemSelectionFromUrl(String anchor, boolean callback) {
        boolean found = false;
        // no adapter exists when the config has no nav items
        if (navItemAdapter == null) {
            return found;
        }
        List<NavItem> items = navItemAdapter.getItems();
        // The first item whose url matches wins, and later duplicates are never checked. With
        // callback true the item is loaded and the referrer updated through onNavItemSelected;
        // with false only the title changes.
        for (int i = 0; i < items.size(); i++) {
            NavItem item = items.get(i);
            if (UrlHelper.areEqual(item.url, anchor)) {
                drawerList.setItemChecked(i, true);
                if (callback) {
                    onNavItemSelected(i);
                } else {
                    setNavItemTitle(item);
                }
                found = true;
                break;
            }
        }
        return found;
    }

    @Override protected void showScreenshotDetectedDialog(boolean needsPermission) {
        // no screenshot dialog while the drawer is open
        if (!drawerLayout.isDrawerVisible(Gravity.START)) {
            super.showScreenshotDetectedDialog(needsPermission);
        }
    }

    @Override protected void onPause() {
        super.onPause();
        webviewContainer.pause();
    }

    @Override protected void onResume() {
        super.onResume();
        webviewContainer.resume(url, referrer);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes first to the web view container, then closes an open drawer, and only
            // after that reaches the default activity handling.
            if (webviewContainer.onBackPressed()) {
                return true;
            } else if (drawerLayout.isDrawerVisible(navigationView)) {
                drawerLayout.closeDrawers();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The toggle exists only when nav items were configured.
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
        }
    }

    @Override int getLayoutResource() {
        return R.layout.act_main;
    }
}
