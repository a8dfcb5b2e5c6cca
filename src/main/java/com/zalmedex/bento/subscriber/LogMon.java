/*
 * Subscribes to a broad set of lifecycle, playback, tracking, TV-authentication, ad and storage
 * events and turns each one into a debug line tagged with NAME. Every handler first checks
 * LogManager.isDebug(), so nothing is built or logged when debug is off. Object arguments are
 * reduced to the OK or UNSET marker, while strings, map entries and playheads are logged by value.
 * All output goes through the private debug helper.
 */
package com.zalmedex.bento.subscriber;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.VideoView;

import com.zalmedex.bento.api.Subscriber;
import com.zalmedex.bento.interfaces.ISubscriber;
import com.zalmedex.bento.log.LogManager;
import com.zalmedex.bento.log.Logger;
import com.zalmedex.bento.vo.AdTrackingVO;
import com.zalmedex.bento.vo.ConfigSettings;
import com.zalmedex.bento.vo.DoubleClickParamVO;
import com.zalmedex.bento.vo.FreewheelVO;
import com.zalmedex.bento.vo.Metadata;
import com.zalmedex.bento.vo.PlayheadVO;
import com.zalmedex.bento.vo.TVEverywhereVO;

import java.util.HashMap;

public class LogMon extends Subscriber implements ISubscriber {
	private static final String NAME = "LogMon";
	/**
	 * Markers that replace object arguments in messages. A non-null context yields "onAppLaunch
	 * context is set", and a null one yields "... is null".
	 */
	private static final String OK = "is set";
	private static final String UNSET = "is null";

	@Override
	public void onRegister() {
		registerOnConfig();
		registerOnMetadata();
		registerOnAppLaunch();
		registerOnActivityCreate();
		registerOnActivityResume();
		registerOnActivityPause();
		registerOnActivityStart();
		registerOnActivityResume();
		registerOnActivityStop();
		registerOnActivityDestroy();
		registerOnPageVarsLoaded();
		registerOnTrackPageView();
		registerOnTrackLink();
		registerOnIsItTimeForAnAd();
		registerOnViewAvailable();
		registerOnPlayerAvailable();
		registerOnPlayStart();
		registerOnPlayResume();
		registerOnPlayheadUpdate();
		registerOnPause();
		registerOnSeekStart();
		registerOnPlayEnd();
		registerOnTVEGetAuthorization();
		registerOnTVEGetAuthentication();
		registerOnTVEProviderNotListedClicked();
		registerOnTVEMVPDProviderLoaded();
		registerOnTVESignOnComplete();
		registerOnTVESignOnError();
		registerOnDisplayStaticAd();
		registerOnADMSDataReady();
		registerOnADMSClearTrackingQueue();
		registerOnSharedPrefsReady();
		registerOnTVEAuthenticationComplete();
		registerOnTVEBroadcastEvent();
		registerOnAdTrackingDisabled();
		registerOnAdIdReset();
		registerOnTVEElvisPicked();
		registerOnTVEElvisSucceed();
		registerOnTVEElvisExpired();
		registerOnTVEElvisLocked();
	}

	@Override
	public void onConfig(final ConfigSettings config) {
		// Checking the debug flag before concatenating skips building the string when logging is
		// off.
		if (LogManager.isDebug()) {
			debug("onConfig config " + (config != null ? OK : UNSET));
		}
	}

	@Override
	public void onMetadata(final Metadata data) {
		if (LogManager.isDebug()) {
			debug("onMetadata data " + (data != null ? OK : UNSET));
		}
	}

	@Override
	public void onAppLaunch(final Context context) {
		if (LogManager.isDebug()) {
			debug("onAppLaunch context " + (context != null ? OK : UNSET));
		}
	}

	@Override
	public void onPlayStart(final double playhead) {
		if (LogManager.isDebug()) {
			// String.valueOf renders the double with its decimal point, so a playhead of 12 logs
			// as "onPlayStart playhead 12.0".
			debug("onPlayStart playhead " + String.valueOf(playhead));
		}
	}

	@Override
	public void onPlayResume(final double playhead) {
		if (LogManager.isDebug()) {
			debug("onPlayResume playhead " + String.valueOf(playhead));
		}
	}

	@Override
	public void onPlayheadUpdate(final PlayheadVO playhead) {
		if (LogManager.isDebug()) {
			// Unlike the other handlers, this dereferences its argument to read absolutePlayhead
			// instead of null-checking it, so it expects a non-null value object.
			debug("onPlayheadUpdate playhead " + String.valueOf(playhead.absolutePlayhead));
		}
	}

