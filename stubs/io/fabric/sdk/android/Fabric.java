// Stand-in for Fabric's SDK, which the registry does not serve: no key, no network; the kits
// need no setup, as they write to android.util.Log.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * The kits passed here are ignored, unlike Fabric, whose with starts each one.
     */
    public static void with(Context context, Kit... kits) {
    }
}
