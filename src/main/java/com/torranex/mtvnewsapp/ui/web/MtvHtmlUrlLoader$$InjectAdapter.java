/*
 * Dagger binding that fills the injected field of an existing MtvHtmlUrlLoader: attach looks up
 * the UrlHelper binding, getDependencies reports it, and injectMembers copies its value into the
 * object.
 */
package com.torranex.mtvnewsapp.ui.web;

import com.torranex.mtvnewsapp.util.UrlHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@code com.torranex.mtvnewsapp.ui.web.MtvHtmlUrlLoader}
 */
public final class MtvHtmlUrlLoader$$InjectAdapter extends Binding<MtvHtmlUrlLoader>
        implements MembersInjector<MtvHtmlUrlLoader> {

    private Binding<UrlHelper> urlHelper;

    public MtvHtmlUrlLoader$$InjectAdapter() {
        // The null provide key means this binding can only inject members into an instance made
        // elsewhere, never construct one; false marks it non-singleton.
        super(null, "members/com.torranex.mtvnewsapp.ui.web.MtvHtmlUrlLoader", false,
                MtvHtmlUrlLoader.class);
    }

    @Override
    public void attach(Linker linker) {
        urlHelper = (Binding<UrlHelper>) linker.requestBinding("com.torranex.mtvnewsapp.util.UrlHelper",
                MtvHtmlUrlLoader.class,
                getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
                                Set<Binding<?>> injectMembersBindings) {
        // Listed as a members dependency because it is only used by injectMembers, not by
        // construction.
        injectMembersBindings.add(urlHelper);
    }

    @Override
    public void injectMembers(MtvHtmlUrlLoader object) {
        object.urlHelper = urlHelper.get();
    }
}
