package com.zalmedex.bento.config;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.quadafen.android.bento.R;
import com.zalmedex.bento.Bento;
import com.zalmedex.bento.util.ExceptionUtil;
import com.zalmedex.bento.vo.ConfigSettings;

import java.util.Scanner;

import org.json.JSONObject;

/**
 * Loads the bundled config (raw/gtm_analytics, a JSON object of ConfigSettings fields) off the main
 * thread and hands it to Bento on the main thread; a config that can't be read gives null.
 */
public class ConfigManager {

    /**
     * Runs doInBackground on a worker thread and onPostExecute on the main thread, so
     * Bento.onConfig always runs on the main thread.
     */
    public void requestConfigWithAppId(final Context context, final String appID) {
        new AsyncTask<Void, Void, ConfigSettings>() {
            @Override
            protected ConfigSettings doInBackground(Void... params) {
                try {
                    Scanner scanner = new Scanner(context.getResources().openRawResource(R.raw.gtm_analytics), "UTF-8");
                    // The "\A" delimiter makes next() return the whole resource as one token. An
                    // empty resource throws there, ends in the catch and gives a null config.
                    JSONObject json = new JSONObject(scanner.useDelimiter("\\A").next());
                    scanner.close();
                    // Gson can't build a JSONObject, so the var map is taken out and set as it is.
                    JSONObject varMap = (JSONObject) json.remove("omnitureVarMap");
                    ConfigSettings settings = new Gson().fromJson(json.toString(), ConfigSettings.class);
                    // Null when the file has no omnitureVarMap. A value that is not an object
                    // throws ClassCastException above, and the whole config becomes null.
                    settings.omnitureVarMap = varMap;
                    // The caller's id always replaces any applicationID the file holds.
                    settings.applicationID = appID;
                    return settings;
                } catch (Exception e) {
                    ExceptionUtil.handleException("ConfigManager : " + e.getMessage(), e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ConfigSettings settings) {
                // settings is null when loading failed.
                Bento.getInstance().onConfig(settings);
            }
        }.execute();
    }
}
