/*
 * Turns player, app-lifecycle and pay-TV sign-in events delivered to this subscriber into calls on
 * an ADMSMeasurementInstance and into tracking-link parameter maps. onConfig stores the settings
 * that onAppLaunch then passes into the measurement instance, and most playback and lifecycle
 * handlers do nothing until that instance exists. Each sign-in handler builds a fresh map of
 * provider, user, action, channel and page-name values, copies the latest page vars over it, and
 * hands it to onTrackLink. onTrackLink folds in any pending tracking data once before forwarding
 * the map. Page names get a source prefix chosen by the last authentication request, and a flag
 * lets a free-preview expiry replay a full sign-on report.
 */
package com.zalmedex.bento.subscriber;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zalmedex.bento.api.Subscriber;
import com.zalmedex.bento.constants.TVEVars;
import com.zalmedex.bento.interfaces.ISubscriber;
import com.zalmedex.bento.lib.ADMSMeasurementInstance;
import com.zalmedex.bento.lib.AppDataMapper;
import com.zalmedex.bento.log.LogManager;
import com.zalmedex.bento.log.Logger;
import com.zalmedex.bento.util.StringUtil;
import com.zalmedex.bento.vo.ConfigSettings;
import com.zalmedex.bento.vo.Metadata;
import com.zalmedex.bento.vo.PlayerConfigSettings;
import com.zalmedex.bento.vo.PlayheadVO;
import com.zalmedex.bento.vo.TVEverywhereVO;

import java.util.HashMap;

import org.json.JSONObject;

public class AppMeasure extends Subscriber implements ISubscriber {

	private static final String NAME = "AppMeasure";

	/**
	 * Created in onAppLaunch and null before that, so the guarded handlers drop playback and
	 * lifecycle events that arrive earlier.
	 */
	private ADMSMeasurementInstance adms;
	/**
	 * Set by onConfig; read once by onAppLaunch and by every TVE handler for its channel value.
	 */
	private ConfigSettings config;
	/**
	 * Pending data from onTrackingData; the next page view or link consumes it and sets it back to
	 * null, so it is attached to one hit only.
	 */
	private JSONObject appData;
	/**
	 * Copied into every TVE link map after the handler's own keys, so its entries override any
	 * same-named keys; onPageVarsLoaded replaces the whole map.
	 */
	private HashMap<String, String> pageVars = new HashMap<String, String>();
	/**
	 * Set only in onTVESignOnComplete when free preview is true and read in
	 * onTVEFreePreviewExpired; nothing in this class sets it back to false.
	 */
	private Boolean hasSignOnComplete = false; // Flag determines if in
												// Authenticated state for free
												// preview
	private String tveSettingsSource;
	private Boolean mIsRegisteredForTVE = false;

	/**
	 * The register calls only subscribe; onConfig has to arrive before onAppLaunch for the
	 * measurement instance to receive settings, and nothing here enforces that order.
	 */
	@Override
	public void onRegister() {
		registerOnConfig();
		registerOnPlayerConfig();

		registerOnMetadata();
		registerOnPlayStart();
		registerOnPlayResume();
		registerOnPlayheadUpdate();
		registerOnPause();
		registerOnSeekStart();
		registerOnPlayEnd();
		registerOnStop();

		registerOnAppLaunch();
		registerOnPageVarsLoaded();
		registerOnTrackPageView();
		registerOnTrackLink();
		registerOnTrackingData();

		registerOnActivityResume();
		registerOnActivityPause();
		registerOnActivityDestroy();
		registerOnActivityInBackground();

		registerOnADMSClearTrackingQueue();

		registerOnTVEGetAuthorization();
		registerOnTVEGetAuthentication();
		registerOnTVEProviderNotListedClicked();
		registerOnTVEMVPDProviderLoaded();
		registerOnTVESignOnComplete();
		registerOnTVESignOnError();
		registerOnTVEAuthenticationComplete();
		registerOnTVEGetSignInPage();
		registerOnTVEHandleInitialUserStatus();

		// elvis
		registerOnTVEElvisPicked();
		registerOnTVEElvisSucceed();
		registerOnTVEElvisExpired();
		registerOnTVEElvisLocked();

		// Free Preview
		registerOnTVEFreePreviewPicked();
		registerOnTVEFreePreviewSucceed();
		registerOnTVEFreePreviewExpired();

		registerOnTVEVideoAuthCheck();
	}

	@Override
	public void onConfig(ConfigSettings config) {
		this.config = config;
	}

