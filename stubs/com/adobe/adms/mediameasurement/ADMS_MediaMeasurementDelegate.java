// Stand-in for Adobe's ADMS media measurement SDK, which the registry does not serve: hears the
// OPEN, MONITOR and CLOSE events of ADMS_MediaMeasurement.
package com.adobe.adms.mediameasurement;

import com.adobe.adms.measurement.ADMS_Measurement;

public interface ADMS_MediaMeasurementDelegate {

    void ADMS_MediaMeasurementMonitor(ADMS_Measurement adms, ADMS_MediaState mediaState);
}
