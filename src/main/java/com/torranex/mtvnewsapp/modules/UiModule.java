/*
 * Provides the UI container plus new web view and chrome clients; none of its methods takes
 * arguments.
 */
package com.torranex.mtvnewsapp.modules;

import com.torranex.mtvnewsapp.ui.AppContainer;
import com.torranex.mtvnewsapp.ui.web.MtvWebChromeClient;
import com.torranex.mtvnewsapp.ui.web.MtvWebViewClient;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module(
    complete = false,
    library = true
)
public final class UiModule {

    @Singleton
    @Provides
    AppContainer provideAppContainer() {
        // Returns the shared DEFAULT constant, so every injection site gets the same container.
        return AppContainer.DEFAULT;
    }

    // The web clients are unscoped: each web view keeps its own listener on them.
    @Provides
    MtvWebViewClient provideMtvWebViewClient() {
        return new MtvWebViewClient();
    }

    @Provides
    MtvWebChromeClient provideMtvWebChromeClient() {
        return new MtvWebChromeClient();
    }
}
