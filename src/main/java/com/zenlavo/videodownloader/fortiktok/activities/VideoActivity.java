/*
 * Plays the video whose path arrives in the "uri" intent extra, with playback controls, a surface
 * sized to the display and a banner ad. Back shows an interstitial and finishes when it completes.
 */
package com.zenlavo.videodownloader.fortiktok.activities;

import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import app.ads.BannerAdManager;
import app.ads.InterstitialAdManager;
import app.core.ui.main.ViewIds;

import com.zenlavo.videodownloader.fortiktok.R;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class VideoActivity extends AppCompatActivity {
    public HashMap viewCache;

    @Override
    public void onBackPressed() {
        // finish is deferred to the ad callback, so the video stays on screen until the
        // interstitial step ends.
        InterstitialAdManager.getInstance().showInterstitial(this, new InterstitialAdManager.AdCallback() {
            @Override
            public final void onComplete() {
                VideoActivity.this.finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        String stringExtra = getIntent().getStringExtra("uri");
        // The intent must carry the "uri" extra, since it is dereferenced here before anything
        // else.
        Log.d("VideoActivityUri", stringExtra.toString());

        VideoView videoView = (VideoView) findViewCached(ViewIds.video_view);
        // The path goes to setVideoPath as given; playback starts at once and the MediaController
        // supplies the on-screen controls.
        videoView.setVideoPath(stringExtra);
        videoView.setMediaController(new MediaController(this));
        videoView.requestFocus();
        videoView.start();

        WindowManager windowManager = getWindowManager();
        Intrinsics.checkExpressionValueIsNotNull(windowManager, "windowManager");
        Display defaultDisplay = windowManager.getDefaultDisplay();
        Point point = new Point();
        // getSize fills point with the display width and height in pixels.
        defaultDisplay.getSize(point);

        VideoView videoView2 = (VideoView) findViewCached(ViewIds.video_view);
        Intrinsics.checkExpressionValueIsNotNull(videoView2, "video_view");
        // The surface buffer is fixed to those pixel dimensions rather than following the video's
        // own size.
        videoView2.getHolder().setFixedSize(point.x, point.y);
        BannerAdManager.getInstance().loadBannerFromActivity(this);
    }

    /**
     * Same lazy id-to-view cache as the other screens; a null lookup is stored but reads back as a
     * miss.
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
