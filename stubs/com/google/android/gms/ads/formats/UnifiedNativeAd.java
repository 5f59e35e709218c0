// Stand-in for Google Mobile Ads' UnifiedNativeAd: a test ad with a headline and no other assets.
package com.google.android.gms.ads.formats;

/**
 * Unlike the SDK's class, the headline is the only asset: every other getter returns null, and
 * destroy does nothing.
 */
public class UnifiedNativeAd extends NativeAd {

    private final String headline;

    public UnifiedNativeAd(String headline) {
        this.headline = headline;
    }

    public String getHeadline() {
        return headline;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public void destroy() {
    }

    public interface OnUnifiedNativeAdLoadedListener {

        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
