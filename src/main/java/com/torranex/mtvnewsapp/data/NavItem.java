package com.torranex.mtvnewsapp.data;

/**
 * navigation item read from gonative config.
 */
public class NavItem {
    public String label;
    public String url;
    /**
     * Stays null when no title rule matches the url.
     */
    public String title; // the short title, null if no title rule matches the url.
}
