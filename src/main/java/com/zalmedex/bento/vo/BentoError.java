package com.zalmedex.bento.vo;

/**
 * Holds information about a non-fatal error caught by Bento.
 *
 */
public class BentoError {
    private String message;
    private String trace;

    /**
     * Stores the message and trace as given; neither is checked for null.
     */
    public BentoError(String msg, String trace) {
        this.message = msg;
        this.trace = trace;
    }

    public String getMessage() {
        return message;
    }

    public String getStackTrace() {
        return trace;
    }
}