	@Override
	public void onPause(final double playhead) {
		if (LogManager.isDebug()) {
			debug("onPause playhead " + String.valueOf(playhead));
		}
	}

	@Override
	public void onSeekStart(final double playhead) {
		if (LogManager.isDebug()) {
			debug("onSeekStart playhead " + String.valueOf(playhead));
		}
	}

	@Override
	public void onPlayEnd(final double playhead) {
		if (LogManager.isDebug()) {
			debug("onPlayEnd playhead " + String.valueOf(playhead));
		}
	}

	@Override
	public void onActivityReady(final Activity activity) {
		if (LogManager.isDebug()) {
			debug("onActivityReady activity " + (activity != null ? OK : UNSET));
		}
	}

	@Override
	public void onAppContextReady(final Context context) {
		if (LogManager.isDebug()) {
			debug("onAppContextReady context " + (context != null ? OK : UNSET));
		}
	}

	@Override
	public void onActivityCreate(final Activity activity) {
		if (LogManager.isDebug()) {
			debug("onActivityCreate activity " + (activity != null ? OK : UNSET));
		}
	}

	@Override
	public void onActivityStart(final Activity activity) {
		if (LogManager.isDebug()) {
			debug("onActivityStart activity " + (activity != null ? OK : UNSET));
		}
	}

	@Override
	public void onActivityResume(final Activity activity) {
		if (LogManager.isDebug()) {
			debug("onActivityResume activity " + (activity != null ? OK : UNSET));
		}
	}

	@Override
	public void onActivityPause(final Activity activity) {
		if (LogManager.isDebug()) {
			debug("onActivityPause activity " + (activity != null ? OK : UNSET));
		}
	}

	@Override
	public void onActivityStop(final Activity activity) {
		if (LogManager.isDebug()) {
			debug("onActivityStop activity " + (activity != null ? OK : UNSET));
		}
	}

	@Override
	public void onActivityDestroy(final Activity activity) {
		if (LogManager.isDebug()) {
			debug("onActivityDestroy activity " + (activity != null ? OK : UNSET));
		}
	}

	@Override
	public void onActivityInBackground(final Activity activity) {
		if (LogManager.isDebug()) {
			debug("onActivityInBackground activity " + (activity != null ? OK : UNSET));
		}
	}

	@Override
	public void onPageVarsLoaded(final HashMap<String, String> data) {
		if (LogManager.isDebug()) {
			debug("onPageVarsLoaded data " + (data != null ? OK : UNSET));
		}
	}

	@Override
	public void onTrackPageView(final HashMap<String, String> data) {
		if (LogManager.isDebug()) {
			debug("onTrackPageView data " + (data != null ? OK : UNSET));
		}
	}

	@Override
	public void onTrackLink(final HashMap<String, String> data) {
		if (LogManager.isDebug()) {
			debug("onTrackLink data " + (data != null ? OK : UNSET));
		}
	}

	@Override
	public void onIsItTimeForAnAd(final FreewheelVO data) {
		if (LogManager.isDebug()) {
			debug("onIsItTimeForAnAd data " + (data != null ? OK : UNSET));
		}
	}

	@Override
	public void onViewAvailable(final SurfaceView view) {
		if (LogManager.isDebug()) {
			debug("onViewAvailable view " + (view != null ? OK : UNSET));
		}
	}

	@Override
	public void onPlayerAvailable(final VideoView view) {
		if (LogManager.isDebug()) {
			debug("onPlayerAvailable view " + (view != null ? OK : UNSET));
		}
	}

	@Override
	public void onTVEGetAuthorization(final String source) {
		if (LogManager.isDebug()) {
			// Strings are logged as they are, and null is shown as UNSET. A source "login" logs
			// "onTVEGetAuthorization source login".
			debug("onTVEGetAuthorization source " + (source == null ? UNSET : source));
		}
	}

	@Override
	public void onTVEGetAuthentication(final String source) {
		if (LogManager.isDebug()) {
			debug("onTVEGetAuthentication source " + (source == null ? UNSET : source));
		}
	}

	@Override
	public void onTVEProviderNotListedClicked() {
		// This event has no argument, so the message only records that it fired.
		if (LogManager.isDebug()) {
			debug("onTVEProviderNotListedClicked fired");
		}
	}

	@Override
	public void onTVEMVPDProviderLoaded(final String providerName) {
		if (LogManager.isDebug()) {
			debug("onTVEMVPDProviderLoaded providerName "
					+ (providerName == null ? UNSET : providerName));
		}
	}

