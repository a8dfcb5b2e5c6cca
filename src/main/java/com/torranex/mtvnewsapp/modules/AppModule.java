/*
 * Root Dagger module that exposes the running MtvNewsApp as the Application dependency and pulls
 * in UiModule and DataModule. It lists the app, the activities and the web view classes that the
 * graph may inject. library = true lets bindings go unused without failing graph validation.
 */
package com.torranex.mtvnewsapp.modules;

import android.app.Application;

import com.torranex.mtvnewsapp.MtvNewsApp;
import com.torranex.mtvnewsapp.ui.activities.ArticleActivity;
import com.torranex.mtvnewsapp.ui.activities.BaseActivity;
import com.torranex.mtvnewsapp.ui.activities.MainActivity;
import com.torranex.mtvnewsapp.ui.activities.ShareActivity;
import com.torranex.mtvnewsapp.ui.misc.SplashScreen;
import com.torranex.mtvnewsapp.ui.web.MtvHtmlUrlLoader;
import com.torranex.mtvnewsapp.ui.web.MtvWebView;
import com.torranex.mtvnewsapp.ui.web.MtvWebViewContainer;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
    includes = {
        UiModule.class,
        DataModule.class
    },
    injects = {
        MtvNewsApp.class,
        BaseActivity.class,
        SplashScreen.class,
        ShareActivity.class,
        MainActivity.class,
        ArticleActivity.class,
        MtvHtmlUrlLoader.class,
        MtvWebView.class,
        MtvWebViewContainer.class,
        ArticleActivity.class
    },
    library = true
)
public final class AppModule {
    // Supplied when the module is built, so the graph can only be created once the application
    // instance exists.
    private final MtvNewsApp app;

    public AppModule(MtvNewsApp application) {
        this.app = application;
    }

    // Returns the same field on every call, so each injected Application is this one MtvNewsApp.
    @Singleton
    @Provides
    Application provideApplication() {
        return app;
    }

}
