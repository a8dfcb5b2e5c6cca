/*
 * Keeps the most recent config and metadata from their events, then answers each static-ad request
 * by building an ad configuration and placing an ad web view in the layout that the request
 * supplies. The config and metadata handlers only store values in fields. onDisplayStaticAd reads
 * those fields later, on the UI thread. The runnable reads config.isDFPAd, so onConfig has to run
 * before any display request. mData stays null until onMetadata has run.
 */
package com.zalmedex.bento.subscriber;

import android.app.Activity;
import android.view.ViewGroup;

import com.zalmedex.bento.Bento;
import com.zalmedex.bento.api.Subscriber;
import com.zalmedex.bento.interfaces.ISubscriber;
import com.zalmedex.bento.lib.DoubleClickStaticAdWebView;
import com.zalmedex.bento.log.LogManager;
import com.zalmedex.bento.log.Logger;
import com.zalmedex.bento.util.ExceptionUtil;
import com.zalmedex.bento.util.StringUtil;
import com.zalmedex.bento.vo.ConfigSettings;
import com.zalmedex.bento.vo.DoubleClickAdConfig;
import com.zalmedex.bento.vo.DoubleClickParamVO;
import com.zalmedex.bento.vo.Metadata;

public class DoubleClick extends Subscriber implements ISubscriber {
	private static final String NAME = "DoubleClick";
	/**
	 * Set by onConfig and read by the ad runnable. Each new config event replaces it.
	 */
	private ConfigSettings config;
	/**
	 * Metadata passed into every ad config built after it is set. It is null until onMetadata
	 * runs.
	 */
	private Metadata mData;

	@Override
	public void onRegister() {
		registerOnConfig();
		registerOnDisplayStaticAd();
		registerOnMetadata();
	}

	@Override
	public void onConfig(final ConfigSettings settings) {
		this.config = settings;
	}

	public ConfigSettings getConfig() {
		return this.config;
	}

	@Override
	public void onMetadata(final Metadata data) {
		this.mData = data;
	}

	@Override
	public void onDisplayStaticAd(final DoubleClickParamVO data) {
		// The activity is looked up when each request arrives. If there is none, the problem goes
		// to ExceptionUtil and no ad is built.
		final Activity activity = Bento.getInstance().getActivity();
		if (activity == null) {
			ExceptionUtil.handleException(NAME, new Throwable(
					"onDisplayStaticAd activity is NULL"));
		} else {
			// Creating and attaching the web view happens on the UI thread. Because the runnable
			// reads config and mData when it runs, not when it is posted, it sees any updates made
			// in between.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					final ViewGroup layout = data.layout;
					final String size = data.size;
					final String keyValues = data.keyValues;
					final String sections = data.sections;
					// The DFP flag from config is written back into the request object, so the
					// caller's data also carries it after this runs.
					data.isDfp = config.isDFPAd;

					if (LogManager.isDebug()) {
						Logger
								.debug(NAME,
										"onDisplayStaticAd initializing DoubleClickStaticAdWebView");
					}

					final DoubleClickAdConfig dblConfig = new DoubleClickAdConfig(config);
					dblConfig.setMetaData(mData);

					// Key values are only set when StringUtil reports them defined. Otherwise the
					// ad config keeps what its constructor gave it.
					if (StringUtil.isDefined(keyValues)) {
						dblConfig.setKeyValues(keyValues);
					}

					dblConfig.setSections(sections);
					dblConfig.setIsDfp(data.isDfp);
					dblConfig.setDfpData(data.dfpData);
					dblConfig.setSize(size);
					dblConfig.setSlot(data.slot);

					// The web view uses the target layout's context, so it belongs to the same
					// window it is added to.
					final DoubleClickStaticAdWebView ad = new DoubleClickStaticAdWebView(
							layout.getContext(), dblConfig);
					ad.addToLayout(layout, data.staticWidth, data.staticHeight);
				}
			});
		}
	}
}
