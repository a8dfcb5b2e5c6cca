// Stand-in for Adobe's ADMS measurement SDK, which the registry does not serve: keeps the variables
// set on it and queues each hit as "name=value&..." text; with no server, hits stay queued.
package com.adobe.adms.measurement;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ADMS_Measurement {
    private static final String TAG = "ADMS_Measurement";
    private static final ADMS_Measurement instance = new ADMS_Measurement();

    // Per-hit variables by the names the callers use (pageName, channel, eVar5, prop10, events...).
    private final Map<String, String> vars = new TreeMap<String, String>();
    private String linkTrackVars = "";
    private String linkTrackEvents = "";
    private final Hashtable<String, Object> persistentContextData = new Hashtable<String, Object>();
    private final List<String> queue = new ArrayList<String>();

    private String reportSuite;
    private String trackingServer;
    private String visitorID;
    private String charSet;
    private String currencyCode;
    private boolean debugLogging;
    private boolean ssl;
    private boolean offlineTracking;
    private int sessionTimeout;
    private int offlineHitLimit;

    public static ADMS_Measurement sharedInstance(Context context) {
        return instance;
    }

    public void configureMeasurement(String reportSuite, String trackingServer) {
        this.reportSuite = reportSuite;
        this.trackingServer = trackingServer;
    }

    public void setTrackingServer(String trackingServer) {
        this.trackingServer = trackingServer;
    }

    public void setVisitorID(String visitorID) {
        this.visitorID = visitorID;
    }

    public void setCharSet(String charSet) {
        this.charSet = charSet;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDebugLogging(boolean debugLogging) {
        this.debugLogging = debugLogging;
    }

    public void setSSL(boolean ssl) {
        this.ssl = ssl;
    }

    public void setOfflineTrackingEnabled(boolean offlineTracking) {
        this.offlineTracking = offlineTracking;
    }

    public void setLifecycleSessionTimeout(int sessionTimeout) {
        this.sessionTimeout = sessionTimeout;
    }

    // The queue keeps at most this many hits, dropping the oldest.
    public void setOfflineHitLimit(int offlineHitLimit) {
        this.offlineHitLimit = offlineHitLimit;
    }

    // Clears the per-hit variables; settings, visitor id and queued hits stay.
    public void clearVars() {
        vars.clear();
        linkTrackVars = "";
        linkTrackEvents = "";
    }

    private void setVar(String name, String value) {
        if (value == null || value.length() == 0) {
            vars.remove(name);
        } else {
            vars.put(name, value);
        }
    }

    public void setProp(int index, String value) {
        setVar("prop" + index, value);
    }

    public void setEvar(int index, String value) {
        setVar("eVar" + index, value);
    }

    public void setListVar(int index, String value) {
        setVar("list" + index, value);
    }

    public void setHier(int index, String value) {
        setVar("hier" + index, value);
    }

    public void setAppState(String value) {
        setVar("pageName", value);
    }

    public void setChannel(String value) {
        setVar("channel", value);
    }

    public void setAppSection(String value) {
        setVar("appSection", value);
    }

    public void setEvents(String value) {
        setVar("events", value);
    }

    public void setProducts(String value) {
        setVar("products", value);
    }

    public void setCampaign(String value) {
        setVar("campaign", value);
    }

    // For link hits: when set, only the variables named here (comma separated) go into the hit,
    // with linkTrackEvents as its events.
    public void setLinkTrackVars(String value) {
        linkTrackVars = value;
    }

    public void setLinkTrackEvents(String value) {
        linkTrackEvents = value;
    }

    public String getAppState() {
        return vars.get("pageName");
    }

    public String getChannel() {
        return vars.get("channel");
    }

    public String getEvar(int index) {
        return vars.get("eVar" + index);
    }

    // Nothing here sets persistent context data, so it stays empty.
    public Hashtable<String, Object> getPersistentContextData() {
        return persistentContextData;
    }

    public void track() {
        track(null);
    }

    public void track(Hashtable<String, Object> contextData) {
        queue(compose(new StringBuilder(), null, contextData));
    }

    /**
     * The variables argument is ignored here, whereas in Adobe's SDK it sets variables for this
     * one hit.
     */
    public void trackLink(String linkURL, String linkType, String linkName,
            Hashtable<String, Object> contextData, Hashtable<String, Object> variables) {
        StringBuilder hit = new StringBuilder();
        append(hit, "linkType", linkType);
        append(hit, "linkName", linkName);
        append(hit, "linkURL", linkURL);
        List<String> only = null;
        if (linkTrackVars != null && linkTrackVars.length() > 0) {
            only = Arrays.asList(linkTrackVars.split(","));
            append(hit, "events", linkTrackEvents);
        }
        queue(compose(hit, only, contextData));
    }

    // Variables in name order (only those named, when a list is given), the visitor id, then the
    // context data in key order.
    private String compose(StringBuilder hit, List<String> only,
            Hashtable<String, Object> contextData) {
        for (Map.Entry<String, String> entry : vars.entrySet()) {
            if (only == null || only.contains(entry.getKey())) {
                append(hit, entry.getKey(), entry.getValue());
            }
        }
        append(hit, "visitorID", visitorID);
        if (contextData != null) {
            Map<String, Object> sorted = new TreeMap<String, Object>(contextData);
            for (Map.Entry<String, Object> entry : sorted.entrySet()) {
                append(hit, entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return hit.toString();
    }

    private static void append(StringBuilder hit, String name, String value) {
        if (value != null && value.length() > 0) {
            hit.append(hit.length() > 0 ? "&" : "").append(name).append('=').append(value);
        }
    }

    /**
     * Hits are only kept in memory and never sent, while Adobe's SDK sends them to the tracking
     * server. Offline tracking, SSL and session timeout are stored here but never used.
     */
    private void queue(String hit) {
        queue.add(hit);
        if (offlineHitLimit > 0 && queue.size() > offlineHitLimit) {
            queue.remove(0);
        }
        if (debugLogging) {
            Log.d(TAG, "Queued hit: " + hit);
        }
    }

    public int getTrackingQueueSize() {
        return queue.size();
    }

    public void clearTrackingQueue() {
        queue.clear();
    }

    // Lifecycle metrics are not measured by this stand-in.
    public void startActivity(Activity activity) {
    }

    public void stopActivity() {
    }
}
