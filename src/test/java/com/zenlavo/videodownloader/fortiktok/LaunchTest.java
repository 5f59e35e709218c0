/*
 * Checks the launcher path end to end: the package's launch intent starts SplashActivity, and
 * remote config already answers 30 for interstitial_interval right after setup, before any fetch
 * could have been applied. Loopers.runUntil then drives the main looper until the splash finishes,
 * the intent it started must target MainActivity, and MainActivity is built from that intent; a
 * throw during its setup fails the test.
 */
package com.zenlavo.videodownloader.fortiktok;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;


import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zenlavo.videodownloader.fortiktok.activities.MainActivity;
import com.zenlavo.videodownloader.fortiktok.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherIntentRunsSplashToMainWithRemoteConfigDefaults() {
        AppDelegate app = (AppDelegate) RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        assertEquals(30L, FirebaseRemoteConfig.getInstance().getLong("interstitial_interval"));
        // runUntil gives up after 20 s and returns the condition's last value, so a splash that
        // never finishes fails here.
        assertTrue(Loopers.runUntil(splash::isFinishing));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, next).setup();
    }
}
