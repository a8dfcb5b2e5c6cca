/*
 * Describes AppModule to Dagger at runtime. The INJECTS keys name the classes whose members can be
 * injected, INCLUDES pulls in UiModule and DataModule, and getBindings registers the module's
 * single provides binding. That binding, keyed by the Application class name, calls
 * AppModule.provideApplication whenever get is invoked, so it hands out whatever application
 * instance the module holds.
 */
package com.torranex.mtvnewsapp.modules;

import android.app.Application;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@link AppModule}.
 *
 */
public final class AppModule$$ModuleAdapter extends ModuleAdapter<AppModule> {
  /**
   * The "members/" prefix marks member-injection keys; the entries mirror the injects list of
   * AppModule.
   */
  private static final String[] INJECTS = {
    "members/com.torranex.mtvnewsapp.MtvNewsApp",
    "members/com.torranex.mtvnewsapp.ui.activities.BaseActivity",
    "members/com.torranex.mtvnewsapp.ui.misc.SplashScreen",
    "members/com.torranex.mtvnewsapp.ui.activities.ShareActivity",
    "members/com.torranex.mtvnewsapp.ui.activities.MainActivity",
    "members/com.torranex.mtvnewsapp.ui.activities.ArticleActivity",
    "members/com.torranex.mtvnewsapp.ui.web.MtvHtmlUrlLoader",
    "members/com.torranex.mtvnewsapp.ui.web.MtvWebView",
    "members/com.torranex.mtvnewsapp.ui.web.MtvWebViewContainer",
    "members/com.torranex.mtvnewsapp.ui.activities.ArticleActivity",
  };

  private static final Class<?>[] STATIC_INJECTIONS = {
  };

  private static final Class<?>[] INCLUDES = {
    UiModule.class,
    DataModule.class,
  };

  public AppModule$$ModuleAdapter() {
    super(AppModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public void getBindings(BindingsGroup map, AppModule module) {
    // This key string must match the one passed to the ProvidesBinding constructor, so that
    // requests for Application resolve to this adapter.
    map.contributeProvidesBinding("android.app.Application", new ProvideApplicationProvidesAdapter(module));
  }

  /**
   * DI binding adapter used by dagger to provide an {@link Application} object
   */
  public static final class ProvideApplicationProvidesAdapter extends ProvidesBinding<Application> implements Provider<Application> {
    private final AppModule module;

    public ProvideApplicationProvidesAdapter(AppModule module) {
      // The module class name and method name identify which provider method backs the binding.
      super("android.app.Application", true, "com.torranex.mtvnewsapp.modules.AppModule", "provideApplication");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Application get() {
      return module.provideApplication();
    }
  }
}