	@Override
	public void onTVESignOnComplete(final HashMap<String, Object> data) {
		// The map itself is dereferenced, and only its "provider" entry is null-checked. A map
		// without that key logs "onTVESignOnComplete providerName is null". Note that the message
		// says providerName even though the key is "provider".
		if (LogManager.isDebug()) {
			debug("onTVESignOnComplete providerName "
					+ (data.get("provider") == null ? UNSET : data.get("provider")));
		}
	}

	@Override
	public void onTVESignOnError(final HashMap<String, Object> data) {
		// Uses the same "provider" lookup as onTVESignOnComplete, so both events log the same
		// shape of message.
		if (LogManager.isDebug()) {
			debug("onTVESignOnError providerName "
					+ (data.get("provider") == null ? UNSET : data.get("provider")));
		}
	}

	@Override
	public void onTVEAuthenticationComplete(final TVEverywhereVO tveVO) {
		if (LogManager.isDebug()) {
			debug("onTVEAuthenticationComplete tveVO " + (tveVO != null ? OK : UNSET));
		}
	}

	@Override
	public void onDisplayStaticAd(final DoubleClickParamVO data) {
		if (LogManager.isDebug()) {
			debug("onDisplayStaticAd data " + (data != null ? OK : UNSET));
		}

	}

	@Override
	public void onADMSDataReady(final HashMap<String, String> data) {
		if (LogManager.isDebug()) {
			debug("onADMSDataReady data " + (data != null ? OK : UNSET));
		}
	}

	@Override
	public void onADMSClearTrackingQueue() {
		if (LogManager.isDebug()) {
			debug("onADMSClearTrackingQueue fired");
		}
	}

	@Override
	public void onSharedPrefsReady(final Context context) {
		if (LogManager.isDebug()) {
			debug("onSharedPrefsReady context " + (context != null ? OK : UNSET));
		}
	}

	@Override
	public void onTVEBroadcastEvent(final Bundle bundle) {
		if (LogManager.isDebug()) {
			debug("onTVEBroadcastEvent bundle " + (bundle != null ? OK : UNSET));
		}
	}

	@Override
	public void onTVEElvisPicked(final HashMap<String, String> data) {
		// Reads two keys, "provider" and "socialService", and substitutes UNSET for each one that
		// is missing. A map with only provider "x" logs "providerName x social service is null".
		if (LogManager.isDebug()) {
			debug("onTVEElvisPicked providerName "
					+ (data.get("provider") != null ? data.get("provider") : UNSET)
					+ " social service "
					+ (data.get("socialService") != null ? data.get("socialService") : UNSET));
		}
	}

	@Override
	public void onTVEElvisSucceed(final HashMap<String, String> data) {
		// Uses the same two-key format as onTVEElvisPicked. Only the event name in the message
		// differs.
		if (LogManager.isDebug()) {
			debug("onTVEElvisSucceed providerName "
					+ (data.get("provider") != null ? data.get("provider") : UNSET)
					+ " social service "
					+ (data.get("socialService") != null ? data.get("socialService") : UNSET));
		}
	}

	@Override
	public void onTVEElvisExpired(final HashMap<String, String> data) {
		// Uses the same two-key format. The map itself must be non-null because get is called on
		// it directly.
		if (LogManager.isDebug()) {
			debug("onTVEElvisExpired providerName "
					+ (data.get("provider") != null ? data.get("provider") : UNSET)
					+ " social service "
					+ (data.get("socialService") != null ? data.get("socialService") : UNSET));
		}
	}

	@Override
	public void onTVEElvisLocked(final HashMap<String, String> data) {
		// Uses the same two-key format as the other Elvis handlers.
		if (LogManager.isDebug()) {
			debug("onTVEElvisLocked providerName "
					+ (data.get("provider") != null ? data.get("provider") : UNSET)
					+ " social service "
					+ (data.get("socialService") != null ? data.get("socialService") : UNSET));
		}
	}

	@Override
	public void onAdTrackingDisabled(final String adId) {
		if (LogManager.isDebug()) {
			debug("onAdTrackingDisabled fired");
		}
	}

	@Override
	public void onAdIdReset(final AdTrackingVO vo) {
		// Dereferences vo to read newAdId, so vo must be non-null. Only the new id is logged.
		if (LogManager.isDebug()) {
			debug("onAdIdReset userAdId " + (vo.newAdId == null ? UNSET : vo.newAdId));
		}
	}

	/**
	 * The single output path. It tags every message with NAME so all lines from this subscriber
	 * share one log tag.
	 */
	private void debug(final String msg) {
		Logger.debug(NAME, msg);
	}
}
