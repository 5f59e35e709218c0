/*
 * Keeps one interstitial ad preloaded and shows it at most once per interval read from Firebase
 * Remote Config. init must run first: it initializes the ads SDK, builds the ad with its listener
 * and starts the first load. showInterstitial checks readiness and the interval, shows a loading
 * dialog for two seconds, then shows the ad. The caller's callback is stored and fired from
 * onAdClosed, or fired at once when nothing is shown. Closing the ad starts the next load, and a
 * failed load is retried once until the next show resets the flag.
 */
package app.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zenlavo.videodownloader.fortiktok.R;

public class InterstitialAdManager {

    public static InterstitialAdManager instance;
    public InterstitialAd interstitialAd;
    /**
     * Wall-clock milliseconds of the last show; it starts at zero, so the first ready ad passes
     * the interval check for any realistic interval.
     */
    public long lastShownTime;
    /**
     * Callback stored at show time and invoked when the ad closes; a later show replaces it.
     */
    public AdCallback callback;
    public AlertDialog loadingDialog;
    /**
     * Set by the first load failure so that only one automatic retry happens; it is cleared each
     * time an ad is shown, which re-arms the retry.
     */
    public boolean adFailed = false;

    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public void init(Context context) {
        String APP_PLAY_STORE = context.getString(R.string.pub_id);
        MobileAds.initialize(context, APP_PLAY_STORE);
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString((R.string.admob_full)));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(getTag(), "admob onAdFailedToLoad: " + errorCode);
                if (!adFailed) {
                    adFailed = true;
                    loadAd();
                }
            }

            @Override
            public void onAdLoaded() {
                Log.d(getTag(), "admob onAdLoaded: ");
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Completion is signalled only after the user closes the ad; a fresh ad is then
                // requested so that one is ready for the next show.
                if (callback != null) {
                    callback.onComplete();
                }
                loadAd();
            }

            @Override
            public void onAdOpened() {
            }
        });
        loadAd();
    }

    public final void loadAd() {
        // Skips the request while one is in flight or an ad is already waiting, so repeated calls
        // from the listener and from the show paths don't stack requests.
        if (interstitialAd != null && !interstitialAd.isLoading() &&
                !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder()
                 .addTestDevice("AC7527A9F6A5753F311F67676412FFDE")
				.build();

            interstitialAd.loadAd(adRequest);
        }
        Log.d("b", "loadAdmob: ");
    }

    public void showInterstitial(final Activity activity, AdCallback callback) {
        boolean ready = interstitialAd != null && interstitialAd.isLoaded();
        if (ready) {
            long currentTimeMs = System.currentTimeMillis();
            // The interval is configured in seconds, hence the multiplication below; for example,
            // with interval 30 and a last show at 100000 ms, a call at 125000 ms gives a diff of
            // 25000, which is under 30000, so the ad is skipped and the callback completes at
            // once.
            long timeDiff = currentTimeMs - lastShownTime;
            Log.d("b.a.b.b", "getLimitTime: " + FirebaseRemoteConfig.getInstance().getLong("interstitial_interval"));
            if (timeDiff >= FirebaseRemoteConfig.getInstance().getLong("interstitial_interval") * 1000L) {
                Log.d("b.a.b.b", "showInterstitialAd:1 ");
                // The timestamp is taken before the ad actually appears, so the interval counts
                // from the start of the two-second dialog.
                lastShownTime = currentTimeMs;
                adFailed = false;
                this.callback = callback;

                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    @SuppressLint("InflateParams") View customLoadingView = activity.getLayoutInflater().inflate(R.layout.dialog_loading_before_showing_ad, null);
                    builder.setView(customLoadingView);
                    loadingDialog = builder.create();
                    loadingDialog.setCanceledOnTouchOutside(false);
                    if (loadingDialog.getWindow() != null) {
                        loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }

                    // The dialog is not shown on a finishing or destroyed activity; isDestroyed
                    // exists only from API 17, so older devices check isFinishing alone.
                    if (!activity.isFinishing() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed())) {
                        loadingDialog.show();
                    }
                    // After two seconds the dialog is dismissed and the ad is shown; the Handler
                    // is bound to the calling thread's looper, so this runs on the thread that
                    // called showInterstitial.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog(activity);
                            interstitialAd.show();
                        }
                    }, 2000);

                } else {
                    callback.onComplete();
                }
            } else {
                Log.d("b.a.b.b", "showInterstitialAd:2 ");
                callback.onComplete();
            }
        } else {
            // With nothing loaded, a load is started for the next time and the caller continues
            // immediately.
            Log.d("b.a.b.b", "showInterstitialAd:3 ");
            loadAd();
            callback.onComplete();
        }
    }

    /**
     * Returns early for a finishing or destroyed activity, then dismisses the dialog only if it is
     * still showing.
     */
    public final void dismissDialog(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Callback the caller uses to resume its flow, fired both when an ad was shown and closed and
     * when no ad was shown.
     */
    public interface AdCallback {
        void onComplete();
    }

    public static String getTag() {
        return "b";
    }
}
