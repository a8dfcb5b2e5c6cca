/*
 * Connects the SplashScreen members injection to the BooleanPreference qualified by SeenTutorial.
 * attach resolves that binding through the linker, and getDependencies reports it so it gets
 * linked. injectMembers then copies the value into the view. attach has to run before
 * injectMembers, or the binding field is still null.
 */
package com.torranex.mtvnewsapp.ui.misc;

import com.torranex.mtvnewsapp.data.prefs.BooleanPreference;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger members injector that supplies the {@code SeenTutorial} preference to {@link SplashScreen}.
 */
public final class SplashScreen$$InjectAdapter extends Binding<SplashScreen> implements MembersInjector<SplashScreen> {
    private Binding<BooleanPreference> seenTutorial;

    public SplashScreen$$InjectAdapter() {
        // The key names the members-injection binding for SplashScreen.
        super(null, "members/com.torranex.mtvnewsapp.ui.misc.SplashScreen", false, SplashScreen.class);
    }

    @Override
    public void attach(Linker linker) {
      seenTutorial = (Binding<BooleanPreference>) linker.requestBinding("@com.torranex.mtvnewsapp.data.SeenTutorial()/com.torranex.mtvnewsapp.data.prefs.BooleanPreference", SplashScreen.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
       injectMembersBindings.add(seenTutorial);
    }

    @Override
    public void injectMembers(SplashScreen object) {
        // This writes the package-private field directly, so seenTutorial in SplashScreen cannot
        // be made private.
        object.seenTutorial = seenTutorial.get();
    }
}
