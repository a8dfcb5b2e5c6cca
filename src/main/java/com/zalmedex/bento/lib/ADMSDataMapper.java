package com.zalmedex.bento.lib;

import android.util.Log;

import com.zalmedex.bento.log.LogManager;
import com.zalmedex.bento.util.StringUtil;
import com.zalmedex.bento.util.TypeUtil;
import com.zalmedex.bento.vo.ConfigSettings;
import com.zalmedex.bento.vo.Metadata;
import com.zalmedex.bento.vo.PlayerConfigSettings;

import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class to provide general mapping functionality for any ADMS providers that follow the same AMS data format.<br/>
 * Requires a simple key-value key dictionary to define which parts of the given data object to store to the output object.<br/>
 * e.g.
 * <p>
 * ```<br/>
 * private static final Map<String,String> AMS_TO_OMNITURE = new HashMap<String,String>(){{<br/>
 * put("guid", "mgid");<br/>
 * put("franchise", "ns2.franchise");<br/>
 * put("mtvnOwner", "ns2.mtvn_owner");<br/>
 * put("mediaCategory", "ns2.media_category");<br/>
 * put("artistName", "ns2.artist_name");<br/>
 * }};<br/>
 * ```
 * </p>
 */
public class ADMSDataMapper {
	private static final String TAG = ADMSDataMapper.class.getName();
	
	/**
	 * Logged only in debug mode when a token expression is null.
	 */
	private static final String WARNING_TOKEN_VALUE_NULL = "Token value cannot be null";
	
	/**
	 * Matches a field that is entirely one braced token, such as " {id} ", so an unresolved token
	 * yields "" rather than its literal text.
	 */
	private static Pattern REGEX_IS_TOKEN = Pattern.compile("^\\s*\\{[\\s\\S]+\\}\\s*$");
	/**
	 * Strips braces and a single leading or trailing space, turning " {id}" into "id".
	 */
	private static Pattern REGEX_REPLACE_TOKEN_CHARS = Pattern.compile("\\{|\\}|^\\s|\\s$");
	/**
	 * For "a:b:c:owner:id" the greedy groups make group 2 the second-to-last segment, "owner".
	 */
	private static final Pattern REGEX_MGID_PATTERN = Pattern.compile("^(.+:){3}(.+):.+$" );
	
	public static final String PIPE = "|";
	public static final String COMMA = ",";
	public static final String COLON = ":";

