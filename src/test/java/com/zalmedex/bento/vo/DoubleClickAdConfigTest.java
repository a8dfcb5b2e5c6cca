/*
 * Checks the DoubleClickAdConfig built from ConfigSettings. It covers the key-value string with
 * its version prefix and stored AAM segments, and which device types and ids enable ads. It also
 * checks how a size list picks width and height, and how DFP data is parsed.
 */
package com.zalmedex.bento.vo;

import android.content.Context;

import com.zalmedex.bento.util.StorageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DoubleClickAdConfigTest {

    private static ConfigSettings config(String keyValues) {
        ConfigSettings c = new ConfigSettings();
        c.doubleClickEnabled = true;
        c.applicationID = "app";
        c.deviceType = "tablet";
        c.doubleClickKeyValues = keyValues;
        return c;
    }

    @Test
    public void keyValuesGetTheVersionAndTheStoredAamSegments() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DoubleClickAdConfig ad = new DoubleClickAdConfig(config(""));
        ad.appendAAMSegment(context);
        // With no configured pairs and no stored segments, only the version pairs remain.
        assertEquals("ver=2.0.0;!category=2.0.0", ad.mKeyValues);

        StorageUtil.getInstance(context).setValue("AAMSegments", "segments=8; segments =9;segments=; =5");
        ad = new DoubleClickAdConfig(config("pos=top"));
        ad.appendAAMSegment(context);
        // Stored segments are trimmed, and entries with an empty value or empty name are dropped.
        // The values 8 and 9 are then joined after the configured pos=top.
        assertEquals("ver=2.0.0;!category=2.0.0;pos=top;segments=8,9", ad.mKeyValues);
    }

    @Test
    public void settingsFromConfigAndSizes() {
        ConfigSettings c = config("");
        DoubleClickAdConfig ad = new DoubleClickAdConfig(c);
        assertTrue(ad.mAdEnabled);
        assertEquals("tablet", ad.mDeviceType);
        c.deviceType = "tv";
        // tv is not kept as a device type.
        assertEquals("", new DoubleClickAdConfig(c).mDeviceType);
        c.applicationID = "";
        // An empty application id turns ads off despite doubleClickEnabled.
        assertFalse(new DoubleClickAdConfig(c).mAdEnabled);

        // the widest size that has the height of the first
        ad.setSize("300x250,728x90");
        assertEquals(300, ad.mAdWidth);
        // 728x90 has a different height from 300x250, so it is skipped.
        assertEquals(250, ad.mAdHeight);
        ad.setSize("320x250");
        assertEquals(320, ad.mAdWidth);

        ad.setDfpData("{\"k\": \"v\"}");
        // The JSON is stored re-serialized without spaces; text that fails to parse keeps the old
        // value.
        assertEquals("{\"k\":\"v\"}", ad.mDfpData);
        ad.setDfpData("not json");
        assertEquals("{\"k\":\"v\"}", ad.mDfpData);
    }
}