	@Override
	public void onPlayerConfig(PlayerConfigSettings playerConfig) {
		adms.onPlayerConfig(playerConfig);
	}

	@Override
	public void onAppLaunch(Context context) {
		if (LogManager.isDebug()) {
			Logger.debug(NAME, "onAppLaunch");
		}
		// The instance takes whatever config holds at this moment, so it gets null if onConfig has
		// not run yet; a second launch replaces the earlier instance.
		adms=new ADMSMeasurementInstance(context, config);
	}

	/**
	 * Each lifecycle handler forwards to adms only after onAppLaunch has created it; earlier calls
	 * just log.
	 */
	@Override
	public void onActivityResume(Activity activity) {
		if (LogManager.isDebug())
			Logger.debug(NAME, "onActivityResume");

		if (adms != null)
			adms.resumeActivity(activity);
	}

	@Override
	public void onActivityPause(Activity activity) {
		if (LogManager.isDebug())
			Logger.debug(NAME, "onActivityPause");

		if (adms != null)
			adms.pauseActivity();
	}

	@Override
	public void onActivityDestroy(Activity activity) {
		if (LogManager.isDebug())
			Logger.debug(NAME, "onActivityDestroy");

		if (adms != null)
			adms.onActivityDestroy();
	}

	@Override
	public void onActivityInBackground(Activity activity) {
		if (LogManager.isDebug())
			Logger.debug(NAME, "onActivityInBackground");

		if (adms != null)
			adms.onActivityInBackground();
	}

	@Override
	public void onMetadata(Metadata metadata) {
		if (LogManager.isDebug())
			Logger.debug(NAME, "onMetadata");

		if (adms != null)
			adms.onMetadata(metadata);
	}

	@Override
	public void onPlayStart(double playhead) {
		if (LogManager.isDebug())
			Logger.debug(NAME, "onPlayStart " + playhead);

		if (adms != null)
			adms.onPlayStart(playhead);
	}

	@Override
	public void onPlayResume(double playhead) {
		if (LogManager.isDebug())
			Logger.debug(NAME, "onPlayResume " + playhead);

		if (adms != null)
			adms.onPlayResume(playhead);
	}

	/**
	 * Only the absolutePlayhead field of the value object is forwarded to the measurement
	 * instance.
	 */
	@Override
	public void onPlayheadUpdate(PlayheadVO playhead) {
		if (LogManager.isDebug())
			Log.v(NAME, "onPlayheadUpdate " + playhead);

		if (adms != null)
			adms.onPlayheadUpdate(playhead.absolutePlayhead);
	}

	/**
	 * A pause is reported to the measurement instance as a play stop, since there is no separate
	 * pause call on it here.
	 */
	@Override
	public void onPause(double playhead) {
		if (LogManager.isDebug())
			Logger.debug(NAME, "onPause " + playhead);

		if (adms != null)
			adms.onPlayStop(playhead);
	}
	
	@Override
	public void onSeekStart(double playhead) {
		if (LogManager.isDebug())
			Logger.debug(NAME, "onSeekStart " + playhead);

		if (adms != null) {
		}
	}

	@Override
	public void onPlayEnd(double playhead) {
		if (LogManager.isDebug())
			Logger.debug(NAME, "onPlayEnd " + playhead);

		if (adms != null)
			adms.onPlayEnd(playhead);
	}
	
	@Override
	public void onStop(double playhead) {
		if (LogManager.isDebug())
			Logger.debug(NAME, "onStop " + playhead);

		if (adms != null)
			adms.onStop(playhead);
	}

	/**
	 * Pending appData is merged into params before forwarding and then discarded, so a later hit
	 * does not repeat it.
	 */
	@Override
	public void onTrackPageView(HashMap<String, String> params) {
		if (LogManager.isDebug())
			Logger.debug(NAME, "onTrackPageView");

		if (adms != null) {

			if (appData != null) {
				params = mergeAppData(params);
				appData = null;
			}

			adms.onTrackPageView(params);
		}
	}

	
	/**
	 * All TVE handlers send their maps through here, so each of them also picks up any pending
	 * appData; nothing is sent while adms is null.
	 */
	@Override
	public void onTrackLink(HashMap<String, String> params) {
		if (adms != null) {

			if (appData != null) {
				params = mergeAppData(params);
				appData = null;
			}

			adms.onTrackLink(params);
		}
	}

