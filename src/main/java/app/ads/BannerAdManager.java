/*
 * Loads a fixed-size banner ad into a layout that holds a banner container and a shimmer
 * placeholder. The views are found either under a given view or in the activity's own content. The
 * shimmer runs while the request is in flight, and the listener stops and hides it once the ad
 * loads or fails; on failure the whole container is hidden too. The single shared instance keeps
 * only the most recently created AdView in its field, so each load call replaces the reference
 * left by the one before.
 */
package app.ads;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.zenlavo.videodownloader.fortiktok.R;

public class BannerAdManager {

    public static BannerAdManager instance;
    public AdView bannerAdView;

    /**
     * Lazily creates the shared instance on the first call and returns that same object on every
     * later call.
     */
    public static BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
    }

    public void loadBanner(final Activity activity, final View view) {
        // A missing activity or view makes the call a no-op, so no placeholder is shown and no
        // request is made.
        if (activity == null || view == null) {
            return;
        }

        // Both views are looked up under the passed view rather than the activity's content, so
        // any inflated layout that contains these two ids can host the banner.
        final LinearLayout bannerContainer = view.findViewById(R.id.banner_container);
        final ShimmerFrameLayout shimmerContainer = view.findViewById(R.id.shimmer_container);
        shimmerContainer.setVisibility(View.VISIBLE);
        shimmerContainer.startShimmer();

        // A new AdView is created on every call and appended to the container, so calling this
        // twice on the same container leaves two banner views inside it.
        bannerAdView = new AdView(activity);
        bannerAdView.setAdUnitId(activity.getString(R.string.admob_banner
        ));
        bannerContainer.addView(bannerAdView);
        AdRequest adRequest = new AdRequest.Builder()
                 .addTestDevice("AC7527A9F6A5753F311F67676412FFDE")
				.build();

        // The computed size is not applied; a fixed size is set instead.
        getAdSize(activity);
        bannerAdView.setAdSize(AdSize.BANNER);
        bannerAdView.loadAd(adRequest);
        // On load only the placeholder is hidden, so the banner shows; on failure the container is
        // collapsed as well, so no empty slot remains on screen.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(getTag(), "onAdLoaded: banner admob loaded");
                shimmerContainer.stopShimmer();
                shimmerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(getTag(), "onError: banner admob fail to load");
                shimmerContainer.stopShimmer();
                shimmerContainer.setVisibility(View.GONE);
                bannerContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Same flow as loadBanner, but the views are looked up in the activity's current content view,
     * so that layout must already be set when this runs.
     */
    public void loadBannerFromActivity(Activity activity) {
        if (activity == null) {
            return;
        }

        final LinearLayout bannerContainer = activity.findViewById(R.id.banner_container);
        final ShimmerFrameLayout shimmerContainer = activity.findViewById(R.id.shimmer_container);
        shimmerContainer.setVisibility(View.VISIBLE);
        shimmerContainer.startShimmer();

        bannerAdView = new AdView(activity);
        bannerAdView.setAdUnitId(activity.getString(R.string.admob_banner
        ));
        bannerContainer.addView(bannerAdView);
        AdRequest adRequest = new AdRequest.Builder()
                 .addTestDevice("AC7527A9F6A5753F311F67676412FFDE")
				.build();

        // The computed size is not applied; a fixed size is set instead.
        getAdSize(activity);
        bannerAdView.setAdSize(AdSize.BANNER);
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(getTag(), "onAdLoaded: banner admob loaded");
                shimmerContainer.stopShimmer();
                shimmerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(getTag(), "onError: banner admob fail to load");
                shimmerContainer.stopShimmer();
                shimmerContainer.setVisibility(View.GONE);
                bannerContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Converts the display width from pixels to density-independent units and asks for an anchored
     * adaptive banner of that width in the current orientation; for example, 1080 px at density
     * 2.75 gives (int) 392.7, which is 392 dp.
     */
    public final AdSize getAdSize(Activity activity) {
        // Determine the screen width to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = outMetrics.widthPixels;

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Returns the log tag used by this class's messages.
     */
    public static String getTag() {
        return "a";
    }
}
