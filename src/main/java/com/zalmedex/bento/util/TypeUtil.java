package com.zalmedex.bento.util;

/**
 * This utility class handles type generically
 *
 * @{TypeUtil}
 */
public class TypeUtil {

	private TypeUtil() {}

	/*
	 * Generic method that  returns base if its not null otherwise, returns the defaultValue
	 */
	public static <T> T withDefault(T base, T defaultValue) {
		// Only null falls back to the default. Empty strings or zero are returned as they are.
		return base != null ? base : defaultValue;
	}

	
}