	/**
	 * Maps appData keys through config.omnitureVarMap. If the mapping is null or empty, params
	 * comes back unchanged, even when it is null. If params is null, the mapped map itself is
	 * returned. Otherwise the mapped entries are written into the caller's map and replace same
	 * keys: params {channel=X} with mapped {channel=Y, k=v} becomes {channel=Y, k=v}.
	 */
	private HashMap<String, String> mergeAppData(HashMap<String, String> params) {
		HashMap<String, String> mappedAppData = AppDataMapper.toHashMap(appData,
				config.omnitureVarMap);

		if (mappedAppData != null && mappedAppData.size() > 0) {
			if (params == null) {
				return mappedAppData;
			}
			params.putAll(mappedAppData);
		}

		return params;
	}

	/**
	 * Only the latest data is kept; a second call before any hit replaces the first.
	 */
	@Override
	public void onTrackingData(JSONObject data) {
		appData = data;
	}

	@Override
	public void onPageVarsLoaded(HashMap<String, String> vars) {
		pageVars = vars;
	}

	// ========================================================================================
	// AUTHENTICATION:
	// =====================================================================

	@Override
	public void onTVEGetAuthorization(String source) {
		// Authorization requests are reported exactly like authentication requests, including
		// storing the source for page-name prefixes.
		if (LogManager.isDebug())
			Logger.debug(NAME, "onTVEGetAuthorization " + TVEVars.SIGNIN_ACTION);
		onTVEGetAuthentication(source);
	}

	/**
	 * The source is stored before pageName is built, so getPageNameValue sees it: source
	 * SOURCE_APP gives pageName SOURCE_APP + "/" + SIGN_IN_NAME. Both provider fields are set to
	 * PROVIDER_NONE.
	 */
	@Override
	public void onTVEGetAuthentication(String source) {
		if (LogManager.isDebug())
			Logger.debug(NAME, "onTVEGetAuthentication " + TVEVars.SIGNIN_ACTION);
		HashMap<String,String> params = new HashMap<String, String>();
		tveSettingsSource=source;
		params.put("linkName",TVEVars.MVPD_SELECTOR_LINK_NAME);
		params.put("pageName",getPageNameValue(TVEVars.SIGN_IN_NAME));
		params.put(TVEVars.PROVIDER_EVAR,TVEVars.PROVIDER_NONE);
		params.put(TVEVars.PROVIDER_PROP,TVEVars.PROVIDER_NONE);
		params.put(TVEVars.ACTION_PROP,TVEVars.SIGNIN_ACTION);
		params.put("channel",config.omnitureChannel);
		params.put("events",TVEVars.SIGNIN_EVENTS);
		params.putAll(pageVars);
		onTrackLink(params);
		// Runs after the link has been handed off, so it only changes this map afterward; its
		// return value is not used.
		clearData(params);
	}

	/**
	 * Builds the same link shape as the authentication request, but with PROVIDER_NONE_AVAILABLE,
	 * the no-provider action and no events key.
	 */
	@Override
	public void onTVEProviderNotListedClicked() {
		if (LogManager.isDebug())
			Logger.debug(NAME, "onTVEProviderNotListedClicked "
					+ TVEVars.NOMVPD_ACTION);
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("linkName",TVEVars.NO_PROVIDER_LINK_NAME);
		params.put("pageName",getPageNameValue(TVEVars.PROVIDER_NOT_LISTED));
		params.put(TVEVars.PROVIDER_EVAR,TVEVars.PROVIDER_NONE_AVAILABLE);
		params.put(TVEVars.PROVIDER_PROP,TVEVars.PROVIDER_NONE_AVAILABLE);
		params.put(TVEVars.ACTION_PROP,TVEVars.NOMVPD_ACTION);
		params.put("channel",config.omnitureChannel);
		params.putAll(pageVars);
		onTrackLink(params);
		clearData(params);
	}

