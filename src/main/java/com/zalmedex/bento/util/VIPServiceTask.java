/*
 * Runs on AsyncTask's background thread: posts params[1] as JSON to params[0], reads the whole
 * reply, takes its brandProfileId and saves it through StorageUtil with Bento's context. A failure
 * at any step goes to ExceptionUtil and leaves the stored VUID as it was.
 */
package com.zalmedex.bento.util;

import android.os.AsyncTask;

import com.zalmedex.bento.Bento;
import com.zalmedex.bento.constants.VUIDVars;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Posts the device data (execute(url, jsonBody)) to the VIP service and stores the VUID of its
 * answer, the brandProfileId field, under vmn_vuid.
 */
public class VIPServiceTask extends AsyncTask<String, Void, Void> {

    @Override
    protected Void doInBackground(String... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(params[1].getBytes("UTF-8"));
            out.close();
            // The \A delimiter makes next() return the whole reply at once; an HTTP error status
            // throws here, before anything is stored.
            Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8");
            String vuid = new JSONObject(scanner.useDelimiter("\\A").next()).getString(VUIDVars.VIP_BRAND_PROFILE_ID);
            scanner.close();
            StorageUtil.getInstance(Bento.getInstance().getContext()).setValue(VUIDVars.VMN_VUID, vuid);
        } catch (Exception e) {
            ExceptionUtil.handleException("VIPServiceTask : " + e.getMessage(), e);
        }
        return null;
    }
}
