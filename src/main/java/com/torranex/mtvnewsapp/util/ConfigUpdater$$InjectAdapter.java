package com.torranex.mtvnewsapp.util;

import android.app.Application;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * A binding representation for a factory for type <code>ConfigUpdater </code>.
 */
public final class ConfigUpdater$$InjectAdapter extends Binding<ConfigUpdater> implements Provider<ConfigUpdater> {
  private Binding<Application> app;

  private Binding<OkHttpClient> client;

  /**
   * Creates a new binding to {@link ConfigUpdater }, injecting to {@code android.app.Application} and {@code okhttp3.OkHttpClient}.
   */
  public ConfigUpdater$$InjectAdapter() {
    // Arguments are the provider key, the members key, singleton set to true, and the bound class.
    super("com.torranex.mtvnewsapp.util.ConfigUpdater", "members/com.torranex.mtvnewsapp.util.ConfigUpdater", true, ConfigUpdater.class);
  }

  /**
   * Used internally by Dagger to resolve references to other bindings.
   */
  public void attach(Linker linker) {
    // Both keys must match the bindings the object graph exposes, or linking fails when the graph
    // is validated.
    app = (Binding<Application>)linker.requestBinding("android.app.Application", ConfigUpdater.class, getClass().getClassLoader());
    client = (Binding<OkHttpClient>)linker.requestBinding("okhttp3.OkHttpClient", ConfigUpdater.class, getClass().getClassLoader());
  }

  /**
   * Used internally by Dagger to collect the complete list of transitive dependencies
   * of this binding.
   */
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only constructor dependencies are listed; the class has no injected fields.
    getBindings.add(app);
    getBindings.add(client);
  }

  /**
   * Returns a new {@link ConfigUpdater }, its dependencies injected.
   */
  public ConfigUpdater get() {
    // The singleton flag passed to super makes Dagger cache this instance, so get runs at most
    // once per graph.
    ConfigUpdater result = new ConfigUpdater(app.get(), client.get());
    return result;
  }

}