	@Override
	public void onTVEMVPDProviderLoaded(String providerName) {
		if (LogManager.isDebug())
			Logger.debug(NAME, "onTVEMVPDProviderLoaded providerName: "
					+ providerName);	
		HashMap<String,String> params = new HashMap<String, String>();
		// The lowercased name is compared, so a name that matches ELVIS_PROVIDER_PASSED in any
		// letter case is reported as ELVIS_PROVIDER; any other name is sent as given.
		if(providerName.toLowerCase().equals(TVEVars.ELVIS_PROVIDER_PASSED)){
			params.put(TVEVars.PROVIDER_EVAR,TVEVars.ELVIS_PROVIDER);
			params.put(TVEVars.PROVIDER_PROP,TVEVars.ELVIS_PROVIDER);
		}else{
			params.put(TVEVars.PROVIDER_EVAR,providerName);
			params.put(TVEVars.PROVIDER_PROP,providerName);
		}
		params.put("channel",config.omnitureChannel);
		params.put(TVEVars.SITE_EVAR, TVEVars.SOURCE_TVE);
		params.put("linkName",TVEVars.AUTH_REQUEST_LINK_NAME);
		params.put("pageName",getPageNameValue(TVEVars.MVPD_SELECTED_NAME));
		params.put(TVEVars.ACTION_PROP,TVEVars.MVPD_ACTION);
		params.put("events",TVEVars.MVPD_EVENTS);
		params.putAll(pageVars);
		onTrackLink(params);
		clearData(params);
	}

	@Override
	public void onTVESignOnComplete(HashMap<String, Object> data) {
		// data needs a Boolean under FREE_PREVIEW. When it is true, no link is sent and only
		// hasSignOnComplete is set, so the report waits for onTVEFreePreviewExpired.
		String providerName = (String) data.get("provider");
		Boolean freePreview = (Boolean) data.get(TVEVars.FREE_PREVIEW);
		
		if(!freePreview){
			HashMap<String,String> params = new HashMap<String, String>();
			params.put("linkName",TVEVars.LOGIN_SUCCESS_LINK_NAME);
			params.put("pageName",getPageNameValue(TVEVars.SUCCESSFUL_LOGIN_NAME));
			params.put(TVEVars.PROVIDER_EVAR,providerName);
			params.put(TVEVars.PROVIDER_PROP,providerName);
			params.put(TVEVars.ACTION_PROP, TVEVars.AUTH_ACTION);
			params.put(TVEVars.USER_EVAR, TVEVars.USER_AUTH);
			params.put(TVEVars.USER_PROP, TVEVars.USER_AUTH);
			params.put("channel",config.omnitureChannel);
			params.put("events",TVEVars.AUTH_EVENTS);
			params.putAll(pageVars);
			onTrackLink(params);
			clearData(params);
		}else{
			hasSignOnComplete = true;
		}
			
	}


	/**
	 * The error code is read from data as a String. USER_EVAR is set to unauthenticated only when
	 * isAuthNOnly is true; otherwise the link carries no user fields before pageVars are added.
	 */
	@Override
	public void onTVESignOnError(HashMap<String, Object> data) {
		HashMap<String,String> params = new HashMap<String, String>();
		String providerName = (String) data.get("provider");
		Boolean isAuthNOnly = (Boolean) data.get("isAuthNOnly");
		params.put("linkName",TVEVars.ERROR_LINK_NAME);
		params.put("pageName",getPageNameValue(TVEVars.ERROR_NAME));
		params.put(TVEVars.PROVIDER_EVAR,providerName);
		params.put(TVEVars.PROVIDER_PROP,providerName);
		params.put(TVEVars.ACTION_PROP, TVEVars.ERROR_ACTION);
		params.put("channel",config.omnitureChannel);
		params.put("events", TVEVars.ERROR_EVENTS);
		params.put(TVEVars.ERROR_CODE, (String) data.get("errorCode"));
		if(isAuthNOnly){
			params.put(TVEVars.USER_EVAR, TVEVars.USER_UNAUTH);
		}
		params.putAll(pageVars);
		onTrackLink(params);
		clearData(params);
	}

