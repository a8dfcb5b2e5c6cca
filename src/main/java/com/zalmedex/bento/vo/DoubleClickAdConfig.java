package com.zalmedex.bento.vo;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.zalmedex.bento.log.LogManager;
import com.zalmedex.bento.log.Logger;
import com.zalmedex.bento.util.ExceptionUtil;
import com.zalmedex.bento.util.StorageUtil;
import com.zalmedex.bento.util.StringUtil;
import com.quadafen.android.bento.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bento's DoubleClickStaticAdWebView configuration class.
 */
public class DoubleClickAdConfig {
    private static final String NAME = "DoubleClickAdConfig";

    private static final String DEVICE_TYPE_MOBILE = "mobile";
    private static final String DEVICE_TYPE_TABLET = "tablet";

    public String mSize = "";
    public String mKeyValues = "";
    public String mSections = "";
    public int mSlot;
    public int mAdWidth;
    public int mAdHeight;
    public boolean mIsDfp = false;
    public Metadata mMetaData;
    public String mDfpData = "";

    public boolean mAdEnabled = false;
    public boolean mIsCoppaCompliant = false;
    public boolean mUseExternalBrowser = false;
    public String mAppId = "";
    public boolean mAdIndicatorVisible = false;
    public boolean mUseBumper = false;
    public String mDeviceType = "";

    // regex pattern that matches a left and optional right segment, with an optional '=' between them, and optional spaces on either side
    // example "test = 1" returns "test" and "1" as the 2 groups
    // example "test = " returns "test" and "" as the 2 groups
    // example "test" returns "test" and "" as the 2 groups
    private static final Pattern aamPattern = Pattern.compile("\\s*(\\w*)\\s*=?\\s*(\\w*)\\s*");

    /**
     * Constructs an instance from ConfigSettings
     *
     * @param config will log error and set properties to default if DoubleClick is disabled or no application id is set
     */
    public DoubleClickAdConfig(ConfigSettings config) {
        // A disabled flag, a null id or an empty id all leave ads off and report an error instead
        // of throwing.
        if (config.doubleClickEnabled == false || config.applicationID == null || config.applicationID.equals("")) {
            mAdEnabled = false;
            ExceptionUtil.handleException(NAME, new Throwable("doubleClickStaticAd settings are NULL on init()"));
        }
        else {
            mAdEnabled = true;
            mIsDfp = config.isDFPAd;
            mIsCoppaCompliant = config.isCoppaCompliant;
            mUseExternalBrowser = config.doubleClickUseExternalBrowser;
            mAppId = config.applicationID;
            mAdIndicatorVisible = config.doubleClickIndicatorVisible;
            mUseBumper = config.doubleClickUseBumper;
            mKeyValues = config.doubleClickKeyValues;

            // Only "mobile" or "tablet" are kept; any other value, including null, becomes the
            // empty string.
            if (config.deviceType == null || "".equals(config.deviceType) || !(DEVICE_TYPE_MOBILE.equals(config.deviceType) || DEVICE_TYPE_TABLET.equals(config.deviceType))) {
                mDeviceType = "";
            }
            else {
                mDeviceType = config.deviceType;
            }
        }
    }

