/*
 * Supplies MainActivity to Dagger's runtime graph. attach resolves bindings for the config, the
 * web controller, the url helper, the qualified tutorial preference and the superclass members,
 * and getDependencies lists all five. injectMembers assigns the four fields and then hands the
 * same object to the superclass binding. Every binding field stays null until attach has run, so
 * get and injectMembers depend on that call order.
 */
package com.torranex.mtvnewsapp.ui.activities;

import com.torranex.mtvnewsapp.data.MtvConfig;
import com.torranex.mtvnewsapp.data.prefs.BooleanPreference;
import com.torranex.mtvnewsapp.ui.web.MtvWebController;
import com.torranex.mtvnewsapp.util.UrlHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Bindings for {link com.torranex.mtvnewsapp.ui.activities.MainActivity}
 */
public final class MainActivity$$InjectAdapter extends Binding<MainActivity> implements Provider<MainActivity>, MembersInjector<MainActivity> {
  private Binding<MtvConfig> config;
  private Binding<MtvWebController> controller;
  private Binding<UrlHelper> urlHelper;
  private Binding<BooleanPreference> seenTutorial;
  private Binding<ScreenshotDetectingActivity> supertype;

  public MainActivity$$InjectAdapter() {
    super("com.torranex.mtvnewsapp.ui.activities.MainActivity", "members/com.torranex.mtvnewsapp.ui.activities.MainActivity", NOT_SINGLETON, MainActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    config = (Binding<MtvConfig>) linker.requestBinding("com.torranex.mtvnewsapp.data.MtvConfig", MainActivity.class, getClass().getClassLoader());
    controller = (Binding<MtvWebController>) linker.requestBinding("com.torranex.mtvnewsapp.ui.web.MtvWebController", MainActivity.class, getClass().getClassLoader());
    urlHelper = (Binding<UrlHelper>) linker.requestBinding("com.torranex.mtvnewsapp.util.UrlHelper", MainActivity.class, getClass().getClassLoader());
    // The key carries the SeenTutorial qualifier, so it resolves the BooleanPreference bound under
    // that annotation and not an unqualified one.
    seenTutorial = (Binding<BooleanPreference>) linker.requestBinding("@com.torranex.mtvnewsapp.data.SeenTutorial()/com.torranex.mtvnewsapp.data.prefs.BooleanPreference", MainActivity.class, getClass().getClassLoader());
    supertype = (Binding<ScreenshotDetectingActivity>) linker.requestBinding("members/com.torranex.mtvnewsapp.ui.activities.ScreenshotDetectingActivity", MainActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(config);
    injectMembersBindings.add(controller);
    injectMembersBindings.add(urlHelper);
    injectMembersBindings.add(seenTutorial);
    // All five belong in the members set because the activity is built with its no-argument
    // constructor and has no constructor dependencies.
    injectMembersBindings.add(supertype);
  }

  @Override
  public MainActivity get() {
    // get creates the activity with new and then takes the same injectMembers path as an instance
    // created elsewhere.
    MainActivity result = new MainActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MainActivity object) {
    object.config = config.get();
    object.controller = controller.get();
    object.urlHelper = urlHelper.get();
    object.seenTutorial = seenTutorial.get();
    // The subclass fields are set first, and the superclass binding then fills the inherited
    // fields on the same object.
    supertype.injectMembers(object);
  }

}
