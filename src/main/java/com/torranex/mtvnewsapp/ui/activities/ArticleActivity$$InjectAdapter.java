/*
 * Wires Dagger's runtime injection for ArticleActivity. attach looks up a binding for MtvConfig
 * and a members-only binding for ScreenshotDetectingActivity, and getDependencies reports both.
 * injectMembers sets the config field and then lets the superclass binding fill the inherited
 * fields. Both bindings are null until attach runs, so it must come before get or injectMembers.
 */
package com.torranex.mtvnewsapp.ui.activities;

import com.torranex.mtvnewsapp.data.MtvConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Bindings for {link com.torranex.mtvnewsapp.ui.activities.ArticleActivity}
 */
public final class ArticleActivity$$InjectAdapter extends Binding<ArticleActivity> implements Provider<ArticleActivity>, MembersInjector<ArticleActivity> {
  private Binding<MtvConfig> config;
  private Binding<ScreenshotDetectingActivity> supertype;

  public ArticleActivity$$InjectAdapter() {
    super("com.torranex.mtvnewsapp.ui.activities.ArticleActivity", "members/com.torranex.mtvnewsapp.ui.activities.ArticleActivity", NOT_SINGLETON, ArticleActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    // The Linker finds each binding by its string key, so this key must name the MtvConfig type
    // exactly.
    config = (Binding<MtvConfig>) linker.requestBinding("com.torranex.mtvnewsapp.data.MtvConfig", ArticleActivity.class, getClass().getClassLoader());
    // The members-prefixed key asks only for field injection of the superclass, not for a provider
    // of that type.
    supertype = (Binding<ScreenshotDetectingActivity>) linker.requestBinding("members/com.torranex.mtvnewsapp.ui.activities.ScreenshotDetectingActivity", ArticleActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both go into the members set because the no-argument constructor needs nothing, which leaves
    // getBindings empty.
    injectMembersBindings.add(config);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ArticleActivity get() {
    ArticleActivity result = new ArticleActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ArticleActivity object) {
    object.config = config.get();
    supertype.injectMembers(object);
  }

}
