/*
 * Binds MainActivity's seven views after the base binder has run: the app bar title and logo, the
 * drawer layout, its navigation view and list, the splash screen and the web view container.
 * unbind first calls the base unbind and then sets each of these fields back to null.
 */
package com.torranex.mtvnewsapp.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.torranex.mtvnewsapp.R;

public class MainActivity$$ViewBinder<T extends MainActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each lookup throws when act_main lacks the id, and castView fails when the view is not of
    // the field's declared type, so layout edits must keep ids and view classes in step with
    // MainActivity.
    view = finder.findRequiredView(source, R.id.appbar_title, "field 'appBarTitle'");
    target.appBarTitle = finder.castView(view, R.id.appbar_title, "field 'appBarTitle'");
    view = finder.findRequiredView(source, R.id.appbar_logo, "field 'appBarLogo'");
    target.appBarLogo = finder.castView(view, R.id.appbar_logo, "field 'appBarLogo'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.nav, "field 'navigationView'");
    target.navigationView = finder.castView(view, R.id.nav, "field 'navigationView'");
    view = finder.findRequiredView(source, R.id.drawer_list, "field 'drawerList'");
    target.drawerList = finder.castView(view, R.id.drawer_list, "field 'drawerList'");
    view = finder.findRequiredView(source, R.id.splash_screen, "field 'splashScreen'");
    target.splashScreen = finder.castView(view, R.id.splash_screen, "field 'splashScreen'");
    view = finder.findRequiredView(source, R.id.webview_container, "field 'webviewContainer'");
    target.webviewContainer = finder.castView(view, R.id.webview_container, "field 'webviewContainer'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Clearing the fields drops the activity's references to views of the old layout.
    target.appBarTitle = null;
    target.appBarLogo = null;
    target.drawerLayout = null;
    target.navigationView = null;
    target.drawerList = null;
    target.splashScreen = null;
    target.webviewContainer = null;

  }
}
