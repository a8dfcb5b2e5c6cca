package com.zalmedex.bento.vo;

/**
 * Contains & manages information for tracking pre-rolls
 */
public class AdTrackingVO {
    /**
     * Both ids are public and unset until assigned, so either may be null.
     */
    public String newAdId;
    public String oldAdId;

}
