/*
 * Javax.inject qualifier kept at runtime, marking an injected binding apart from others of its
 * type.
 */
package com.torranex.mtvnewsapp.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface SeenTutorial {
}