	@Override
	public void onTVEAuthenticationComplete(TVEverywhereVO tveVO) {
		// A null value object sends nothing.
		if(tveVO != null){
			String providerName;
			// A missing provider becomes PROVIDER_NONE, so the lowercase comparisons below always
			// have a value.
			if (tveVO.provider != null) {
				providerName = tveVO.provider;
			} else {
				providerName = TVEVars.PROVIDER_NONE;
			}
			HashMap<String,String> params = new HashMap<String, String>();
			params.put("linkName",TVEVars.LAUNCH_LINK_NAME);
			params.put("pageName",getPageNameValue(TVEVars.MVPD_SELECTED_NAME_ELVIS));
			// When authNStatus is 1, the lowercased provider picks one of three cases: "fps"
			// reports the free-preview user with the preview text as provider, either Elvis name
			// reports ELVIS_PROVIDER:ELVIS_PROVIDER_PASSED, and any other name reports an
			// authenticated user with that name. Every other status reports a guest and sets no
			// provider fields.
			if(tveVO.authNStatus == 1){
				if(providerName.toLowerCase().equals("fps")){
					params.put(TVEVars.USER_EVAR, TVEVars.USER_SUCCEED_FP);
					params.put(TVEVars.USER_PROP, TVEVars.USER_SUCCEED_FP);
					params.put(TVEVars.PROVIDER_EVAR,TVEVars.EVAR_24HR_PREVIEW_TEXT);
					params.put(TVEVars.PROVIDER_PROP,TVEVars.EVAR_24HR_PREVIEW_TEXT);
				}else if(providerName.toLowerCase().equals(TVEVars.ELVIS_PROVIDER_PASSED) || providerName.toLowerCase().equals(TVEVars.ELVIS_PROVIDER)){
					params.put(TVEVars.USER_EVAR, TVEVars.USER_SUCCEED);
					params.put(TVEVars.USER_PROP, TVEVars.USER_SUCCEED);
					params.put(TVEVars.PROVIDER_EVAR,TVEVars.ELVIS_PROVIDER + ":" + TVEVars.ELVIS_PROVIDER_PASSED);
					params.put(TVEVars.PROVIDER_PROP,TVEVars.ELVIS_PROVIDER + ":" + TVEVars.ELVIS_PROVIDER_PASSED);
				}else{
					params.put(TVEVars.USER_EVAR, TVEVars.USER_AUTH);
					params.put(TVEVars.USER_PROP, TVEVars.USER_AUTH);
					params.put(TVEVars.PROVIDER_EVAR,providerName);
					params.put(TVEVars.PROVIDER_PROP,providerName);
				}
			}else{
				params.put(TVEVars.USER_EVAR, TVEVars.USER_GUEST);
				params.put(TVEVars.USER_PROP, TVEVars.USER_GUEST);
			}
			params.put("channel",config.omnitureChannel);
			// This handler puts the channel in the site field, as the Elvis-succeed and
			// free-preview-succeed handlers do; the picked, expired and provider-loaded handlers
			// put SOURCE_TVE there.
			params.put(TVEVars.SITE_EVAR, config.omnitureChannel);
			params.putAll(pageVars);
			onTrackLink(params);
			clearData(params);
		}
	}

	@Override
	public void onTVEGetSignInPage() {
		// Sign-in page requests reuse the authentication report with an empty source, which
		// replaces any source an earlier request stored for page-name prefixes.
		onTVEGetAuthentication("");		
	}
	
	/**
	 * The initial user status is reported exactly as a completed authentication, including the
	 * null check on the value object.
	 */
	@Override
	public void onTVEHandleInitialUserStatus(TVEverywhereVO tveVO) {
		onTVEAuthenticationComplete(tveVO);
	}

	// ========================================================================================
	// ELVIS:
	// ===============================================================================

	@Override
	public void onTVEElvisPicked(HashMap<String, String> pickedParams) {
		// The provider value is providerName + ":" + ELVIS_PROVIDER_PASSED, except when the
		// lowercased name equals ELVIS_PROVIDER_PASSED, where ELVIS_PROVIDER takes the first slot.
		// For example, provider P gives "P:" + ELVIS_PROVIDER_PASSED. The action carries the
		// social service after a colon, and Java string concatenation writes a null service as the
		// text null.
		if (pickedParams != null) {			
			String providerName = pickedParams.get("provider");
			String socialService = pickedParams.get("socialService");
			HashMap<String, String> params = new HashMap<String, String>();
			
			if (providerName.toLowerCase().equals(TVEVars.ELVIS_PROVIDER_PASSED)) {
				params.put(TVEVars.PROVIDER_EVAR,TVEVars.ELVIS_PROVIDER + ":" + TVEVars.ELVIS_PROVIDER_PASSED);
				params.put(TVEVars.PROVIDER_PROP,TVEVars.ELVIS_PROVIDER + ":" + TVEVars.ELVIS_PROVIDER_PASSED);
			} else {
				params.put(TVEVars.PROVIDER_EVAR,providerName + ":" + TVEVars.ELVIS_PROVIDER_PASSED);
				params.put(TVEVars.PROVIDER_PROP,providerName + ":" + TVEVars.ELVIS_PROVIDER_PASSED);
			}
			params.put("events",TVEVars.AUTH_CHOOSEN_EVENT);
			params.put(TVEVars.SOCIAL_SERVICE_EVAR,socialService);
			params.put(TVEVars.ACTION_PROP,TVEVars.MVPD_ACTION_ELVIS_PICKED + ":" + socialService);
			params.put(TVEVars.SITE_EVAR, TVEVars.SOURCE_TVE);
			params.put("channel",config.omnitureChannel);
			params.put("linkName", TVEVars.ELVIS_AUTH_REQUEST_LINK_NAME);
			params.put("pageName", getPageNameValue(TVEVars.MVPD_SELECTED_NAME_ELVIS));
			params.putAll(pageVars);		
			onTrackLink(params);
		}
	}

