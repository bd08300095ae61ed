/*
 * Robolectric test of the external libs directory clean-up. After the deleted_libs flag is
 * cleared, onCreate removes the directory and sets the flag again. A later onCreate, with the flag
 * already set, leaves a newly made libs directory in place.
 */
package com.syrovan.app;

import android.os.Environment;

import com.syrovan.utility.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class YunApplicationTest {

    private static void waitForFlag() throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, and returns without failing on
        // timeout; the asserts that follow catch that case.
        for (int i = 0; i < 100 && !PreferenceUtil.getBoolean("deleted_libs"); i++) Thread.sleep(50);
    }

    @Test
    public void firstStartDeletesLibsOnceAndRecordsIt() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        YunApplication app = (YunApplication) RuntimeEnvironment.getApplication();
        // Lets the start-up that Robolectric already ran finish first, so that it cannot set the
        // flag after the reset below.
        waitForFlag();
        PreferenceUtil.putBoolean("deleted_libs", false);
        File libs = new File(Environment.getExternalStorageDirectory(), "libs");
        assertTrue(new File(libs, "old").mkdirs());

        app.onCreate();
        waitForFlag();
        assertTrue(PreferenceUtil.getBoolean("deleted_libs"));
        assertFalse(libs.exists());

        assertTrue(libs.mkdirs());
        app.onCreate();
        // A fixed sleep instead of polling, since the flag is already true and there is nothing to
        // wait for; the check is that libs survives.
        Thread.sleep(300);
        assertTrue(libs.exists());
    }
}
