/*
 * Mutable holder of a content-end flag and an item index starting at 0.
 */
package com.zalmedex.bento.vo;

/**
 * Freewheel metadata.
 *
 */
public class FreewheelVO {
    public Boolean hasContentEnd = false;
    public int currentItem = 0;
}
