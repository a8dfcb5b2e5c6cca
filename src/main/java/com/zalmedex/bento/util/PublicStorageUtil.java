package com.zalmedex.bento.util;

import android.content.Context;
import android.provider.Settings;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This utility class manages shared preferences across all apps on a device.
 *
 * @{StorageUtil}
 */

public class PublicStorageUtil {

	// Private storage class at persistant store (SD/Shared Prefs)
	private static PublicStorageUtil storageInstance = null;

	// Android ID key
	private static final String ANDROID_ID = "androidId";

	// Android id for current device
	private String androidId;

	// Flag deteriming if private prefernces should be used (meaning SD prefs not available)
	private boolean usePrivatePrefs = false;

	/**
	 * Null until refresh loads the file or handleInvalidSharedPref replaces it with an empty set.
	 */
	private JSONObject publicSharedPrefs;
	
	// Protected constructor
    protected PublicStorageUtil(Context context) {
		// Get the Android ID for this device.  Since this will be loaded 
		// into cross app sharing we need to verify that it has
		// not been corrupted by another app on this device
		this.androidId = Settings.Secure.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);

    }
    
	// Singleton
	public static PublicStorageUtil getInstance(Context context) {
		// The Android ID is read once, using the first caller's context. Contexts passed later are
		// ignored.
		if (storageInstance == null) {
			storageInstance = new PublicStorageUtil(context);
		}
		return storageInstance;
	}

	
	/**
	 * Chooses between the shared file on external storage and private prefs. The callback runs
	 * after the file has been read, or at once when external storage is unavailable.
	 */
	public void refresh(final Context context, final PublicStorageUtilCallback publicStorageUtilCallback) {
		
		// Check to see if the SD card is able to be accessed
		if (SDStorageUtil.isExternalStorageAvailable()) {
			
			// External storage is available so do not use private prefs
			usePrivatePrefs = false;

			// Get public prefs from SD
			SDStorageUtil.readFromSDCard(new SDStorageUtil.SDStorageUtilCallback() {
				@Override
				public void callback(JSONObject originalPublicPrefs) {

					try {

						// A missing file and a failed read both arrive as null, and both start a
						// fresh prefs set.
						if (originalPublicPrefs == null) {

							// This is the first time the user is using this feature
							// or SD card is not available
							handleInvalidSharedPref(context, publicStorageUtilCallback);
							return;

						} else {
							// This the shared pref may have been corrupted SD card may not be available

							// Set public shared prefs from original public prefs
							publicSharedPrefs = originalPublicPrefs;

							// Check to see if the original android id is there, if not fail back
							String oldAndroidID = PublicStorageUtil.this.getString(context, PublicStorageUtil.ANDROID_ID);	                            	

							// A file written on another device, or one without a stored id, is
							// discarded rather than merged.
							if (!androidId.equals(oldAndroidID)) {
								handleInvalidSharedPref(context, publicStorageUtilCallback);
								return;
							}

							// Push loaded values into shared preferences
							syncToPrivateSharedPrefs(context);
						}

					} catch (Exception e) {
						// After a failure the code still falls through, so the callback below
						// runs.
						ExceptionUtil.handleException("Error PublicStorageUtil.refresh", e);
					}

					// Call callback if supplied
					if (publicStorageUtilCallback != null) {
						publicStorageUtilCallback.callback();
					}
				}
			});
		} else {
			// Using private store
			usePrivatePrefs = true;
			
			// Call callback if supplied
			if (publicStorageUtilCallback != null) {
				publicStorageUtilCallback.callback();
			}
		}
	}

	/**
	 * Replaces the prefs with an empty set that holds only this device's id. The callback fires
	 * only when external storage is available, and only after the delete finishes.
	 */
	public void handleInvalidSharedPref(Context context, final PublicStorageUtilCallback publicStorageUtilCallback) throws Exception {
		publicSharedPrefs = new JSONObject();
		if (SDStorageUtil.isExternalStorageAvailable()) {
			SDStorageUtil.deleteFromSDCard(new SDStorageUtil.SDStorageUtilCallback() {
				@Override
				public void callback(JSONObject json) {
					if (publicStorageUtilCallback != null) {
						publicStorageUtilCallback.callback();
					}
				}
			});		
		}
		// Stored after the old file is deleted, so the new device id stays on the card
		setString(context, PublicStorageUtil.ANDROID_ID, this.androidId, null);
	}

	/**
	 * Does nothing when private prefs are in use or the card is unavailable, and in those cases
	 * the callback never runs.
	 */
	public void store(Context context, final PublicStorageUtilCallback publicStorageUtilCallback) throws Exception {
		if (!usePrivatePrefs) {
			// Set the android ID so that the currrent device can be verified
			setString(context, PublicStorageUtil.ANDROID_ID, this.androidId, null, false);
			if (SDStorageUtil.isExternalStorageAvailable()) {
				SDStorageUtil.writeToSDCard(publicSharedPrefs, new SDStorageUtil.SDStorageUtilCallback() {
					@Override
					public void callback(JSONObject json) {
						if (publicStorageUtilCallback != null) {
							publicStorageUtilCallback.callback();
						}
					}
				});
			}
		}
	}

	/**
	 * Returns null when the key is absent. In the public store, read errors are swallowed and also
	 * give null.
	 */
	public String getString(Context context, String key) throws JSONException {
		String out = null;
		if (usePrivatePrefs) {
			out = StorageUtil.getInstance(context).getString(key);
		} else {
			try {
				if (publicSharedPrefs != null && publicSharedPrefs.has(key)) {
					out = publicSharedPrefs.getString(key);
				}
			} catch (JSONException e) {}
		}
		return out;
	}	

	public void setString(Context context, String key, String value, PublicStorageUtilCallback editCompletion) throws Exception, JSONException {
		setString(context, key, value, editCompletion, true);
	}

	/**
	 * With doStore true, every set rewrites the whole file. Pass false to batch several puts
	 * before one store call.
	 */
	public void setString(Context context, String key, String value, PublicStorageUtilCallback editCompletion, Boolean doStore) throws Exception, JSONException {

		if (usePrivatePrefs) {
			// Using private store
			StorageUtil.getInstance(context).setValue(key, value);
		} else {
			// Using Public store
			publicSharedPrefs.put(key, value);
			if (doStore) {
				store(context, editCompletion);
			}
		}
	}

	/**
	 * Copies only top-level values into private prefs. Nested JSON objects are skipped, and all
	 * other values are passed as they are.
	 */
	private void syncToPrivateSharedPrefs(Context context) throws Exception, JSONException {
		// Push loaded values into shared preferences
		Iterator<?> keys = publicSharedPrefs.keys();
		while( keys.hasNext() ) {
			String key = (String) keys.next();
			if (publicSharedPrefs.get(key) instanceof JSONObject) 
				continue;
			StorageUtil.getInstance(context).setValue(key,publicSharedPrefs.get(key));
		}
	}

	// Callback methods for async storage methods
	public interface PublicStorageUtilCallback {
		/**
		 * Takes no arguments, so callers learn only that the operation finished, not whether it
		 * succeeded.
		 */
		public void callback();
	}	
}
