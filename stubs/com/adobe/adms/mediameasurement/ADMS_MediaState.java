// Stand-in for Adobe's ADMS media measurement SDK, which the registry does not serve: one media
// event (OPEN, MONITOR or CLOSE) with the seconds played and the percent of the length reached.
package com.adobe.adms.mediameasurement;

public class ADMS_MediaState {
    public String mediaEvent;
    public String name;
    public double timePlayed;
    public double percent;

    ADMS_MediaState(String mediaEvent, String name, double timePlayed, double percent) {
        this.mediaEvent = mediaEvent;
        this.name = name;
        this.timePlayed = timePlayed;
        this.percent = percent;
    }
}
