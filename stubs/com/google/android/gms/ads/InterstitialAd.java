// Stand-in for Google Mobile Ads' InterstitialAd: loads one test ad; show() reports opened then closed.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private final Context context;
    private String adUnitId;
    private AdListener adListener;
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * The Mobile Ads SDK throws IllegalStateException when loadAd is called before an ad unit ID
     * is set; this stub never reads the ID.
     */
    public void loadAd(AdRequest adRequest) {
        loading = true;
        final boolean connected = MobileAds.isNetworkConnected(context);
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                loaded = connected;
                if (adListener == null) {
                    return;
                }
                if (connected) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(MobileAds.ERROR_CODE_NETWORK_ERROR);
                }
            }
        });
    }

    /** Does nothing unless an ad is loaded; the ad can be shown only once. */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        MobileAds.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdOpened();
                    adListener.onAdClosed();
                }
            }
        });
    }
}
