/*
 * Requests one native ad and renders it into the activity's native ad container through an
 * inflated UnifiedNativeAdView. loadNativeAd starts a shimmer placeholder and builds an AdLoader
 * with two listeners. The native-ad callback swaps in the new ad and its view, while the general
 * ad listener stops and hides the shimmer on load or failure. populateAdView binds each asset view
 * by id, fills it from the ad, hides views whose asset is missing, then registers the ad on the
 * view. The shared instance holds the current ad so the previous one can be destroyed when a new
 * one arrives.
 */
package app.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.zenlavo.videodownloader.fortiktok.R;

public class NativeAdManager {

    public static NativeAdManager instance;
    /**
     * Most recently received ad, kept so it can be destroyed before it is replaced.
     */
    public UnifiedNativeAd nativeAd;

    public static NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    public void loadNativeAd(final Activity activity) {
        // Views are looked up in the activity's content view, so that view must contain both ids
        // before this is called.
        final FrameLayout adContainer = activity.findViewById(R.id.native_ad_container);
        final ShimmerFrameLayout shimmerContainer = activity.findViewById(R.id.shimmer_container);
        shimmerContainer.setVisibility(View.VISIBLE);
        shimmerContainer.startShimmer();
        String adID = activity.getString(R.string.admob_native);
        AdLoader.Builder builder = new AdLoader.Builder(activity, adID);
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeAdListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // The previous ad is destroyed first so its resources are released before the
                // field is overwritten.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                // Inflated with no parent; the container's addView below supplies the layout
                // params.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_native_admob, null);
                populateAdView(unifiedNativeAd, adView);
                // Clearing the container first keeps only one ad view in it when ads are loaded
                // repeatedly.
                adContainer.removeAllViews();
                adContainer.addView(adView);
            }
        };
        builder.forUnifiedNativeAd(nativeAdListener);
        // Default video options are passed so that video ads in the media view use the SDK
        // defaults.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();
        AdLoader adLoader = builder.withNativeAdOptions(new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build()).withAdListener(new AdListener() {
            // On failure only the shimmer is hidden; the container stays in place, empty unless an
            // earlier ad is still shown there.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(getTag(), "onAdFailedToLoad: Admob native fail");
                shimmerContainer.stopShimmer();
                shimmerContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                Log.d(getTag(), "onAdFailedToLoad: Admob native loaded");
                shimmerContainer.stopShimmer();
                shimmerContainer.setVisibility(View.GONE);
            }
        }).build();

        AdRequest adRequest = new AdRequest.Builder()
                 .addTestDevice("AC7527A9F6A5753F311F67676412FFDE")
				.build();
        if (!adLoader.isLoading()) {
            adLoader.loadAd(adRequest);
        }
    }

    /**
     * Asset views are registered before setNativeAd at the end, because the SDK uses the
     * registered views for click and impression tracking.
     */
    public final void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {


        // Set the media view.
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        // Set the other creative native ad asset views
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // Missing text assets use INVISIBLE so their space is kept and the layout doesn't shift,
        // while a missing icon uses GONE and frees its space.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        NativeAd.Image icon = nativeAd.getIcon();
        if (icon == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());

            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        // The star rating is a Double and is narrowed to float for the RatingBar.
        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called last, after every asset view has been set and filled.
        adView.setNativeAd(nativeAd);
    }

    public static String getTag() {
        return "c";
    }
}
