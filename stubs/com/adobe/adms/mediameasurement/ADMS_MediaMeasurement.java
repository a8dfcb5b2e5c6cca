// Stand-in for Adobe's ADMS media measurement SDK, which the registry does not serve: follows one
// open media, tells the delegate of each change and queues media hits on ADMS_Measurement.
package com.adobe.adms.mediameasurement;

import com.adobe.adms.measurement.ADMS_Measurement;

import java.util.Hashtable;

public class ADMS_MediaMeasurement {
    private static final ADMS_MediaMeasurement instance = new ADMS_MediaMeasurement();

    public ADMS_MediaMeasurementDelegate delegate;
    public Hashtable<String, Object> contextDataMapping;
    public String trackVars = "";
    public String trackEvents = "";

    private String name;
    private double length;
    private double timePlayed;
    private double percent;
    private double playFrom = -1;
    private boolean monitoring;

    public static ADMS_MediaMeasurement sharedInstance() {
        return instance;
    }

    /**
     * playerName is ignored in this stub, while Adobe's SDK reports it with the media hits.
     */
    public void open(String name, double length, String playerName) {
        this.name = name;
        this.length = length;
        timePlayed = 0;
        percent = 0;
        playFrom = -1;
        tell("OPEN");
    }

    public void play(String name, double offset) {
        if (isOpen(name)) {
            playFrom = offset;
            percent = offset * 100 / length;
            monitor();
        }
    }

    public void stop(String name, double offset) {
        if (isOpen(name) && playFrom >= 0) {
            timePlayed += offset - playFrom;
            playFrom = -1;
            percent = offset * 100 / length;
            monitor();
        }
    }

    public void close(String name) {
        if (isOpen(name)) {
            tell("CLOSE");
            this.name = null;
        }
    }

    // A media hit: the variables named in trackVars and the events in trackEvents, as a link hit
    // of type "m" named after the media.
    public void track(String name) {
        ADMS_Measurement adms = ADMS_Measurement.sharedInstance(null);
        Hashtable<String, Object> contextData = new Hashtable<String, Object>();
        contextData.put("a.media.name", name);
        contextData.put("a.media.timePlayed", timePlayed);
        adms.setLinkTrackVars(trackVars);
        adms.setLinkTrackEvents(trackEvents);
        adms.trackLink("", "m", name, contextData, null);
    }

    private boolean isOpen(String name) {
        return this.name != null && this.name.equals(name);
    }

    // A delegate that stops or plays the media while it hears MONITOR gets no second MONITOR.
    private void monitor() {
        if (!monitoring) {
            monitoring = true;
            try {
                tell("MONITOR");
            } finally {
                monitoring = false;
            }
        }
    }

    private void tell(String mediaEvent) {
        delegate.ADMS_MediaMeasurementMonitor(ADMS_Measurement.sharedInstance(null),
                new ADMS_MediaState(mediaEvent, name, timePlayed, percent));
    }
}