    /**
     * Parse {@link #mSize}, {@link #mKeyValues}, {@link #mSections}, {@link #mIsDfp}, {@link #mDfpData}, {@link #mSlot} from xml attributes
     *
     * @param attrs Xml attributes
     * @param context Context
     */
    public void parseAttrs(AttributeSet attrs, Context context) {
        if (attrs != null) {
            // This TypedArray is the result of combining our custom attrs.xml values with default AttributeSet
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DoubleClickStaticAdWebView);
            // getIndexCount counts only the attributes actually set in the XML, so unset ones keep
            // their current field values.
            final int count = a.getIndexCount(); // Gives us the number of attributes as defined in attrs.xml
            for (int i = 0; i < count; ++i) {
                int attr = a.getIndex(i); //Returns the attribute value at index

                if (attr == R.styleable.DoubleClickStaticAdWebView_size)
                    setSize(a.getString(attr));
                else if (attr == R.styleable.DoubleClickStaticAdWebView_keyValues)
                    setKeyValues(a.getString(attr));
                else if (attr == R.styleable.DoubleClickStaticAdWebView_sections)
                    setSections(a.getString(attr));
                else if (attr == R.styleable.DoubleClickStaticAdWebView_isDfp)
                    setIsDfp(a.getBoolean(attr, false));
                else if (attr == R.styleable.DoubleClickStaticAdWebView_dfpData)
                    setDfpData(a.getString(attr));
                else if (attr == R.styleable.DoubleClickStaticAdWebView_slot)
                    setSlot(a.getInt(attr, 0));
            }
            // The TypedArray must be recycled once it has been read and not used afterwards.
            a.recycle(); // Needed for reuse
        }
    }

    /**
     * Set layout size
     *
     * @param size a comma-delimited string of layout size - "728x90"
     */
    public void setSize(String size) {
        mSize = size;

        // Each entry must have the form WIDTHxHEIGHT. A null size, an entry without "x" or a
        // non-numeric part throws at runtime.
        String[] sizes = size.split(",");

        for (String s : sizes) {
            int newWidth = Integer.parseInt(s.substring(0, s.indexOf("x")));
            int newHeight = Integer.parseInt(s.substring(s.indexOf("x") + 1, s.length()));

            // Keeps the widest entry that shares the height of the first one accepted. For
            // example, "300x250,728x90" keeps 300x250, because 728x90 has a different height.
            // Widths and heights are never reset, so a later call only widens the stored ad.
            if (newWidth > mAdWidth && (newHeight == mAdHeight || mAdHeight == 0)) {
                mAdHeight = newHeight;
                mAdWidth = newWidth;
            }
        }
    }

    /**
     * Set key values
     *
     * @param keyValues Key values
     */
    public void setKeyValues(String keyValues) {
        mKeyValues = keyValues;
    }

    /**
     * Set layout Sections
     *
     * @param sections Comma-delimited string
     */
    public void setSections(String sections) {
        mSections = sections;
    }

    /**
     * Set whether advertisement is DFP
     *
     * @param isDfp If true, is DFP
     */
    public void setIsDfp(boolean isDfp) {
        mIsDfp = isDfp;
    }

    /**
     * Set additional configuration to submit to ad server
     *
     * @param dfpData JSON string in the format {"key": <"string">, "value": <"string">,}
     */
    public void setDfpData(String dfpData) {
        try {
            // Re-serializing normalizes the JSON. On a parse failure the error is reported and the
            // previous mDfpData is kept.
            mDfpData = (new JSONObject(dfpData)).toString();
        }
        catch (JSONException e) {
            ExceptionUtil.handleException(e.getMessage(), e);
        }
    }

    /**
     * Set slot
     *
     * @param slot Index of ad
     */
    public void setSlot(int slot) {
        mSlot = slot;
    }

    /**
     * Set metadata information
     *
     * @param metaData Player-specific metadata
     */
    public void setMetaData(Metadata metaData) {
        mMetaData = metaData;
    }

    /**
     * Add AAM Segments stored in local storage to {@link #mKeyValues}
     * Account for parts of a valid syntax being inputted before insertion
     * Example: "segments=8; segments=9"
     */
    public void appendAAMSegment(Context context) {
        // If nothing is stored, only the version prefix below is added.
        String segment = StorageUtil.getInstance(context).getString("AAMSegments");

        if (segment != null) {
            segment = formatSegment(segment);
            if(LogManager.isDebug()) Logger.debug(NAME, "Segments from Storage: " + segment);
            // The separator is added only when key values already exist, so there is no leading
            // ";".
            mKeyValues += (StringUtil.isDefined(mKeyValues) ? ";" : "") + segment;
        }

        // Prepend the Bento version key values
        mKeyValues = "ver=%ver%;!category=%ver%".replace("%ver%", context.getString(R.string.bento_android_version)) + (mKeyValues.equals("") ? "" : ";" + mKeyValues);
    }

    /**
     * Process segments and account for malformed entries "segments=8; segments =9"
     *
     * @return String formatted for ad server to consume
     */
    private String formatSegment(String segment) {
        HashMap<String, String> aamMap = new HashMap<>();
        Matcher matcher = aamPattern.matcher(segment);
        while (matcher.find()) {
            String key = matcher.group(1);
            String value = matcher.group(2);

            // skip empty segment key
            if (key.equals(""))
                continue;

            // Repeated keys merge their values with commas, and an empty earlier value is
            // replaced. For example, "segments=8; segments =9" becomes "segments=8,9".
            if (!aamMap.containsKey(key) || (aamMap.containsKey(key) && aamMap.get(key).equals("")))
                aamMap.put(key, value);
            else if (!value.equals("")) // valid value
                aamMap.put(key, aamMap.get(key) + "," + value);
        }

        // format the segments, convert hashmap back to string
        String s = "";
        // HashMap iteration order is unspecified, so the order of the keys in the output can vary.
        for (Iterator<Map.Entry<String, String>> it = aamMap.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> pairs = it.next();
            s += pairs.getKey() + "=" + pairs.getValue();
            if (it.hasNext())
                s += ";";
            // Removing through the iterator empties the local map without a
            // ConcurrentModificationException.
            it.remove(); // avoids a ConcurrentModificationException
        }
        return s;
    }
}
