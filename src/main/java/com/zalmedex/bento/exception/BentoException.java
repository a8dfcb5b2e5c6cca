/*
 * Checked exception that carries only a message, with no cause attached.
 */
package com.zalmedex.bento.exception;

public class BentoException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public BentoException(String message) {
        super(message);
    }
}