	/**
	 * Perform formatting and consolidation operations on an ADMS data object.<br/>
	 * Required for standardised ADMS analytics data mapping (e.g. for use in mapping to Omniture variables using {@link #doDataMapping(Map, Map, PlayerConfigSettings)}<br/>
	 * Output consist of the following data:<br/>
	 * page-name,guid,franchise,mtvnOwner,mediaCategory,artistName,applicationName,applicationContext,applicationOrigin,videoTitle,segmentName,playlistTitle,playlistId,userSegment,vmnUUID,playlistType,mediaTitle,events,products,duration<br/>
	 * 
	 * @param metadata	standardised ADMS metadata to be used as input for formatting
	 * @param configSettings - application configuration providing the application origin and type
	 * @param playerCfg - player configuration for determining the appropriate page-name
	 * @return Formatted ADMS data consolidated into a dictionary
	 */
	public static Hashtable<String,Object> doDataFormatting(Metadata metadata, ConfigSettings configSettings, PlayerConfigSettings playerCfg) {
		// Keys are only added for non-null values because Hashtable rejects null values.
		Hashtable<String,Object> data = new Hashtable<String,Object>();
		
		String pageName = null;
		// With context "site/", title "Clip" and id "42" the page name is "site/Clip_42".
		if(playerCfg.omniturePathContext != null && metadata.videoTitle != null && metadata.videoId != null){
			pageName = String.format("%s%s_%s",playerCfg.omniturePathContext,metadata.videoTitle,metadata.videoId);
		}
		
		// page name
		data.put("pageName",TypeUtil.withDefault(pageName, "NO_PAGENAME"));
		
		if(metadata.guid != null)
			data.put("guid", metadata.guid);
		if(metadata.franchise != null)
			data.put("franchise", metadata.franchise);
		
		// An explicit owner wins unless it is blank or the placeholder "OWNER_UNSET"; only then is
		// it derived from the GUID.
		if(metadata.mtvnOwner != null && StringUtil.isDefined(metadata.mtvnOwner) && !metadata.mtvnOwner.equals("OWNER_UNSET")){
			data.put("mtvnOwner", metadata.mtvnOwner);
		}else if (metadata.guid != null){
			// get mtvnOwner from GUID
			Matcher matcher = REGEX_MGID_PATTERN.matcher(metadata.guid);
			if(matcher.find())
				data.put("mtvnOwner", matcher.group(2));
		}
		
		if(metadata.mediaCategory != null)
			data.put("mediaCategory", metadata.mediaCategory);
		if(metadata.artistName != null)
			data.put("artistName", metadata.artistName);
		if(configSettings.applicationOrigin != null)
			data.put("applicationOrigin", configSettings.applicationOrigin);
		if(playerCfg.networkPlayerName != null)
			data.put("applicationName", playerCfg.networkPlayerName);
		if(configSettings.applicationType != null)
			data.put("applicationContext", configSettings.applicationType);
		if(metadata.videoTitle != null)
			data.put("videoTitle", String.format("%s_%s",metadata.videoTitle,metadata.videoId));
		if(metadata.playlistTitle != null)
			data.put("playlistTitle", metadata.playlistTitle);

		/*
	 	 * generate a segment name-based on item index, title, and id.	
		 */
		if(metadata.itemIndex >= 0 && metadata.videoTitle != null){
			int position = metadata.itemIndex+1;//human-readable convention starts at 1 instead of 0
			data.put("segmentName", String.format("%d:%s_%s",position,metadata.videoTitle,metadata.videoId));
		}
		
		if(metadata.vmnUUID != null)
			data.put("vmnUUID", metadata.vmnUUID);
		if(metadata.playlistId != null && metadata.hasPlayList)
			data.put("playlistId", metadata.playlistId);
		if(metadata.userSegment != null)
			data.put("userSegment", metadata.userSegment);
		if(metadata.playlistType != null)
			data.put("playlistType", metadata.playlistType);
		if(metadata.videoId != null)
			data.put("mediaTitle", String.format("%s:%s:%s",metadata.videoId, metadata.franchise == null ? "" : metadata.franchise, metadata.hasPlayList ?  "PLAYLIST" : "SINGLECLIP"));

		if(metadata.isLiveEvent){
			// Live events have no real length, so a fixed duration is substituted and reported
			// below.
			metadata.duration = 8640000;//hack for live events
		}

		// handle preview/start in playlists a little differently
		if(metadata.hasPlayList && metadata.itemIndex == 0){
			// event list
			String[] evars = {
					metadata.isAd ? "event29" : "event15",
					"event24",
					"event25", 
					"event26", 
					"event28", 
					"event49"
			};
			// product data
			String[] productData = {
					";;;;",
					StringUtil.joinKeyValue("event25", metadata.bufferingTime),
					StringUtil.joinKeyValue("event26", metadata.playlistDuration),
					StringUtil.joinKeyValue("event28", metadata.playlistLength)
			};

			// crushing that data
			data.put("events", StringUtil.join(evars,COMMA));
			data.put("products",StringUtil.join(productData,PIPE));
		}else{
			String[] evars = {
					metadata.isAd ? "event29" : "event15",
					"event25",
					metadata.hasPlayList ? "event49" : "event50",
					(metadata.hasPlayList || metadata.isAd ? null : "event46")
			};
			String[] productData = {
					";;;;",
					StringUtil.joinKeyValue("event25", metadata.bufferingTime),
					(metadata.hasPlayList || metadata.isAd ? null : StringUtil.joinKeyValue("event46", metadata.duration))
			};
		
			data.put("events",StringUtil.join(evars,COMMA) );
			data.put("products", StringUtil.join(productData,PIPE));
		}

		data.put("duration", metadata.duration);

		return data;
	}
	
	/**
	 * Provides the core mapping functionality, supply the source data, the mapping scheme, and receive an optimally formatted
	 * key-value data pair for output to Adobe 
	 * @param data				source data
	 * @param schema		mapping schema to define which data to extract, and how to reference it in the output
	 * @param playerCfg		a player configuration for defining dynamic location dependant variables (override properties for example)
	 * @return						a map of strings to strings containing optimised mapped data objects
	 */	
	public static <T,U> Hashtable<String,String> doDataMapping(Map<String, U> data, Map<String,T> schema, PlayerConfigSettings playerCfg){
		return doDataMapping(data, schema, playerCfg,true);
	}
	
