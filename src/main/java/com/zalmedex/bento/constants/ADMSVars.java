package com.zalmedex.bento.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Adobe variables used by the measurement instance.
 */
public class ADMSVars {

    // Added to the events of every page view
    public static final String CLICK_EVENT = "event1";

    // Media open and heartbeat data: Adobe variable -> key of the formatted data
    private static final Map<String, String> OPEN = new HashMap<String, String>() {{
        // The same key on both sides is fine: the left side names the Adobe variable, the right
        // side the key it is read from.
        put("pageName", "pageName");
        put("events", "events");
        put("products", "products");
        put("eVar20", "guid");
        put("eVar21", "franchise");
        put("eVar22", "mtvnOwner");
        put("eVar23", "videoTitle");
        put("eVar24", "playlistTitle");
        put("eVar25", "segmentName");
        put("eVar26", "vmnUUID");
        put("eVar27", "playlistId");
        put("eVar28", "applicationName");
        put("eVar29", "mediaTitle");
    }};

    // Variables the media module sets from its context data, so page and link data skip them
    private static final Map<String, String> RESERVED = new HashMap<String, String>() {{
        // Two variables may read the same context key, as eVar33 and prop50 both do.
        put("eVar33", "a.media.name");
        put("prop50", "a.media.name");
        put("eVar56", "a.media.segment");
    }};

    /**
     * Returns the shared static map itself, so callers must not put into it.
     */
    public static Map<String, String> OPEN_MAP() {
        return OPEN;
    }

    public static Map<String, String> RESERVED_MAP() {
        return RESERVED;
    }
}
