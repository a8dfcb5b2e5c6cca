package com.zalmedex.bento.vo;

/**
 * Bento's representation of a playhead.
 *
 */
public class PlayheadVO {
    /**
     * A value of -1 means no playhead is known yet.
     */
    public double absolutePlayhead = -1;
    public double relativePlayhead = -1;
}
