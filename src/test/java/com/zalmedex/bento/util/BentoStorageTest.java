/*
 * Checks two utilities. After launch, a value written through PublicStorageUtil lands in a file on
 * external storage without its plain text, and a fresh PublicStorageUtil refresh copies it, along
 * with the device's Android id, into StorageUtil. NumberUtil.random(6) over 6000 draws is expected
 * to give each value about evenly.
 */
package com.zalmedex.bento.util;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import com.zalmedex.bento.LaunchRig;
import com.zalmedex.bento.api.Events;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BentoStorageTest {

    @Test
    public void sharedPrefsGoEncryptedToTheCardAndComeBackIntoPrivatePrefsOnTheNextRefresh() throws Exception {
        // Marks external storage as mounted, where the file below is expected.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        // This id is expected back later under the androidId key.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        LaunchRig.Rec ready = new LaunchRig.Rec().on(Events.SHARED_PREFS_READY, "READY");
        LaunchRig.launch();
        ready.await(1);
        // SHARED_PREFS_READY carries the application context itself as its data.
        assertSame(context, ready.data.get(0));

        final AtomicBoolean stored = new AtomicBoolean();
        // The write finishes later and reports through the callback; LaunchRig.until waits for the
        // flag.
        PublicStorageUtil.getInstance(context).setString(context, "shared", "value-9", () -> stored.set(true));
        LaunchRig.until(stored::get);
        String file = new String(Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), ".vmn/vmn_prefs").toPath()), "UTF-8");
        assertFalse(file, file.contains("value-9"));

        // Another app instance (new objects over the same storage) reads the file back.
        final AtomicBoolean read = new AtomicBoolean();
        new PublicStorageUtil(context).refresh(context, () -> read.set(true));
        LaunchRig.until(read::get);
        assertEquals("value-9", new StorageUtil(context).getString("shared"));
        assertEquals("dev-1", new StorageUtil(context).getString("androidId"));
    }

    @Test
    public void randomDrawsEachValueBelowTheBoundAlike() {
        int[] counts = new int[6];
        for (int i = 0; i < 6000; i++) {
            // An index outside 0 to 5 would throw here, so the range is checked too.
            counts[NumberUtil.random(6).intValue()]++;
        }
        for (int count : counts) {
            // Each value averages 1000 draws; a floor of 800 leaves room for chance spread.
            assertTrue(Arrays.toString(counts), count > 800);
        }
    }
}
