/*
 * Shows a short interstitial screen with styled text. After five seconds it finishes itself and
 * opens the URL from the intent's "url" extra. A "useExternalBrowser" extra, false by default,
 * chooses between an external ACTION_VIEW viewer and the in-app browser activity. The delayed
 * launch is scheduled in onResume and cancelled in onStop.
 */
package com.zalmedex.bento.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.widget.TextView;

import com.quadafen.android.bento.R;

/**
 *  The bumper activity that appears while clicking a DoubleClick static ad.
 */
public class DoubleClickBumperActivity extends Activity {
	
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doubleclick_bumper);
		
		// Both typefaces are loaded from the app's assets. The bold face styles three text views
		// and the light face styles the HTML text.
		Typeface tf_std_bold = Typeface.createFromAsset(getAssets(), "fonts/FuturaStd-Bold.otf");
		Typeface tf_std_light = Typeface.createFromAsset(getAssets(), "fonts/FuturaStd-Light.otf");

		TextView tv = (TextView) findViewById(R.id.doubleclick_bumper_tv_1);
		tv.setTypeface(tf_std_bold);
		
		TextView tv1 = (TextView) findViewById(R.id.doubleclick_bumper_tv_2);
		tv1.setTypeface(tf_std_bold);
		
		TextView tv2 = (TextView) findViewById(R.id.doubleclick_bumper_tv_4);
		tv2.setTypeface(tf_std_bold);
		
		TextView tv3 = (TextView) findViewById(R.id.doubleclick_bumper_tv_3);
		// The string resource contains HTML markup, so it is converted to styled text before it is
		// displayed.
		tv3.setText(Html.fromHtml(getString(R.string.doubleclick_bumper_txt_3)));
		tv3.setTypeface(tf_std_light);
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Running this in onResume rather than onCreate restarts the 5 second delay whenever the
		// bumper returns to the foreground; a launch still pending from before is cancelled.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		handler = new Handler();
		Intent intent = getIntent();
		final String url = intent.getStringExtra("url");
		final Boolean useExternalBrowser = intent.getBooleanExtra("useExternalBrowser", false);
		// Both intents are built in advance, so the delayed runnable only has to pick one of them.
		final Intent startExtBrowserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		final Intent startIntBrowserIntent = new Intent(this,DoubleClickBrowserActivity.class);
		startIntBrowserIntent.putExtra("url", url);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Finishing the bumper first keeps it out of the back stack once the browser has
				// opened.
				finish();
				if (useExternalBrowser) {
					startActivity(startExtBrowserIntent);
				} else {
					startActivity(startIntBrowserIntent);
				}
			}
		}, 5000);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Removing every pending callback stops the launch if the screen is left before the five
		// seconds have passed.
		handler.removeCallbacksAndMessages(null);
	}
}