	/**
	 * Schema entries map output name to source key; missing source keys are skipped and
	 * products/events never join trackVars. Custom fields never replace schema output, but
	 * overrides always do.
	 */
	public static <T,U> Hashtable<String,String> doDataMapping(Map<String, U> data, Map<String,T> schema, PlayerConfigSettings playerCfg, boolean includeCustomValues){
		
		String trackVarsKey = "trackVars";
		Hashtable<String,String> output = new Hashtable<String,String>();
		
		// track var list should be an ordered hash but doesn't have to be...
		Set<String> trackVars = new TreeSet<String>();

		// handle plain set/omit mapping here
		String prop = null;
		for(Map.Entry<String,T> entry :  schema.entrySet()){
			prop = entry.getKey();

			T keyRef =entry.getValue();
			if(keyRef != null){
				String key = keyRef.toString();
				if(data.containsKey(key)){
					/*
					 * Data mapping result redirection
					 * products and events are mapped but not added to the track vars.
					 */
					output.put(prop,data.get(key).toString());
					if(!prop.equals("products") && !prop.equals("events")){
						trackVars.add(prop);
					}
				}
			}
		}

		if(includeCustomValues){
			//first do custom fields
			String result = null;
			// Custom fields resolve literal text as well as tokens, so a mix like "{id}+x" keeps
			// the "x".
			for(Map.Entry<String,String> entry : playerCfg.omnitureCustomFields.entrySet()){
				result = getTokenValues(entry.getValue(), data,false);
				if(StringUtil.isDefined(result) && !output.containsKey(entry.getKey())){
					output.put(entry.getKey(), result);
					trackVars.add(entry.getKey());
				}
			}

			// now do overrides
			for(Map.Entry<String,String> entry : playerCfg.omniturePropertyOverrides.entrySet()){
				String value = entry.getKey();
				// check if we override tag based on token value
				result = getTokenValues(value, data,true);
				if(StringUtil.isDefined(result)){
					output.put(entry.getValue(), result);
					trackVars.add(entry.getValue());
				}
			}
		}
		// track vars field joins all non null property + earlier overrides.
		output.put(trackVarsKey, StringUtil.join(trackVars,COMMA));
		
		return output;
	}
	
	
	
	/**
	 * Extracts values from a data source based on a valid formatted token
	 * @param value - the formatted value string to parse to extract data from.<br/>
	 * e.g. ({id} for single value,</br> {id}+{guid} for conglomerate)
	 * @param data - the data source to extract information from
	 * @return - a string of any valid extraction data
	 */
	private static <U> String getTokenValues(String value,Map<String, U> data,boolean forceAddValue){
		// Null or empty input yields "", which the callers treat as undefined.
		String additionalTokens[],output = "";
		
		if(value == null){
			if(LogManager.isDebug()){
				Log.w(TAG,WARNING_TOKEN_VALUE_NULL);
			}
			return output;
		}

		// usually a value would look look like "{id}+{guid}" or '{id}' etc.
		additionalTokens = value.split("\\+");

		// add all the additional tracking variables together. e.g. {id}+{guid} would return a the value
		// to 2 variables.
		for(String t : additionalTokens){
			output += getTokenValue(t, data, forceAddValue);
		}

		return output;
	}
	
	/**
	 * Returns a single value from the data structure based upon the key token
	 * @param field - the token definition of the value we are extracting from the data structure.<br/>
	 * e.g a token value "{eventName}" for "speedline"<br/>
	 * @param data - the data structure we are extracting from.
	 * @return a valid string data value extract from the incoming data structure
	 */
	private static <U> String getTokenValue(String field,Map<String, U> data, boolean forceAddValue){

		String output = "";

		// Lookup is by the stripped name, so "{id}" and "id" find the same key.
		String tokenName = REGEX_REPLACE_TOKEN_CHARS.matcher(field).replaceAll("");

		if(data.containsKey(tokenName)){
			output = data.get(tokenName).toString();
		}

		// if we haven't found a value for this item, and the field isn't cataloged as a token
		// then just include as is.
		// e.g eventName + "somestring" we would return "somestring" rather than ''
		if(output.isEmpty() && !forceAddValue){
			output = REGEX_IS_TOKEN.matcher(field).matches() ? "" : field;
		}

		return  output;
	}
}
