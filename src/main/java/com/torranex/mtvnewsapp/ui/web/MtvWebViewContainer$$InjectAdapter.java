/*
 * Dagger members-injection adapter that fills the config and tracker fields of a container that
 * already exists. attach looks up both bindings by key through the linker, getDependencies reports
 * them so the graph can check them, and injectMembers copies each binding's value into the object.
 * attach must run before injectMembers, because the binding fields start out null.
 */
package com.torranex.mtvnewsapp.ui.web;

import com.torranex.mtvnewsapp.data.MtvConfig;
import com.torranex.mtvnewsapp.data.analytics.Tracker;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger members-injection binding for {@link MtvWebViewContainer}.
 */
public final class MtvWebViewContainer$$InjectAdapter
    extends Binding<MtvWebViewContainer> implements MembersInjector<MtvWebViewContainer> {
  private Binding<MtvConfig> config;
  private Binding<Tracker> tracker;

  public MtvWebViewContainer$$InjectAdapter() {
    // The null provide key and false singleton flag make this binding inject members only; the
    // members key string is what the linker finds it by.
    super(null, "members/com.torranex.mtvnewsapp.ui.web.MtvWebViewContainer", false, MtvWebViewContainer.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    config = (Binding<MtvConfig>) linker.requestBinding("com.torranex.mtvnewsapp.data.MtvConfig", MtvWebViewContainer.class, getClass().getClassLoader());
    tracker = (Binding<Tracker>) linker.requestBinding("com.torranex.mtvnewsapp.data.analytics.Tracker", MtvWebViewContainer.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(config);
    injectMembersBindings.add(tracker);
  }

  @Override
  public void injectMembers(MtvWebViewContainer object) {
    // Each get() call asks the binding for a value at injection time rather than caching it in
    // this adapter.
    object.config = config.get();
    object.tracker = tracker.get();
  }

}
