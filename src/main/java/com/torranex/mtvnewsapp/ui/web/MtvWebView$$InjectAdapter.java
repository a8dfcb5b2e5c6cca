/*
 * Dagger binding that fills the five injected fields of an MtvWebView instance. attach resolves
 * each binding by key, getDependencies lists them all as member dependencies, and injectMembers
 * assigns their current values. MtvWebView calls this from its constructor before it reads config,
 * client or chromeClient.
 */
package com.torranex.mtvnewsapp.ui.web;

import com.torranex.mtvnewsapp.data.MtvConfig;
import com.torranex.mtvnewsapp.util.UrlHelper;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding for {@code com.torranex.mtvnewsapp.ui.web.MtvWebView}
 */
public final class MtvWebView$$InjectAdapter extends Binding<MtvWebView>
        implements MembersInjector<MtvWebView> {

    private Binding<MtvConfig> config;

    private Binding<MtvWebController> controller;

    private Binding<UrlHelper> urlHelper;

    private Binding<MtvWebViewClient> client;

    private Binding<MtvWebChromeClient> chromeClient;

    public MtvWebView$$InjectAdapter() {
        // A null provide key means MtvWebView is never constructed here; the view is inflated
        // elsewhere and only its fields are set.
        super(null, "members/com.torranex.mtvnewsapp.ui.web.MtvWebView", false,
                MtvWebView.class);
    }

    @Override
    public void attach(Linker linker) {
        // Each key string must match the binding key of the field's type; the requiredBy class
        // tells the linker which class asked for it.
        config = (Binding<MtvConfig>) linker.requestBinding("com.torranex.mtvnewsapp.data.MtvConfig",
                MtvWebView.class, getClass().getClassLoader());
        controller = (Binding<MtvWebController>) linker.requestBinding(
                "com.torranex.mtvnewsapp.ui.web.MtvWebController", MtvWebView.class,
                getClass().getClassLoader());
        urlHelper = (Binding<UrlHelper>) linker.requestBinding("com.torranex.mtvnewsapp.util.UrlHelper",
                MtvWebView.class,
                getClass().getClassLoader());
        client = (Binding<MtvWebViewClient>) linker.requestBinding(
                "com.torranex.mtvnewsapp.ui.web.MtvWebViewClient", MtvWebView.class,
                getClass().getClassLoader());
        chromeClient = (Binding<MtvWebChromeClient>) linker.requestBinding(
                "com.torranex.mtvnewsapp.ui.web.MtvWebChromeClient", MtvWebView.class,
                getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
                                Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(config);
        injectMembersBindings.add(controller);
        injectMembersBindings.add(urlHelper);
        injectMembersBindings.add(client);
        injectMembersBindings.add(chromeClient);
    }

    @Override
    public void injectMembers(MtvWebView object) {
        // The controller binding resolves through MtvWebController's singleton adapter, so each
        // view receives the same instance; the others follow their own bindings.
        object.config = config.get();
        object.controller = controller.get();
        object.urlHelper = urlHelper.get();
        object.client = client.get();
        object.chromeClient = chromeClient.get();
    }
}
