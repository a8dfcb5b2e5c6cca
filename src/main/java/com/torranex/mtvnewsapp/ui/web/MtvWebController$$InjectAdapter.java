/*
 * Dagger binding that provides MtvWebController by constructor injection: attach resolves
 * UrlHelper and get passes it to the constructor.
 */
package com.torranex.mtvnewsapp.ui.web;

import com.torranex.mtvnewsapp.util.UrlHelper;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for {@code com.torranex.mtvnewsapp.ui.web.MtvWebController}
 */
public final class MtvWebController$$InjectAdapter extends Binding<MtvWebController>
        implements Provider<MtvWebController> {

    private Binding<UrlHelper> urlHelper;

    public MtvWebController$$InjectAdapter() {
        // Unlike the member-only adapters, this one has a provide key so it can create instances,
        // and true marks it a singleton, matching the class's @Singleton.
        super("com.torranex.mtvnewsapp.ui.web.MtvWebController",
                "members/com.torranex.mtvnewsapp.ui.web.MtvWebController", true,
                MtvWebController.class);
    }

    @Override
    public void attach(Linker linker) {
        urlHelper = (Binding<UrlHelper>) linker.requestBinding("com.torranex.mtvnewsapp.util.UrlHelper",
                MtvWebController.class,
                getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
                                Set<Binding<?>> injectMembersBindings) {
        // Recorded as a get dependency because UrlHelper is needed to construct the object.
        getBindings.add(urlHelper);
    }

    @Override
    public MtvWebController get() {
        MtvWebController result = new MtvWebController(urlHelper.get());
        return result;
    }
}
