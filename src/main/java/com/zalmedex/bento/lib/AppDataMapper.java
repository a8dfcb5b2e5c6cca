/*
 * Renames JSON fields into a string map. Each key of varMap that also appears in originalData
 * produces an entry keyed by varMap's value for that key and holding originalData's value. A null
 * or empty input returns null, not an empty map. A JSONException is passed to ExceptionUtil, and
 * the entries gathered so far are returned.
 */
package com.zalmedex.bento.lib;

import com.zalmedex.bento.util.ExceptionUtil;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AppDataMapper {

	public static HashMap<String, String> toHashMap(JSONObject originalData, JSONObject varMap){
		HashMap<String, String> data = null;
		
		if(varMap != null && originalData != null && varMap.length() != 0 && originalData.length() != 0){
			// init data holder
			data = new HashMap<String, String>();

			try{
				// iterate through variable map
				Iterator<String> keyIterator = varMap.keys();
				while(keyIterator.hasNext()){
					String key = keyIterator.next();
					if(originalData.has(key) 
							&& varMap.getString(key) != null
							&& originalData.getString(key) != null){
						// For example, varMap {id: mgid} and originalData {id: 42} produce {mgid:
						// 42}.
						data.put(varMap.getString(key), originalData.getString(key));
					}
				}
			}catch(JSONException ex){
				ExceptionUtil.handleException(ex.getMessage(),ex);
			}
		}
		return data;
	}
}
