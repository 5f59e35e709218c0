package com.zenlavo.videodownloader.fortiktok.activities;

import android.os.Bundle;

import app.ads.InterstitialAdManager;
import app.ads.NativeAdManager;

import com.zenlavo.videodownloader.fortiktok.R;

import d.b.k.n;

public final class HelpActivity extends n {

    @Override
    public void onBackPressed() {
        // Finishing waits for the interstitial callback, so back does nothing visible until the ad
        // flow ends.
        InterstitialAdManager.getInstance().showInterstitial(this, new InterstitialAdManager.AdCallback() {
            @Override
            public final void onComplete() {
                HelpActivity.this.finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A null saved state is replaced by an empty Bundle before reaching the superclass.
        super.onCreate(savedInstanceState != null ? savedInstanceState : new Bundle());
        setContentView(R.layout.activity_help);
        d.b.k.a supportActionBar = u();
        if (supportActionBar != null) {
            supportActionBar.a(getString(R.string.nav_help));
        }
        d.b.k.a supportActionBar2 = u();
        if (supportActionBar2 != null) {
            supportActionBar2.c(true);
        }
        d.b.k.a supportActionBar3 = u();
        if (supportActionBar3 != null) {
            supportActionBar3.d(true);
        }
        NativeAdManager.getInstance().loadNativeAd(this);
    }

    /**
     * The toolbar Up button follows the same ad-then-finish path as back.
     */
    @Override
    public boolean y() {
        onBackPressed();
        return true;
    }
}
