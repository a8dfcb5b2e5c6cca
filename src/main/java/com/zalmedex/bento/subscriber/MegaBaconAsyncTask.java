/*
 * Runs one HTTP POST on AsyncTask's background thread and reports nothing back, since it returns
 * Void and has no onPostExecute.
 */
package com.zalmedex.bento.subscriber;

import android.os.AsyncTask;

import com.zalmedex.bento.util.ExceptionUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one MegaBacon beacon (execute(url, jsonBody)); the answer is ignored unless it is an error.
 */
public class MegaBaconAsyncTask extends AsyncTask<String, Void, Void> {

	@Override
	protected Void doInBackground(String... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");
			OutputStream out = connection.getOutputStream();
			out.write(params[1].getBytes("UTF-8"));
			out.close();
			// Opening the response stream completes the exchange and throws on an HTTP error
			// status, which is what routes a failed beacon to the catch.
			connection.getInputStream().close();
		} catch (Exception e) {
			ExceptionUtil.handleException("MegaBaconAsyncTask : " + e.getMessage(), e);
		}
		return null;
	}
}
