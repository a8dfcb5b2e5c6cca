/*
 * Downloads a JSON config file from a URL taken from string resources and writes it to a fixed
 * file in the app's files directory. The constructor builds the target path and URL once. Each
 * call to checkForConfigUpdate returns at once: the blocking request and the file write run on the
 * RxJava io scheduler, and the outcome is only logged, never returned to the caller.
 */
package com.torranex.mtvnewsapp.util;

import android.app.Application;

import com.torranex.mtvnewsapp.R;

import java.io.File;
import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Okio;
import okio.Sink;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import timber.log.Timber;

@Singleton
public final class ConfigUpdater {

    public static final String OTA_CONFIG_FILE_NAME = "otaAppConfig.json";
    private final String otaFilePath;
    private final String otaConfigUrl;
    private final OkHttpClient client;

    @Inject
    public ConfigUpdater(Application app, OkHttpClient client) {
        // Joins the files directory path and the file name with the platform separator, for
        // example <filesDir>/otaAppConfig.json.
        this.otaFilePath = Strings.join(new String[] {
            app.getFilesDir().getPath(), OTA_CONFIG_FILE_NAME
        }, File.separator);
        this.otaConfigUrl = app.getString(R.string.ota_config_url);
        this.client = client;
    }

    public void checkForConfigUpdate() {
        // Nothing runs until the subscribe below, and each call builds a fresh Observable, so
        // repeated calls start separate downloads.
        Observable<Void> dl = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                Request request = new Request.Builder().url(otaConfigUrl).build();
                try {
                    Response response = client.newCall(request).execute();
                    // Only a successful response touches the stored file; a failed status leaves
                    // the previous file in place.
                    if (response.isSuccessful()) {
                        File otaFile = new File(otaFilePath);
                        if (otaFile.exists()) {
                            otaFile.delete();
                        }
                        Sink sink = Okio.sink(otaFile);
                        response.body().source().readAll(sink);
                        sink.close();
                        subscriber.onNext(null);
                    } else {
                        // A non-2xx status is reported with the response's status message as the
                        // error text.
                        subscriber.onError(new Throwable(response.message()));
                    }
                    response.body().close();
                } catch (IOException e) {
                    // Network and write failures go to the error action, which only logs them;
                    // nothing is rethrown to the caller.
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });

        // subscribeOn moves the blocking execute call and the disk write off the calling thread.
        dl.subscribeOn(Schedulers.io()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                Timber.d("Downloaded OTA Config");
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Timber.e(throwable, "There was a problem downloading the OTA Config");
            }
        });

    }
}
