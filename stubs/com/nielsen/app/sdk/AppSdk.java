// Stand-in for Nielsen's App SDK, which the registry does not serve: it checks its input and keeps
// the player state, telling the notifier of each change; nothing is sent anywhere.
package com.nielsen.app.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each call from play to userOptOut returns null when the constructor found appName, appVersion,
 * appId or sfCode empty, or when the call's own input fails a check, with the reason left in
 * getLastError; otherwise it returns this. Only the constructor, play, suspend, userOptOut and a
 * stop while playing pass an event to the notifier.
 */
public class AppSdk {
    private static final int EVENT_STARTED = 1;
    private static final int EVENT_PLAYING = 2;
    private static final int EVENT_STOPPED = 3;
    private static final int EVENT_SUSPENDED = 4;
    private static final int EVENT_OPT_OUT = 5;

    private final IAppNotifier notifier;
    private String appId = "";
    private boolean valid;
    private String lastError = "";
    private String state = "idle";
    private String channelName;
    private JSONObject metadata;
    private String id3;
    private long playhead;
    private boolean optedOut;

    public AppSdk(Context context, String config, IAppNotifier notifier) {
        this.notifier = notifier;
        try {
            JSONObject json = new JSONObject(config);
            appId = json.optString("appId");
            valid = json.optString("appName").length() > 0
                    && json.optString("appVersion").length() > 0
                    && appId.length() > 0 && json.optString("sfCode").length() > 0;
            if (valid) {
                tell(EVENT_STARTED, "started");
            } else {
                lastError = "config needs appName, appVersion, appId and sfCode";
            }
        } catch (JSONException e) {
            lastError = "config is not JSON: " + e.getMessage();
        }
    }

    public boolean isValid() {
        return valid;
    }

    public String getLastError() {
        return lastError;
    }

    public AppSdk play(String channelJson) {
        if (!valid) {
            return null;
        }
        JSONObject channel = parse(channelJson);
        if (channel == null) {
            return null;
        }
        channelName = channel.optString("channelName");
        if (channelName.length() == 0) {
            return fail("play needs a channelName");
        }
        state = "playing";
        return tell(EVENT_PLAYING, "playing " + channelName);
    }

    public AppSdk loadMetadata(String metadataJson) {
        if (!valid) {
            return null;
        }
        JSONObject json = parse(metadataJson);
        if (json == null) {
            return null;
        }
        if (!json.has("dataSrc")) {
            return fail("metadata needs a dataSrc");
        }
        metadata = json;
        return this;
    }

    public AppSdk sendID3(String id3) {
        if (!valid) {
            return null;
        }
        if (id3.length() == 0) {
            return fail("sendID3 needs an ID3 frame");
        }
        this.id3 = id3;
        return this;
    }

    public AppSdk setPlayheadPosition(long seconds) {
        if (!valid) {
            return null;
        }
        if (!"playing".equals(state)) {
            return fail("setPlayheadPosition while " + state);
        }
        if (seconds < 0) {
            return fail("setPlayheadPosition needs seconds >= 0, not " + seconds);
        }
        playhead = seconds;
        return this;
    }

    public AppSdk stop() {
        if (!valid) {
            return null;
        }
        if ("playing".equals(state)) {
            state = "stopped";
            tell(EVENT_STOPPED, "stopped at " + playhead);
        }
        return this;
    }

    public AppSdk suspend() {
        if (!valid) {
            return null;
        }
        state = "suspended";
        return tell(EVENT_SUSPENDED, "suspended");
    }

    // The opt-out page answers with a url starting with "nielsen" that ends in "1" to opt out or
    // "0" to opt back in.
    public AppSdk userOptOut(String url) {
        if (!valid) {
            return null;
        }
        if (!url.startsWith("nielsen") || !(url.endsWith("0") || url.endsWith("1"))) {
            return fail("userOptOut does not know the url " + url);
        }
        optedOut = url.endsWith("1");
        return tell(EVENT_OPT_OUT, optedOut ? "opted out" : "opted in");
    }

    public String userOptOutURLString() {
        // The address is built from appId under a fixed host, whereas Nielsen's SDK gives the
        // address of its own opt-out page.
        return "https://optout.example/app/" + appId;
    }

    private JSONObject parse(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            lastError = "not JSON: " + json;
            return null;
        }
    }

    private AppSdk fail(String error) {
        lastError = error;
        return null;
    }

    private AppSdk tell(int eventCode, String info) {
        notifier.onAppSdkEvent(System.currentTimeMillis(), eventCode, info);
        return this;
    }
}
