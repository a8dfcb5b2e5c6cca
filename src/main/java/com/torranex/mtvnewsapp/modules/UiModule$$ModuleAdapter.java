/*
 * Registers UiModule's three providers with the object graph. None of them has parameters, so
 * unlike DataModule's adapters they need no attach or getDependencies, and get calls the module
 * method directly. The AppContainer binding is a singleton; the two web client bindings are not,
 * so each request gets a new client.
 */
package com.torranex.mtvnewsapp.modules;

import com.torranex.mtvnewsapp.ui.AppContainer;
import com.torranex.mtvnewsapp.ui.web.MtvWebChromeClient;
import com.torranex.mtvnewsapp.ui.web.MtvWebViewClient;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manifest of {@link UiModule}.
 */
public final class UiModule$$ModuleAdapter extends ModuleAdapter<UiModule> {
  /**
   * Empty, so the module declares no injection entry points.
   */
  private static final String[] INJECTS = {};
  /**
   * No class gets static field injection from this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {};
  /**
   * UiModule brings in no other modules.
   */
  private static final Class<?>[] INCLUDES = {};
  public UiModule$$ModuleAdapter() {
    // Flags as in UiModule's annotation: complete = false, library = true.
    super(UiModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  // Included modules are created here, because only AppModule is handed to the graph.
  @Override protected UiModule newModule() {
    return new UiModule();
  }

  /**
   * Every key here is a plain fully qualified type name with no qualifier.
   */
  @Override public void getBindings(BindingsGroup map, UiModule module) {
    map.contributeProvidesBinding("com.torranex.mtvnewsapp.ui.AppContainer", new ProvideAppContainerProvidesAdapter(module));
    map.contributeProvidesBinding("com.torranex.mtvnewsapp.ui.web.MtvWebViewClient", new ProvideMtvWebViewClientProvidesAdapter(module));
    map.contributeProvidesBinding("com.torranex.mtvnewsapp.ui.web.MtvWebChromeClient", new ProvideMtvWebChromeClientProvidesAdapter(module));
  }

  public static final class ProvideAppContainerProvidesAdapter extends ProvidesBinding<AppContainer> implements Provider<AppContainer> {
    private final UiModule module;

    public ProvideAppContainerProvidesAdapter(UiModule module) {
      // Marked as a singleton, although provideAppContainer already returns the same constant on
      // each call.
      super("com.torranex.mtvnewsapp.ui.AppContainer", IS_SINGLETON, "com.torranex.mtvnewsapp.modules.UiModule", "provideAppContainer");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public AppContainer get() {
      return module.provideAppContainer();
    }
  }

  public static final class ProvideMtvWebViewClientProvidesAdapter extends ProvidesBinding<MtvWebViewClient> implements Provider<MtvWebViewClient> {
    private final UiModule module;

    public ProvideMtvWebViewClientProvidesAdapter(UiModule module) {
      // NOT_SINGLETON makes the graph call provideMtvWebViewClient again on every request.
      super("com.torranex.mtvnewsapp.ui.web.MtvWebViewClient", NOT_SINGLETON, "com.torranex.mtvnewsapp.modules.UiModule", "provideMtvWebViewClient");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public MtvWebViewClient get() {
      return module.provideMtvWebViewClient();
    }
  }

  public static final class ProvideMtvWebChromeClientProvidesAdapter extends ProvidesBinding<MtvWebChromeClient> implements Provider<MtvWebChromeClient> {
    private final UiModule module;

    public ProvideMtvWebChromeClientProvidesAdapter(UiModule module) {
      // The chrome client is likewise created again for each request.
      super("com.torranex.mtvnewsapp.ui.web.MtvWebChromeClient", NOT_SINGLETON, "com.torranex.mtvnewsapp.modules.UiModule", "provideMtvWebChromeClient");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public MtvWebChromeClient get() {
      return module.provideMtvWebChromeClient();
    }
  }
}
