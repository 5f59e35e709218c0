/*
 * Shows the about screen with three social link rows, each wired to a SocialLinkClickListener,
 * plus a native ad. The back button and the toolbar up arrow both go through an interstitial. The
 * activity finishes only when that callback completes.
 */
package com.zenlavo.videodownloader.fortiktok.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.ads.InterstitialAdManager;
import app.ads.NativeAdManager;
import app.core.ui.main.ViewIds;

import com.zenlavo.videodownloader.fortiktok.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import unnamed.SocialLinkClickListener;

public final class AboutActivity extends AppCompatActivity {
    /**
     * Created on the first findViewCached call; maps view ids to the views found in this layout.
     */
    public HashMap viewCache;

    @Override
    public void onBackPressed() {
        InterstitialAdManager.getInstance().showInterstitial(this, new InterstitialAdManager.AdCallback() {
            @Override
            public final void onComplete() {
                AboutActivity.this.finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super always receives a non-null bundle, an empty one when there is no saved state.
        super.onCreate(savedInstanceState != null ? savedInstanceState : new Bundle());
        setContentView(R.layout.activity_about_us);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(getString(R.string.nav_about_us));
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar supportActionBar3 = getSupportActionBar();
        if (supportActionBar3 != null) {
            supportActionBar3.setDisplayShowHomeEnabled(true);
        }
        ((LinearLayout) findViewCached(ViewIds.llFacebook)).setOnClickListener(new SocialLinkClickListener(0, this));
        ((LinearLayout) findViewCached(ViewIds.llTikTok)).setOnClickListener(new SocialLinkClickListener(1, this));
        ((LinearLayout) findViewCached(ViewIds.llInstagram)).setOnClickListener(new SocialLinkClickListener(2, this));
        NativeAdManager.getInstance().loadNativeAd(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the up arrow through the same interstitial path; returning true marks the
        // navigation as handled.
        onBackPressed();
        return true;
    }

    /**
     * Checks the cache first and calls findViewById only on a miss. An id absent from the layout
     * stores null, which reads back as a miss, so that id is searched again on every call.
     */
    public View findViewCached(int resId) {

        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(resId);

        if (view == null) {
            view = findViewById(resId);
            this.viewCache.put(resId, view);
        }

        return view;

    }

}