	@Override
	public void onTVEElvisSucceed(HashMap<String, String> succeedParams) {
		if (succeedParams != null) {			
			String providerName = succeedParams.get("provider");
			String socialService = succeedParams.get("socialService");
			HashMap<String, String> params = new HashMap<String, String>();
			
			if (providerName.toLowerCase().equals(TVEVars.ELVIS_PROVIDER_PASSED)) {
				params.put(TVEVars.PROVIDER_EVAR,TVEVars.ELVIS_PROVIDER + ":" + TVEVars.ELVIS_PROVIDER_PASSED);
				params.put(TVEVars.PROVIDER_PROP,TVEVars.ELVIS_PROVIDER + ":" + TVEVars.ELVIS_PROVIDER_PASSED);
			} else {
				params.put(TVEVars.PROVIDER_EVAR,providerName + ":" + TVEVars.ELVIS_PROVIDER_PASSED);
				params.put(TVEVars.PROVIDER_PROP,providerName + ":" + TVEVars.ELVIS_PROVIDER_PASSED);
			}
			params.put("events",TVEVars.AUTH_EVENTS);
			// The action chains the picked action, the social service and SUCCESSFUL_LOGIN_NAME
			// with colons, and both user fields report USER_SUCCEED.
			params.put(TVEVars.ACTION_PROP, TVEVars.MVPD_ACTION_ELVIS_PICKED + ":" + socialService + ":" + TVEVars.SUCCESSFUL_LOGIN_NAME);
			params.put(TVEVars.SITE_EVAR,config.omnitureChannel);
			params.put("channel",config.omnitureChannel);
			params.put(TVEVars.SOCIAL_SERVICE_EVAR,socialService);
			params.put(TVEVars.USER_EVAR, TVEVars.USER_SUCCEED);
			params.put(TVEVars.USER_PROP, TVEVars.USER_SUCCEED);
			params.put("linkName", TVEVars.LOGIN_SUCCESS_LINK_NAME);
			params.put("pageName", getPageNameValue(TVEVars.MVPD_SUCCEED_NAME));
			params.putAll(pageVars);		
			onTrackLink(params);
			
		}
	}

	@Override
	public void onTVEElvisExpired(HashMap<String, String> expParams) {
		if (expParams != null) {	
			String providerName = expParams.get("provider");
			HashMap<String, String> params = new HashMap<String, String>();
			
			if (providerName.toLowerCase().equals(TVEVars.ELVIS_PROVIDER_PASSED)) {
				// Builds the same provider value as the picked handler, with ":" + EXPIRED
				// appended, and reports the expired user in both user fields.
				params.put(TVEVars.PROVIDER_EVAR,TVEVars.ELVIS_PROVIDER + ":" + TVEVars.ELVIS_PROVIDER_PASSED + ":" + TVEVars.EXPIRED);
				params.put(TVEVars.PROVIDER_PROP,TVEVars.ELVIS_PROVIDER + ":" + TVEVars.ELVIS_PROVIDER_PASSED + ":" + TVEVars.EXPIRED);
			} else {
				params.put(TVEVars.PROVIDER_EVAR,providerName + ":" + TVEVars.ELVIS_PROVIDER_PASSED + ":" + TVEVars.EXPIRED);
				params.put(TVEVars.PROVIDER_PROP,providerName + ":" + TVEVars.ELVIS_PROVIDER_PASSED + ":" + TVEVars.EXPIRED);
			}
			params.put(TVEVars.ACTION_PROP,TVEVars.MVPD_ACTION_ELVIS_EXP);
			params.put(TVEVars.USER_EVAR,TVEVars.USER_EXP);
			params.put(TVEVars.USER_PROP,TVEVars.USER_EXP);
			params.put("channel",config.omnitureChannel);
			params.put(TVEVars.SITE_EVAR, TVEVars.SOURCE_TVE);
			params.put("linkName",TVEVars.EXP_LINK_NAME);
			params.put("pageName",getPageNameValue(TVEVars.MVPD_EXP_NAME));
			params.putAll(pageVars);	
			onTrackLink(params);		
			
		}
	}

