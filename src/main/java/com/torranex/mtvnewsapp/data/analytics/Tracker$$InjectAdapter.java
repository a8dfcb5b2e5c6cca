/*
 * Lets Dagger build Tracker: attach asks the linker for the TrackingService binding,
 * getDependencies reports that binding as a construction dependency, and get calls the Tracker
 * constructor with the resolved service. attach must run before get, since service stays null
 * until then.
 */
package com.torranex.mtvnewsapp.data.analytics;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * DI binding adapter used by dagger to construct a Tracker object
 */
public final class Tracker$$InjectAdapter extends Binding<Tracker> implements Provider<Tracker> {
  private Binding<TrackingService> service;

  public Tracker$$InjectAdapter() {
    super("com.torranex.mtvnewsapp.data.analytics.Tracker", "members/com.torranex.mtvnewsapp.data.analytics.Tracker", true, Tracker.class);
  }

  @Override
  public void attach(Linker linker) {
    service = (Binding<TrackingService>) linker.requestBinding("com.torranex.mtvnewsapp.data.analytics.TrackingService", Tracker.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(service);
  }

  @Override
  public Tracker get() {
    Tracker result = new Tracker(service.get());
    return result;
  }
}
