/*
 * Robolectric tests for the interstitial, banner and native ads. The InterstitialAdManager
 * singleton is shared across tests, so reset clears its timestamp and failure flag and drains the
 * main looper before each one. offline removes the active network to test failure paths. Timing
 * checks advance the paused main looper by exact amounts. The helpers build activities through
 * their full lifecycle, and hasText searches a view tree for exact text.
 */
package com.zenlavo.videodownloader.fortiktok;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.*;
import android.widget.TextView;
import app.ads.*;
import com.google.android.gms.ads.AdView;
import com.zenlavo.videodownloader.fortiktok.activities.*;
import java.time.Duration;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final InterstitialAdManager ads = InterstitialAdManager.getInstance();
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());
    private final Context app = RuntimeEnvironment.getApplication();
    private int calls;

    @Before
    public void reset() {
        ads.lastShownTime = 0;
        ads.adFailed = false;
        // Runs any callbacks still queued, so they cannot fire inside the next test.
        main.idle();
    }

    private void offline() {
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static boolean hasText(View v, String s) {
        // Depth-first over the view tree; matches only a TextView whose text equals s exactly.
        if (v instanceof TextView && s.contentEquals(((TextView) v).getText())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
            if (hasText(((ViewGroup) v).getChildAt(i), s)) return true;
        return false;
    }

    private HelpActivity help() {
        // setup() drives the activity to resumed and visible, so ads requested during those steps
        // are already queued.
        return Robolectric.buildActivity(HelpActivity.class).setup().get();
    }

    private VideoActivity video() {
        Intent i = new Intent(app, VideoActivity.class).putExtra("uri", "/sdcard/Download/clip.mp4");
        return Robolectric.buildActivity(VideoActivity.class, i).setup().get();
    }

    @Test
    public void interstitialShowsAfterLoadingDialogThenRespectsInterval() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Loopers.runUntil(splash::isFinishing)); // splash loads the 30 s default
        // Clears the timestamp and flag the splash run left behind, so the next show is not held
        // back by the interval.
        reset();
        assertTrue(ads.interstitialAd.isLoaded());
        HelpActivity help = help();
        ads.showInterstitial(help, () -> calls++);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertSame(ads.loadingDialog, dialog);
        assertTrue(dialog.isShowing());
        assertTrue(hasText(dialog.getWindow().getDecorView(), app.getString(R.string.loading_ad)));
        // The callback waits on the loading dialog: at 1999 ms it has not run, and at exactly 2000
        // ms it has run and the dialog is closed.
        main.idleFor(Duration.ofMillis(1999));
        assertEquals(0, calls);
        main.idleFor(Duration.ofMillis(1));
        assertEquals(1, calls);
        assertFalse(dialog.isShowing());
        assertTrue(ads.interstitialAd.isLoaded());

        // Inside the interval the callback runs at once, and no new dialog appears.
        ads.showInterstitial(help, () -> calls++);
        assertEquals(2, calls);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ads.interstitialAd.isLoaded());

        // Zeroing lastShownTime lifts the interval, so the back press shows a new dialog and the
        // activity finishes only after the 2 s delay.
        ads.lastShownTime = 0;
        help.onBackPressed();
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(help.isFinishing());
        main.idleFor(Duration.ofSeconds(2));
        assertTrue(help.isFinishing());
    }

    @Test
    public void withoutNetworkLoadRetriesOnceAndShowCompletesAtOnce() {
        offline();
        ads.init(app);
        // The first task is the failed load, which sets adFailed and starts one retry; the second
        // ends that retry with no ad, and then nothing more is queued.
        main.runOneTask();
        assertTrue(ads.adFailed);
        assertTrue(ads.interstitialAd.isLoading());
        main.runOneTask();
        assertFalse(ads.interstitialAd.isLoading());
        assertFalse(ads.interstitialAd.isLoaded());
        assertTrue(main.isIdle());
        HelpActivity help = help();
        help.onBackPressed();
        // With no ad loaded, the back press finishes at once and no dialog is ever shown.
        assertTrue(help.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerAndNativeFillTheirContainers() {
        VideoActivity video = video();
        HelpActivity help = help();
        main.idle();
        ViewGroup banner = video.findViewById(R.id.banner_container);
        assertEquals(1, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertSame(BannerAdManager.getInstance().bannerAdView, banner.getChildAt(0));
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.shimmer_container).getVisibility());
        ViewGroup nativeAd = help.findViewById(R.id.native_ad_container);
        assertEquals(1, nativeAd.getChildCount());
        assertEquals("Test Ad", ((TextView) nativeAd.findViewById(R.id.ad_headline)).getText().toString());
        assertEquals(View.INVISIBLE, nativeAd.findViewById(R.id.ad_body).getVisibility());
        assertEquals(View.GONE, help.findViewById(R.id.shimmer_container).getVisibility());
    }

    @Test
    public void withoutNetworkBannerHidesAndNativeStaysEmpty() {
        offline();
        VideoActivity video = video();
        HelpActivity help = help();
        main.idle();
        // Offline, both containers end hidden and no native view is added.
        assertEquals(View.GONE, video.findViewById(R.id.banner_container).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.shimmer_container).getVisibility());
        assertEquals(0, ((ViewGroup) help.findViewById(R.id.native_ad_container)).getChildCount());
        assertEquals(View.GONE, help.findViewById(R.id.shimmer_container).getVisibility());
    }
}
