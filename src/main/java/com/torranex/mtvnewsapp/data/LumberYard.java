package com.torranex.mtvnewsapp.data;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Injected into MtvNewsApp; nothing reads from it yet.
 */
@Singleton
public final class LumberYard {
    /**
     * Dagger builds the one instance through this package-private constructor.
     */
    @Inject
    LumberYard() {
    }
}
