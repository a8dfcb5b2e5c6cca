package com.zalmedex.bento.util;

/**
 * This utility class provides methods for handling numbers
 */
public class NumberUtil {

	/*
	 * Return a random value given the range
	 */
	public static Double random(long number) {
		// Gives a whole number from 0 to number - 1. For example, number 10 gives 0.0 to 9.0, and
		// number 0 always gives 0.0.
		return Math.floor(Math.random() * number);
	}
	
}
