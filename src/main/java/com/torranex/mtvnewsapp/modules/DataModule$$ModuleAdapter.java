/*
 * Registers DataModule's seven provider methods with the object graph, one binding object each,
 * keyed by type name with any qualifier annotation in front. When the graph links, each binding's
 * attach asks the Linker for the bindings of its method's parameters, and getDependencies reports
 * them; get then reads those values and calls the module method. The bindings chain:
 * TrackingService needs MtvConfig, which needs Application and Gson, so the first request for the
 * tracker also loads the config. All seven are marked as singletons.
 */
package com.torranex.mtvnewsapp.modules;

import android.app.Application;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.torranex.mtvnewsapp.data.MtvConfig;
import com.torranex.mtvnewsapp.data.analytics.TrackingService;
import com.torranex.mtvnewsapp.data.prefs.BooleanPreference;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * A manifest of {@link DataModule}.
 */
public final class DataModule$$ModuleAdapter extends ModuleAdapter<DataModule> {
  /**
   * Empty, so this module declares no injection entry points and only adds bindings.
   */
  private static final String[] INJECTS = {};
  /**
   * No class gets static field injection from this module.
   */
  private static final Class<?>[] STATIC_INJECTIONS = {};
  /**
   * Empty, so DataModule brings in no other modules.
   */
  private static final Class<?>[] INCLUDES = {};
  public DataModule$$ModuleAdapter() {
    // Flags as in DataModule's annotation: complete = false, library = true.
    super(DataModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  // Included modules are created here, because only AppModule is handed to the graph.
  @Override protected DataModule newModule() {
    return new DataModule();
  }

  /**
   * Every binding is a singleton; the two BooleanPreference keys carry their qualifiers.
   */
  @Override public void getBindings(BindingsGroup map, DataModule module) {
    // An unqualified key is just the fully qualified type name.
    map.contributeProvidesBinding("android.content.SharedPreferences", new ProvideSharedPreferencesProvidesAdapter(module));
    // A qualifier puts "@annotation()/" before the type, so the two BooleanPreference bindings
    // have separate keys and separate instances.
    map.contributeProvidesBinding("@com.torranex.mtvnewsapp.data.FirstLaunch()/com.torranex.mtvnewsapp.data.prefs.BooleanPreference", new ProvideFirstLaunchProvidesAdapter(module));
    map.contributeProvidesBinding("@com.torranex.mtvnewsapp.data.SeenTutorial()/com.torranex.mtvnewsapp.data.prefs.BooleanPreference", new ProvideSeenTutorialProvidesAdapter(module));
    map.contributeProvidesBinding("okhttp3.OkHttpClient", new ProvideOkHttpClientProvidesAdapter(module));
    map.contributeProvidesBinding("com.google.gson.Gson", new ProvideGsonProvidesAdapter(module));
    map.contributeProvidesBinding("com.torranex.mtvnewsapp.data.MtvConfig", new ProvideMtvConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.torranex.mtvnewsapp.data.analytics.TrackingService", new ProvideTrackingServiceProvidesAdapter(module));
  }

  /**
   * Each adapter pairs one module method with the Binding objects for that method's parameters.
   */
  public static final class ProvideSharedPreferencesProvidesAdapter extends ProvidesBinding<SharedPreferences> implements Provider<SharedPreferences> {
    private final DataModule module;
    /**
     * Stays null until attach runs, so get works only after the graph has linked this binding.
     */
    private Binding<Application> app;

    public ProvideSharedPreferencesProvidesAdapter(DataModule module) {
      // IS_SINGLETON lets the graph keep the first result and hand it to every later request; the
      // last two strings name the providing class and method in the binding's description.
      super("android.content.SharedPreferences", IS_SINGLETON, "com.torranex.mtvnewsapp.modules.DataModule", "provideSharedPreferences");
      this.module = module;
      // A library binding is not reported when nothing in the graph uses it, matching library =
      // true on the module.
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // DataModule does not provide Application, so another module in the graph must; this gap is
      // why the module is marked incomplete.
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the binding lets the graph check that it exists before get is ever called.
      getBindings.add(app);
    }

    @Override
    public SharedPreferences get() {
      // Because the binding is a singleton, the graph reaches this call once and reuses the
      // preferences it returns.
      return module.provideSharedPreferences(app.get());
    }
  }

  public static final class ProvideFirstLaunchProvidesAdapter extends ProvidesBinding<BooleanPreference> implements Provider<BooleanPreference> {
    private final DataModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideFirstLaunchProvidesAdapter(DataModule module) {
      super("@com.torranex.mtvnewsapp.data.FirstLaunch()/com.torranex.mtvnewsapp.data.prefs.BooleanPreference", IS_SINGLETON, "com.torranex.mtvnewsapp.modules.DataModule", "provideFirstLaunch");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Both qualified preference bindings request the same unqualified SharedPreferences key, so
      // they share one preferences instance.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public BooleanPreference get() {
      return module.provideFirstLaunch(preferences.get());
    }
  }

  public static final class ProvideSeenTutorialProvidesAdapter extends ProvidesBinding<BooleanPreference> implements Provider<BooleanPreference> {
    private final DataModule module;
    private Binding<SharedPreferences> preferences;

    public ProvideSeenTutorialProvidesAdapter(DataModule module) {
      super("@com.torranex.mtvnewsapp.data.SeenTutorial()/com.torranex.mtvnewsapp.data.prefs.BooleanPreference", IS_SINGLETON, "com.torranex.mtvnewsapp.modules.DataModule", "provideSeenTutorial");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      // Same link as the first_launch adapter; only the module method it calls differs.
      preferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(preferences);
    }

    @Override
    public BooleanPreference get() {
      return module.provideSeenTutorial(preferences.get());
    }
  }

  /**
   * provideOkHttpClient takes no parameters, so there is nothing to attach and no dependencies to
   * report.
   */
  public static final class ProvideOkHttpClientProvidesAdapter extends ProvidesBinding<OkHttpClient> implements Provider<OkHttpClient> {
    private final DataModule module;

    public ProvideOkHttpClientProvidesAdapter(DataModule module) {
      super("okhttp3.OkHttpClient", IS_SINGLETON, "com.torranex.mtvnewsapp.modules.DataModule", "provideOkHttpClient");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public OkHttpClient get() {
      return module.provideOkHttpClient();
    }
  }

  /**
   * Like the OkHttpClient adapter, this has no parameters to link.
   */
  public static final class ProvideGsonProvidesAdapter extends ProvidesBinding<Gson> implements Provider<Gson> {
    private final DataModule module;

    public ProvideGsonProvidesAdapter(DataModule module) {
      super("com.google.gson.Gson", IS_SINGLETON, "com.torranex.mtvnewsapp.modules.DataModule", "provideGson");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Gson get() {
      return module.provideGson();
    }
  }

  public static final class ProvideMtvConfigProvidesAdapter extends ProvidesBinding<MtvConfig> implements Provider<MtvConfig> {
    private final DataModule module;
    private Binding<Application> app;
    /**
     * This is the same Gson singleton that has the MtvConfig deserializer registered.
     */
    private Binding<Gson> gson;

    public ProvideMtvConfigProvidesAdapter(DataModule module) {
      super("com.torranex.mtvnewsapp.data.MtvConfig", IS_SINGLETON, "com.torranex.mtvnewsapp.modules.DataModule", "provideMtvConfig");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      app = (Binding<Application>) linker.requestBinding("android.app.Application", DataModule.class, getClass().getClassLoader());
      gson = (Binding<Gson>) linker.requestBinding("com.google.gson.Gson", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(app);
      getBindings.add(gson);
    }

    @Override
    public MtvConfig get() {
      // This call reads the downloaded or bundled config from storage, so the first request for
      // MtvConfig, or for TrackingService, does file I/O on the calling thread.
      return module.provideMtvConfig(app.get(), gson.get());
    }
  }

  public static final class ProvideTrackingServiceProvidesAdapter extends ProvidesBinding<TrackingService> implements Provider<TrackingService> {
    private final DataModule module;
    /**
     * Linking to MtvConfig means that creating the tracker loads the config first.
     */
    private Binding<MtvConfig> config;

    public ProvideTrackingServiceProvidesAdapter(DataModule module) {
      super("com.torranex.mtvnewsapp.data.analytics.TrackingService", IS_SINGLETON, "com.torranex.mtvnewsapp.modules.DataModule", "provideTrackingService");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public void attach(Linker linker) {
      config = (Binding<MtvConfig>) linker.requestBinding("com.torranex.mtvnewsapp.data.MtvConfig", DataModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(config);
    }

    @Override
    public TrackingService get() {
      // The resolved config goes to the module, which builds the tracker around the Bento
      // singleton.
      return module.provideTrackingService(config.get());
    }
  }
}
