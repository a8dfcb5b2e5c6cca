/*
 * Sends a screenshot, with an optional text message, to a chosen sharing target. The Bitmap
 * overload saves the image through Screenshotter off the main thread. It then switches back to the
 * main thread and calls the Uri overload. That overload builds one ACTION_SEND JPEG intent and
 * adapts it per ShareOption: it aims the intent at a specific app package, the default SMS app or
 * a mail client, or shows a system chooser. Any exception while dispatching falls back to the
 * chooser. A target package with no matching activity sends the user to that app's store page.
 */
package com.torranex.mtvnewsapp.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.torranex.mtvnewsapp.data.ShareOption;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

import timber.log.Timber;

public final class ShareHelper {

    /**
     * Package prefixes used by shareIntentToPkgName; a resolved package only needs to start with
     * one of these to be picked.
     */
    public final static String WHATSAPP_PKG = "com.whatsapp";
    public final static String INSTAGRAM_PKG = "com.instagram.android";
    public final static String FACEBOOK_PKG = "com.facebook.katana";
    public final static String PINTEREST_PKG = "com.pinterest";
    public final static String TWITTER_PKG = "com.twitter.android";

    private static final String SHARE_TITLE = "MTV News Share";
    private static final String PINTEREST_DESCRIPTION_EXTRA = "com.pinterest.EXTRA_DESCRIPTION";

    public static void share(@NonNull final Context context, @NonNull final ShareOption option, @NonNull final String url, @NonNull Bitmap bitmap) {
        Screenshotter.saveBitmap(context, bitmap)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Uri>() {
                    @Override
                    public void call(Uri uri) {
                        // A failed save reaches the error action below instead.
                        share(context, option, url, uri);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The log records which option failed, while the user sees only a short
                        // generic toast.
                        Timber.e(throwable, "Failed to share image to %s", option.name());
                        Toast.makeText(context, "Failed to share image", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Share image to option
     */
    public static void share(@NonNull Context context, @NonNull ShareOption option, @NonNull String url, @NonNull Uri uri) {

        Intent intent = new Intent(Intent.ACTION_SEND);

        // With a blank url no text extra is added, so only the image is shared; otherwise the
        // option's message resource is formatted with the url as its argument.
        if (!Strings.isBlank(url)) {
            String msg = context.getString(option.messageResource, url);
            intent.putExtra(Intent.EXTRA_TEXT, msg);
        }

        // Lets the receiving app read the content Uri without holding a permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/jpeg");

        try {
            switch (option) {
                case Instagram:
                    shareIntentToPkgName(context, intent, INSTAGRAM_PKG);
                    break;
                case Pinterest:
                    // Copies the text extra into the key this target reads; it is null when the
                    // url was blank.
                    intent.putExtra(PINTEREST_DESCRIPTION_EXTRA, intent.getStringExtra(Intent.EXTRA_TEXT));
                    shareIntentToPkgName(context, intent, PINTEREST_PKG);
                    break;
                case Facebook:
                    shareIntentToPkgName(context, intent, FACEBOOK_PKG);
                    break;
                case Twitter:
                    shareIntentToPkgName(context, intent, TWITTER_PKG);
                    break;
                case WhatsApp:
                    shareIntentToPkgName(context, intent, WHATSAPP_PKG);
                    break;
                case Text:
                    String defaultSmsPkg = null;
                    // From KitKat on, the send intent is sent as plain text to the default SMS
                    // app; earlier versions switch to a VIEW intent on the sms: scheme.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        defaultSmsPkg = Telephony.Sms.getDefaultSmsPackage(context);
                        intent.setType("text/plain");
                    } else {
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("sms:"));
                    }
                    // With no default SMS package the intent stays unrestricted, so any matching
                    // app may handle it.
                    if (defaultSmsPkg != null) {
                        intent.setPackage(defaultSmsPkg);
                    }
                    context.startActivity(intent);
                    break;
                case Mail:
                    // Mail moves the image into a one-item list under EXTRA_STREAM, the form
                    // ACTION_SEND_MULTIPLE expects, and adds a fixed subject.
                    intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                    intent.setType("message/rfc822");
                    intent.putExtra(Intent.EXTRA_SUBJECT, SHARE_TITLE);
                    intent.removeExtra(Intent.EXTRA_STREAM);
                    ArrayList<Uri> uris = new ArrayList<>();
                    uris.add(uri);
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    context.startActivity(intent);
                    break;
                case More:
                    context.startActivity(Intent.createChooser(intent, SHARE_TITLE));
                    break;
                default:
                    // This throw is caught just below and leads to the chooser like any other
                    // failure.
                    throw new RuntimeException("Unknown share option: " + option);
            }
        } catch (Exception e) {
            // For More the chooser itself was the failing step, so it isn't tried again and the
            // error is dropped.
            if (option != ShareOption.More) {
                context.startActivity(Intent.createChooser(intent, SHARE_TITLE));
            }
        }

    }

    private static void shareIntentToPkgName(Context context, Intent intent, String pkgName) {
        // Lists the activities that accept this exact send intent; only those matching
        // MATCH_DEFAULT_ONLY are returned.
        List<ResolveInfo> resolvedInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        boolean resolved = false;

        for(ResolveInfo resolveInfo: resolvedInfoList){
            // The first activity whose package starts with the prefix wins; setClassName pins the
            // intent to it, so no chooser appears.
            if(resolveInfo.activityInfo.packageName.startsWith(pkgName)){
                intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                resolved = true;
                break;
            }
        }
        if (resolved) {
            context.startActivity(intent);
        } else {
            try {
                // Without a match, opens the store page for the package through the market scheme;
                // if no app handles that scheme, the web store page is tried instead.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName)));
            } catch (ActivityNotFoundException anfe) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName)));
            }
        }
    }

}