	@Override
	public void onTVEElvisLocked(HashMap<String, String> lockParams) {
		if (lockParams != null) {		
			String providerName = lockParams.get("provider");
			HashMap<String, String> params = new HashMap<String, String>();
			
			if (providerName.toLowerCase().equals(TVEVars.ELVIS_PROVIDER_PASSED)) {
				params.put(TVEVars.PROVIDER_EVAR,TVEVars.ELVIS_PROVIDER + ":" + TVEVars.ELVIS_PROVIDER_PASSED + ":" + TVEVars.LOCKED);
				params.put(TVEVars.PROVIDER_PROP,TVEVars.ELVIS_PROVIDER + ":" + TVEVars.ELVIS_PROVIDER_PASSED + ":" + TVEVars.LOCKED);
			} else {
				params.put(TVEVars.PROVIDER_EVAR,providerName + ":" + TVEVars.ELVIS_PROVIDER_PASSED + ":" + TVEVars.LOCKED);
				params.put(TVEVars.PROVIDER_PROP,providerName + ":" + TVEVars.ELVIS_PROVIDER_PASSED + ":" + TVEVars.LOCKED);
			}
			params.put(TVEVars.ACTION_PROP,TVEVars.MVPD_ACTION_ELVIS_LOCKED);
			// USER_LOCKED goes into both the site eVar and the user eVar; the user prop is left
			// unset before pageVars are added.
			params.put(TVEVars.SITE_EVAR,TVEVars.USER_LOCKED);
			params.put(TVEVars.USER_EVAR,TVEVars.USER_LOCKED);
			params.put("channel",config.omnitureChannel);
			params.put("linkName", TVEVars.LOCKED_LINK_NAME);
			params.put("pageName", getPageNameValue(TVEVars.MVPD_LOCKED_NAME));
			params.putAll(pageVars);		
			onTrackLink(params);
		}
	}
	
	// Free Preview
	@Override
	public void onTVEFreePreviewPicked(
			HashMap<String, String> mFreePreviewPickedParams) {
		if (mFreePreviewPickedParams != null) {		
			String providerName = mFreePreviewPickedParams.get("provider");
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("events",TVEVars.FP_SOCIAL_SERVICE_PICKED);
			// A lowercased name other than FREE_PREVIEW_PROVIDER gets ":" + FREE_PREVIEW_PROVIDER
			// appended, so provider P is sent as "P:" + FREE_PREVIEW_PROVIDER; that provider
			// itself is sent as given.
			if (!providerName.toLowerCase().equals(TVEVars.FREE_PREVIEW_PROVIDER)) {
				params.put(TVEVars.PROVIDER_EVAR,providerName + ":" + TVEVars.FREE_PREVIEW_PROVIDER);
				params.put(TVEVars.PROVIDER_PROP,providerName + ":" + TVEVars.FREE_PREVIEW_PROVIDER);
			} else {
				params.put(TVEVars.PROVIDER_EVAR,providerName);
				params.put(TVEVars.PROVIDER_PROP,providerName);
			}
			params.put(TVEVars.ACTION_PROP,TVEVars.MVPD_ACTION);
			params.put(TVEVars.SITE_EVAR, TVEVars.SOURCE_TVE);
			params.put("channel",config.omnitureChannel);
			params.put("linkName", TVEVars.AUTH_REQUEST_LINK_NAME);
			params.put("pageName", getPageNameValue(TVEVars.MVPD_SELECTED_NAME));
			params.putAll(pageVars);		
			onTrackLink(params);
		}
		
	}

	@Override
	public void onTVEFreePreviewSucceed(
			HashMap<String, String> mFreePreviewSucceedParams) {
		if (mFreePreviewSucceedParams != null) {			
			String providerName = mFreePreviewSucceedParams.get("provider");
			HashMap<String, String> params = new HashMap<String, String>();
			
			// Uses the same provider rule as the free-preview picked handler, with the
			// free-preview auth action and the free-preview success user value.
			if (!providerName.toLowerCase().equals(TVEVars.FREE_PREVIEW_PROVIDER)) {
				params.put(TVEVars.PROVIDER_EVAR,providerName + ":" + TVEVars.FREE_PREVIEW_PROVIDER);
				params.put(TVEVars.PROVIDER_PROP,providerName + ":" + TVEVars.FREE_PREVIEW_PROVIDER);
			} else {
				params.put(TVEVars.PROVIDER_EVAR,providerName);
				params.put(TVEVars.PROVIDER_PROP,providerName);
			}
			params.put("events",TVEVars.AUTH_EVENTS);
			params.put(TVEVars.ACTION_PROP, TVEVars.AUTH_ACTION_FP);
			params.put(TVEVars.USER_EVAR, TVEVars.USER_SUCCEED_FP);
			params.put(TVEVars.USER_PROP, TVEVars.USER_SUCCEED_FP);
			params.put("channel",config.omnitureChannel);
			params.put(TVEVars.SITE_EVAR,config.omnitureChannel);
			params.put("linkName", TVEVars.LOGIN_SUCCESS_LINK_NAME);
			params.put("pageName", getPageNameValue(TVEVars.MVPD_SUCCEED_NAME));
			params.putAll(pageVars);		
			onTrackLink(params);
		}
		
	}

