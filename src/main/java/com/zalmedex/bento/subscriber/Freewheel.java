/*
 * Registers for config, metadata, playback, ad-timing, activity, view and player events and writes
 * android.util.Log debug lines for some of them. Unlike LogMon, it logs without checking
 * LogManager.isDebug(). The view, player and context callbacks have empty bodies. Playback
 * handlers log the playhead value they receive, and onPlayheadUpdate logs the absolutePlayhead
 * field of its value object.
 */
package com.zalmedex.bento.subscriber;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;
import android.widget.VideoView;

import com.zalmedex.bento.api.Subscriber;
import com.zalmedex.bento.interfaces.ISubscriber;
import com.zalmedex.bento.vo.ConfigSettings;
import com.zalmedex.bento.vo.Metadata;
import com.zalmedex.bento.vo.PlayheadVO;

public class Freewheel extends Subscriber implements ISubscriber {
	private static final String NAME = "Freewheel";

	@Override
	public void onRegister() {
		registerOnConfig();
		registerOnMetadata();
		registerOnPlayStart();
		registerOnPlayResume();
		registerOnPlayheadUpdate();
		registerOnPause();
		registerOnSeekStart();
		registerOnPlayEnd();
		registerOnIsItTimeForAnAd();
		registerOnActivityCreate();
		registerOnViewAvailable();
		registerOnPlayerAvailable();
	}

	@Override
	public void onActivityCreate(final Activity act) {
		// Calls toString and getApplicationContext on act, so it expects a non-null activity.
		Log.d(NAME, "onActivityCreate: " + act.toString());
		Log.d(NAME, "onActivityCreate: context:" + act.getApplicationContext().toString());
	}

	@Override
	public void onConfig(final ConfigSettings config) {
		// Reads config.freewheelEnabled directly, so a null config would throw here.
		Log.d(NAME, "onConfig freewheelEnabled: " + config.freewheelEnabled);
	}

	@Override
	public void onMetadata(final Metadata data) {
		Log.d(NAME, "onMetadata videoTitle: " + data.videoTitle);
	}

	@Override
	public void onPlayStart(final double playhead) {
		Log.d(NAME, "onPlayStart " + playhead);
	}

	@Override
	public void onPlayResume(final double playhead) {
		Log.d(NAME, "onPlayResume " + playhead);
	}

	@Override
	public void onPlayheadUpdate(final PlayheadVO playhead) {
		// Logs only the absolutePlayhead field, not the whole value object.
		Log.d(NAME, "onPlayheadUpdate " + playhead.absolutePlayhead);
	}

	@Override
	public void onPause(final double playhead) {
		Log.d(NAME, "onPause " + playhead);
	}

	@Override
	public void onSeekStart(final double playhead) {
		Log.d(NAME, "onSeekStart " + playhead);
	}

	@Override
	public void onPlayEnd(final double playhead) {
		Log.d(NAME, "onPlayEnd " + playhead);
	}

	@Override
	public void onViewAvailable(final SurfaceView view) {
	}

	@Override
	public void onPlayerAvailable(final VideoView view) {
	}

	public void onFWContextAvailable(final Context ctxt) {
	}
}
