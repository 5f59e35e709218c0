/*
 * Shows the help screen with a native ad and a titled action bar with an up arrow. The back button
 * and up both show an interstitial first and finish only in its completion callback.
 */
package com.zenlavo.videodownloader.fortiktok.activities;

import android.os.Bundle;

import app.ads.InterstitialAdManager;
import app.ads.NativeAdManager;

import com.zenlavo.videodownloader.fortiktok.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public final class HelpActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // finish is left to the callback, so the screen stays open until the interstitial step
        // completes.
        InterstitialAdManager.getInstance().showInterstitial(this, new InterstitialAdManager.AdCallback() {
            @Override
            public final void onComplete() {
                HelpActivity.this.finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // An empty bundle goes to super when there is no saved state, so super never gets null.
        super.onCreate(savedInstanceState != null ? savedInstanceState : new Bundle());
        setContentView(R.layout.activity_help);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(getString(R.string.nav_help));
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar supportActionBar3 = getSupportActionBar();
        if (supportActionBar3 != null) {
            supportActionBar3.setDisplayShowHomeEnabled(true);
        }
        NativeAdManager.getInstance().loadNativeAd(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through onBackPressed so it also shows the interstitial; true tells the
        // framework the event was handled.
        onBackPressed();
        return true;
    }
}