	@Override
	public void onTVEFreePreviewExpired(
			HashMap<String, String> mFreePreviewExpiredParams) {
		if (mFreePreviewExpiredParams != null) {		
			String providerName = mFreePreviewExpiredParams.get("provider");
			HashMap<String, String> params = new HashMap<String, String>();
			// Provider P becomes P:FREE_PREVIEW_PROVIDER:EXPIRED; FREE_PREVIEW_PROVIDER itself
			// becomes name:EXPIRED. The action reuses the Elvis-expired action.
			if (!providerName.toLowerCase().equals(TVEVars.FREE_PREVIEW_PROVIDER)) {
				params.put(TVEVars.PROVIDER_EVAR,providerName + ":" + TVEVars.FREE_PREVIEW_PROVIDER + ":" + TVEVars.EXPIRED);
				params.put(TVEVars.PROVIDER_PROP,providerName + ":" + TVEVars.FREE_PREVIEW_PROVIDER + ":" + TVEVars.EXPIRED);
			} else {
				params.put(TVEVars.PROVIDER_EVAR,providerName +":" + TVEVars.EXPIRED);
				params.put(TVEVars.PROVIDER_PROP,providerName +":" + TVEVars.EXPIRED);
			}
			params.put(TVEVars.ACTION_PROP,TVEVars.MVPD_ACTION_ELVIS_EXP);
			params.put(TVEVars.USER_EVAR,TVEVars.USER_EXP_FP);
			params.put(TVEVars.USER_PROP,TVEVars.USER_EXP_FP);
			params.put("channel",config.omnitureChannel);
			params.put(TVEVars.SITE_EVAR, TVEVars.SOURCE_TVE);
			params.put("linkName",TVEVars.EXP_LINK_NAME);
			params.put("pageName",getPageNameValue(TVEVars.MVPD_EXP_NAME));
			params.putAll(pageVars);	
			onTrackLink(params);
			// If a sign-on completed during the preview, it is replayed now with FREE_PREVIEW
			// false, so onTVESignOnComplete sends the authenticated link for this provider.
			if(hasSignOnComplete){
				HashMap<String, Object> data = new HashMap<String, Object>();
				data.put("provider", providerName);
				data.put(TVEVars.FREE_PREVIEW, false);
				onTVESignOnComplete(data);
			}
			
		}
		
	}

	@Override
	public void onTVEVideoAuthCheck() {
		adms.onVideoContentAuth();
		
	}

	// ========================================================================================
	// Other:
	// ===================================================================================

	@Override
	public void onADMSClearTrackingQueue() {
		adms.clearTrackingQueue();
	}


	/**
	 * Writes null under the user eVar, user prop and pageName keys of the given map and returns
	 * that same map; a HashMap accepts null values, so the keys stay present.
	 */
	private HashMap<String, String> clearData(HashMap<String, String> params) {
		params.put(TVEVars.USER_EVAR, null);
		params.put(TVEVars.USER_PROP, null);
		params.put("pageName",null);
		return params;
	}

	/**
	 * Prefixes pageName with the stored source and a slash only when the source is defined and
	 * equals SOURCE_APP or SOURCE_VIDEO. Any other source, or none, returns pageName unchanged, so
	 * SOURCE_VIDEO with ERROR_NAME gives SOURCE_VIDEO + "/" + ERROR_NAME.
	 */
	private String getPageNameValue(String pageName){
		if(StringUtil.isDefined(tveSettingsSource)){
			if (TVEVars.SOURCE_APP.equals(tveSettingsSource) || TVEVars.SOURCE_VIDEO.equals(tveSettingsSource)) {
				return tveSettingsSource + "/" + pageName;
			}
		}
		return pageName;
	}
	
	

}
