package com.zalmedex.bento.util;

/**
 * This utility class provides methods for handling numbers
 */
public class NumberUtil {

	/*
	 * Return a random value given the range
	 */
	public static Double random(long number) {
		Double out =  Math.floor(Math.random() * number);
		return out;
	}
	
}
