/*
 * Plain holder of one ad request's parameters and the view group meant to hold the ad, with every
 * field public.
 */
package com.zalmedex.bento.vo;

import android.view.ViewGroup;

/**
 * DoubleClickStaticAdWebView configuration
 *
 */
public class DoubleClickParamVO {
    public String size;
    public boolean isDfp;
    public String keyValues="";
    public String sections="";
    public String dfpData="";
    /**
     * Both static sizes default to -1 until a caller sets them.
     */
    public int staticWidth = -1;
    public int staticHeight = -1;

    public int slot;
    public ViewGroup layout; //layout to hold ad
}
