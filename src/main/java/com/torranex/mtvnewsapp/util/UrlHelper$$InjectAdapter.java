package com.torranex.mtvnewsapp.util;

import com.torranex.mtvnewsapp.data.MtvConfig;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representation for a factory for type <code>UrlHelper </code>.
 */
public final class UrlHelper$$InjectAdapter extends Binding<UrlHelper> implements Provider<UrlHelper> {
  private Binding<MtvConfig> config;

  /**
   * Creates a new binding to {@link UrlHelper }, injecting to {@code com.torranex.mtvnewsapp.data.MtvConfig}.
   */
  public UrlHelper$$InjectAdapter() {
    // Singleton set to true means one UrlHelper is shared across the graph.
    super("com.torranex.mtvnewsapp.util.UrlHelper", "members/com.torranex.mtvnewsapp.util.UrlHelper", true, UrlHelper.class);
  }

  /**
   * Used internally by Dagger to resolve references to other bindings.
   */
  public void attach(Linker linker) {
    // The MtvConfig binding must exist in the graph, or linking fails.
    config = (Binding<MtvConfig>)linker.requestBinding("com.torranex.mtvnewsapp.data.MtvConfig", UrlHelper.class, getClass().getClassLoader());
  }

  /**
   * Used internally by Dagger to collect the complete list of transitive dependencies
   * of this binding.
   */
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(config);
  }

  /**
   * Returns a new {@link UrlHelper }, its dependencies injected.
   */
  public UrlHelper get() {
    // The MtvConfig is resolved here, when the helper is first built.
    UrlHelper result = new UrlHelper(config.get());
    return result;
  }

}
