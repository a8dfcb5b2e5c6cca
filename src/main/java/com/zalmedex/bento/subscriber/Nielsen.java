/*
 * Forwards the Bento player's playback callbacks to the Nielsen App SDK for audience measurement.
 * onConfig builds the SDK instance, onPlayerConfig sets the flag that gates reporting, and
 * onMetadata stores the content metadata. Play start and resume send channel and metadata, and
 * playhead updates report even-second positions, while ID3-tagged content instead forwards frames
 * extracted from ID3 data. Pause, end and unload all stop the SDK. The SDK reference, the validity
 * flag, the playing flag and the last reported playhead are shared by all callbacks, and
 * onMetadata is expected to run before playback, playhead or ID3 callbacks, which read mData
 * directly.
 */
package com.zalmedex.bento.subscriber;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.nielsen.app.sdk.AppSdk;
import com.nielsen.app.sdk.IAppNotifier;
import com.zalmedex.bento.Bento;
import com.zalmedex.bento.api.Subscriber;
import com.zalmedex.bento.exception.BentoException;
import com.zalmedex.bento.interfaces.ISubscriber;
import com.zalmedex.bento.lib.NielsenOptOutActivity;
import com.zalmedex.bento.log.LogManager;
import com.zalmedex.bento.log.Logger;
import com.zalmedex.bento.util.ExceptionUtil;
import com.zalmedex.bento.vo.ConfigSettings;
import com.zalmedex.bento.vo.Metadata;
import com.zalmedex.bento.vo.NielsenVO;
import com.zalmedex.bento.vo.PlayerConfigSettings;
import com.zalmedex.bento.vo.PlayheadVO;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class Nielsen extends Subscriber implements ISubscriber, IAppNotifier {

	private static final String NAME = Nielsen.class.getName();

	private AppSdk mAppSdk;
	private Metadata mData;
	private ConfigSettings mConfig;

	/**
	 * True only after initializeAppSdk built a valid instance; cleared on removal, on failed
	 * initialization and when building play payloads throws.
	 */
	private boolean mIsAppSdkValid;
	/**
	 * Set once play start has sent its calls and cleared by stopAppSDK; playhead updates are
	 * reported only while it is true.
	 */
	private boolean mIsPlaying;
	/**
	 * Comes from the player config and gates play, resume, playhead, stop and ID3 reporting, but
	 * not the opt-out screens.
	 */
	private boolean isPMTNielsenEnabled;

	/**
	 * Last playhead sent, so that repeated updates at the same position are not sent twice.
	 */
	private double mPlayhead;
	private final Pattern id3TagPattern = Pattern.compile("(www\\.[\\w_\\.\\-=/]{0,249})");

	// ******************************************************************************************
	// Bento API CALLBACKS
	// ******************************************************************************************

	/**
	 * Override API Handler. Subscribes to the callbacks this subscriber handles.
	 */
	@Override
	public final void onRegister() {
		registerOnConfig();
		registerOnPlayerConfig();
		registerOnMetadata();
		registerOnPlayStart();
		registerOnPlayEnd();
		registerOnPlayheadUpdate();
		registerOnPause();
		registerOnPlayResume();
		registerOnShowNielsenAbout();
		registerOnNielsenID3Data();
		registerOnResultNielsenAbout();
		registerOnContentUnloaded();
	}

	@Override
	public final void onShowNielsenAbout() {
		// The opt-out page needs the URL from a live SDK, so nothing is shown without one.
		if (!mIsAppSdkValid || mAppSdk == null) {
			return;
		}

		Context context = Bento.getInstance().getContext();

		if (LogManager.isDebug()) {
			Logger.debug(NAME, "Show about Nielsen : url = " + mAppSdk.userOptOutURLString());
		}

		Intent i = new Intent(context, NielsenOptOutActivity.class);
		Bundle pars = new Bundle();

		// The SDK's opt-out URL is handed to the opt-out activity under the key "optOutUrl".
		pars.putString("optOutUrl", mAppSdk.userOptOutURLString());
		i.putExtras(pars);

		Activity currentActivity = Bento.getInstance().getActivity();
		currentActivity.startActivity(i);
	}

	@Override
	public final void onResultNielsenAbout(String uri) {
		// The SDK is rebuilt here if it is not valid, so an opt-out result can still be passed on
		// after a failure or removal.
		if (!mIsAppSdkValid) {
			initializeAppSdk();
		}
		if (mAppSdk == null) {
			return;
		}

		if (LogManager.isDebug()) {
			Logger.debug(NAME, "userOptOut(" + uri + ")");
		}
		AppSdk result = mAppSdk.userOptOut(uri);

		// A null result means the call failed; the failure is only logged.
		if (result == null) {
			if (LogManager.isDebug()) {
				Logger.debug(NAME, "Error opt-out : " + mAppSdk.getLastError());
			}
		}
	}

	@Override
	public final void onNielsenID3Data(String id3Data) {
		// ID3 frames are sent only for tagged content with reporting enabled and a valid SDK.
		if (!isPMTNielsenEnabled || !mData.isID3Tagged || !mIsAppSdkValid || mAppSdk == null) {
			return;
		}

		final String id3Frame = extractFrameFromID3(id3Data);

		// If the ID3 data holds no matching text, nothing is sent.
		if (id3Frame != null) {
			if (LogManager.isDebug()) {
				Logger.debug(NAME, "sendID3(\"" + id3Frame + "\")");
			}
			final AppSdk result = mAppSdk.sendID3(id3Frame);
			if (result == null) {
				Log.e(NAME, "Error nielsen ID3 data : " + mAppSdk.getLastError());
			}
		}

	}

	private String extractFrameFromID3(String id3Data) {
		final Matcher matcher = id3TagPattern.matcher(id3Data);
		return matcher.find() ? matcher.group(1) : null;
	}

	// ******************************************************************************************
	// BENTO AUTHOR API CALLBACKS
	// ******************************************************************************************

	@Override
	public final void onRemove() {
		super.onRemove();
		if (mAppSdk != null) {
			if (LogManager.isDebug()) {
				Logger.debug(NAME, "suspend()");
			}
			// The SDK is suspended before its reference is dropped; with the flag cleared, later
			// callbacks skip reporting until resume or an opt-out result builds a new one.
			mAppSdk.suspend();
			mAppSdk = null;
		}
		mIsAppSdkValid = false;
	}

	@Override
	public final void onConfig(ConfigSettings config) {
		if (LogManager.isDebug()) {
			Logger.debug(NAME, "onConfig");
		}
		mConfig = config;
		// Each config callback builds a fresh SDK from the new settings.
		initializeAppSdk();
	}

	@Override
	public final void onPlayerConfig(PlayerConfigSettings config) {
		if (LogManager.isDebug()) {
			Logger.debug(NAME, "onPlayerConfig nielsenEnabled: " + config.nielsenEnabled);
		}

		isPMTNielsenEnabled = config.nielsenEnabled;
	}

	@Override
	public final void onMetadata(Metadata data) {
		if (LogManager.isDebug()) {
			Logger.debug(NAME, "onMetaData");
		}
		mData = data;

	}

	@Override
	public final void onPlayStart(double playhead) {
		if (isPMTNielsenEnabled) {
			if (LogManager.isDebug()) {
				Logger.debug(NAME, "onPlayStart playhead: " + playhead);
			}

			if (mIsAppSdkValid) {
				try {
					// The channel is sent through play first, then the content metadata through
					// loadMetadata; failures of either are only logged, so playback is still
					// marked as playing.
					final String jsonChannel = NielsenVO.getChannel(mData);
					if (LogManager.isDebug()) {
						Logger.debug(NAME, "play(" + jsonChannel + ")");
					}
					AppSdk result = mAppSdk.play(jsonChannel);

					if (result == null && LogManager.isDebug()) {
						Logger.debug(NAME, "Error Play : " + mAppSdk.getLastError());
					}

					final String jsonMetaData = NielsenVO.fromMetadata(mData);
					if (LogManager.isDebug()) {
						Logger.debug(NAME, "loadMetaData(" + jsonMetaData + ")");
					}
					result = mAppSdk.loadMetadata(jsonMetaData);

					if (result == null && LogManager.isDebug()) {
						Logger.debug(NAME, "Error loadMetadata : " + mAppSdk.getLastError());
					}

					mIsPlaying = true;
				} catch (JSONException e) {
					// A failure building either payload marks the SDK unusable, so later callbacks
					// skip it until resume reinitializes.
					mIsAppSdkValid = false;
					ExceptionUtil.handleException(e.getMessage(), e);
				} catch (IOException e) {
					mIsAppSdkValid = false;
					ExceptionUtil.handleException(e.getMessage(), e);
				}
			}
		}
	}

	@Override
	public final void onPlayResume(double playhead) {
		if (isPMTNielsenEnabled) {
			if (LogManager.isDebug()) {
				Logger.debug(NAME, "onPlayResume playhead: " + playhead);
			}

			// Resume rebuilds the SDK if needed and then repeats the whole play start, resending
			// channel and metadata.
			if (!mIsAppSdkValid) {
				initializeAppSdk();
			}

			if (mIsAppSdkValid) {
				onPlayStart(playhead);
			}
		}
	}

	@Override
	public final void onPlayheadUpdate(PlayheadVO data) {
		if (isPMTNielsenEnabled) {
			double playhead = 0;
			// Full episodes report the relative playhead, other content the absolute one.
			if (mData.isFullEpisode) {
				playhead = data.relativePlayhead;
			} else {
				playhead = data.absolutePlayhead;
			}

			if (mIsAppSdkValid && mIsPlaying) {
				// ID3-tagged content is measured through onNielsenID3Data, so no playhead is sent
				// for it.
				if (!mData.isID3Tagged) {
					// Only even whole seconds pass: 4.0 gives 0 and is sent, while 5.0 gives 1 and
					// 4.5 gives 0.5, so neither is sent; a second 4.0 is skipped because it equals
					// mPlayhead.
					final double mod = playhead % 2;
					if (mod == 0 && playhead != mPlayhead) {
						setAppSdkPlayheadPosition(playhead);
						mPlayhead = playhead;
					}
				}
			}
		}
	}

	@Override
	public final void onPause(double playhead) {
		if (LogManager.isDebug()) {
			Logger.debug(NAME, "onPause playhead: " + playhead);
		}

		// Pause, end and content unload all share the same stop path.
		stopAppSDK();
	}

	@Override
	public final void onPlayEnd(double playhead) {
		if (LogManager.isDebug()) {
			Logger.debug(NAME, "onPlayEnd playhead: " + playhead);
		}

		stopAppSDK();

	}

	@Override
	public final void onContentUnloaded(double playhead) {
		if (LogManager.isDebug()) {
			Logger.debug(NAME, "onContentUnloaded playhead: " + playhead);
		}

		stopAppSDK();
	}

	private final void stopAppSDK() {
		// Cleared even when reporting is disabled, so playhead updates stop until the next play
		// start.
		mIsPlaying = false;
		if (isPMTNielsenEnabled) {
			if (mIsAppSdkValid) {
				if (LogManager.isDebug()) {
					Logger.debug(NAME, "stopAppSDK invoking mAppSdk.stop()");
				}

				AppSdk stopResult = mAppSdk.stop();
				if (stopResult == null && LogManager.isDebug()) {
					Logger.debug(NAME, "mAppSdk.stop() Error: " + mAppSdk.getLastError());
				}
			}
		}
	}

	/**
	 * Creates the Nielsen App SDK from the current config and records whether it is usable.
	 */
	private void initializeAppSdk() {
		try {
			final Context context = Bento.getInstance().getContext();
			final String jsonConfig = NielsenVO.fromBentoConfig(mConfig);
			if (LogManager.isDebug()) {
				Logger.debug(NAME, jsonConfig);
			}
			// The new instance replaces any earlier one, which is suspended first.
			if (mAppSdk != null) {
				// The earlier instance is suspended before it is replaced.
				mAppSdk.suspend();
			}
			// Passing this as the notifier routes SDK events to onAppSdkEvent.
			mAppSdk = new AppSdk(context, jsonConfig, this);
			if (mAppSdk.isValid() && mAppSdk != null) {
				mIsAppSdkValid = true;
			} else {
				// An invalid instance is turned into an exception so that it shares the catch path
				// that logs and clears the validity flag.
				throw new BentoException("Failed to create the Nielsen App SDK Framework.");
			}
		} catch (BentoException e) {
			if (LogManager.isDebug()) {
				Logger.debug(NAME, e.getMessage());
			}
			ExceptionUtil.handleException(e.getMessage(), e);
			mIsAppSdkValid = false;
		} catch (JSONException e) {
			if (LogManager.isDebug()) {
				Logger.debug(NAME, e.getMessage());
			}
			ExceptionUtil.handleException(e.getMessage(), e);
			mIsAppSdkValid = false;
		}
	}

	private void setAppSdkPlayheadPosition(double playhead) {
		if (isPMTNielsenEnabled) {
			long time;
			// Live events report the current wall-clock time in epoch seconds instead of the
			// stream position; otherwise a playhead of 124.4 is rounded to 124.
			if (mData.isLiveEvent) {
				time = System.currentTimeMillis() / 1000;
			} else {
				time = Math.round(playhead);
			}
			if (LogManager.isDebug()) {
				Logger.debug(NAME, "setPlayheadPosition(" + String.valueOf(time) + ")");
			}
			AppSdk posResult = mAppSdk.setPlayheadPosition(time);
			if (posResult == null && LogManager.isDebug()) {
				Logger.debug(NAME, "Error setPlayheadPosition : " + mAppSdk.getLastError());
			}
		}
	}

	@Override
	public void onAppSdkEvent(long timeStamp, int eventCode, String infoStr) {
		if (LogManager.isDebug()) {
			Logger.debug(NAME, "onAppSdkEvent msg: " + infoStr);
		}

	}
}
