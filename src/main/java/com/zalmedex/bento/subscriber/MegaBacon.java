/*
 * On each megabacon-data event, copies the incoming map into a JSON event and adds the stored
 * VUID, a UTC timestamp, the app id with country code and a fixed platform name. The event goes
 * into a one-element "events" array inside a wrapper object. The collector URL and the serialized
 * wrapper are then handed to MegaBaconAsyncTask. A JSON failure is reported through ExceptionUtil,
 * and nothing is sent.
 */
package com.zalmedex.bento.subscriber;

import com.zalmedex.bento.Bento;
import com.zalmedex.bento.api.Subscriber;
import com.zalmedex.bento.constants.VUIDVars;
import com.zalmedex.bento.interfaces.ISubscriber;
import com.zalmedex.bento.util.ExceptionUtil;
import com.zalmedex.bento.util.StorageUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MegaBacon extends Subscriber implements ISubscriber {
	/** String name of this implemented subscriber. */
	public static final String NAME = "MegaBacon";

	@Override
	public void onRegister() {
		registerOnConfig();
		registerOnMegabaconDataReady();
	}

	@Override
	public void onMegabaconDataReady(final HashMap<String, String> data) {
		// Builds the event from a copy of the map's entries. The puts below replace any entries in
		// data that use the same keys, such as "vuid" or "t".
		JSONObject jsonMapping = new JSONObject(data);
		// in case vuid has been previously set
		String vuid = StorageUtil.getInstance(Bento.getInstance().getContext()).getString(VUIDVars.VMN_VUID);

		// A missing stored VUID becomes "undefined", so the event always has a vuid field.
		if (vuid == null) {
			vuid = "undefined";
		}

		try {
			jsonMapping.put("vuid", vuid);
			jsonMapping.put("t", this.getCurrentTimeUTC());
			jsonMapping.put("appName", Bento.getInstance().getAppIdWithCountryCode());
			jsonMapping.put("platform", "Android");
			JSONArray eventsArr = new JSONArray();
			eventsArr.put(jsonMapping);

			JSONObject json = new JSONObject();
			json.put("events", eventsArr);

			// The task receives two strings in a fixed order: the target URL first, then the JSON
			// body.
			new MegaBaconAsyncTask().execute(new String[] { "http://mb.collector.example/data/collect/v1/?__t=vmn_bento", json.toString() });
		} catch (JSONException e) {
			ExceptionUtil.handleException("MegaBacon : " + e.getMessage(), e);
		}
	}

	private String getCurrentTimeUTC() {
		// A new formatter is made on each call, so no SimpleDateFormat instance is shared between
		// threads. The pattern gives millisecond precision followed by the zone name.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS zzz");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		return sdf.format(new Date());
	}
}
