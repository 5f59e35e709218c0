/*
 * Runs the rate-the-app screen. The three choices, bad, good and excellent, can each be tapped
 * from two views, and a tap switches which detail panel shows, which label turns green and which
 * icon uses its selected drawable. Tab rows act on the choice: the bad and good tabs open an email
 * draft and record hasRated, and the excellent tab hands off to AppRater. onCreate wires the
 * clickable views to onClick and fills three parallel arrays that onClick indexes by position.
 * Back and up pass through an interstitial.
 */
package com.zenlavo.videodownloader.fortiktok.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.InterstitialAdManager;
import app.ads.NativeAdManager;
import app.core.ui.main.ViewIds;
import app.core.ui.main.rating.AppRater;

import com.zenlavo.videodownloader.fortiktok.R;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class RateActivity extends AppCompatActivity implements View.OnClickListener {
    public HashMap viewCache;
    /**
     * These start empty, so showLayout and highlightText do nothing before onCreate fills them;
     * after that each holds three views in bad, good, excellent order, and onClick relies on
     * indexes 0 to 2 following that order.
     */
    public ImageView[] imageViews = new ImageView[0];
    public TextView[] textViews = new TextView[0];
    public RelativeLayout[] layouts =  new RelativeLayout[0];


    /**
     * Shows only the panel whose id matches and hides the others with GONE so they take no space.
     * Example: showLayout(R.id.lay_UseGood) leaves lay_UseGood visible and hides lay_UseBad and
     * lay_UseExcellent; an id matching none hides all three.
     */
    public final void showLayout(int id) {
        for (RelativeLayout layout : this.layouts) {
                if (layout.getId() == id) {
                    layout.setVisibility(View.VISIBLE);
                } else {
                    layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Colors the matching label green1 and resets every other label to colorDefaultDark, so one
     * label stands out when the id is one of the three.
     */
    public final void highlightText(int id) {
    for (TextView textView : this.textViews) {
        if (textView.getId() == id) {
            textView.setTextColor(ContextCompat.getColor(this, R.color.green1));
        } else {
            textView.setTextColor(ContextCompat.getColor(this, R.color.colorDefaultDark));
        }
    }
}

    @Override
    public void onBackPressed() {
        // finish runs from the ad callback, so the screen stays until the interstitial step
        // completes.
        InterstitialAdManager.getInstance().showInterstitial(this, new InterstitialAdManager.AdCallback() {
            @Override
            public final void onComplete() {
                RateActivity.this.finish();
            }
        });
    }

@Override
public void onClick( final View view) {
    Intent intent;
    // && binds tighter than ||, so each id test carries its own null check; a null view falls
    // through every branch and nothing happens.
    if (view != null && view.getId() == R.id.lay_TabBad || view != null && view.getId() == R.id.lay_TabGood) {
        String emailAddress = getString(R.string.email_address);
        Intrinsics.checkExpressionValueIsNotNull(emailAddress, "getString(R.string.email_address)");
        String emailSubject = getString(R.string.email_subject);
        Intrinsics.checkExpressionValueIsNotNull(emailSubject, "getString(R.string.email_subject)");
        String androidVersion = Build.VERSION.RELEASE;
        // The format arguments are the device's Android release and the literal version string
        // "1.1.1".
        String emailContent = getString(R.string.email_content, androidVersion, "1.1.1");
        Intrinsics.checkExpressionValueIsNotNull(emailContent, "getString(R.string.email…BuildConfig.VERSION_NAME)");
        Uri uri = Uri.parse("mailto:" + emailAddress);
        // SENDTO with a mailto URI targets email apps, and the recipient comes from the URI.
        intent = new Intent("android.intent.action.SENDTO", uri);
        intent.putExtra("android.intent.extra.SUBJECT", emailSubject);
        intent.putExtra("android.intent.extra.TEXT", emailContent);
        // When no app can handle the intent, ActivityNotFoundException is caught and only logged.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d("error", "cannot send email");
        }
        SharedPreferences sharedPreferences = getSharedPreferences("TiktokVideoDownloader", MODE_PRIVATE);
        // hasRated is stored true whether or not the email screen opened; apply writes it
        // asynchronously.
        sharedPreferences.edit().putBoolean("hasRated", true).apply();
    } else if (view != null && view.getId() == R.id.lay_TabExcelent) {
        // The excellent tab hands the rating step to AppRater and stores nothing here.
        AppRater.instance.show(this);
    } else if ((view != null && view.getId() == R.id.lay_bad) || view != null && view.getId() == R.id.lay_bad_Hide) {
        // The instructions block is hidden on the first choice and no branch shows it again.
        LinearLayout linearLayout = (LinearLayout) findViewCached(ViewIds.lay_instructions);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout, "lay_instructions");
        linearLayout.setVisibility(View.GONE);
        highlightText(R.id.txt_b);
        showLayout(R.id.lay_UseBad);
        // Each choice sets all three icons, so an earlier selection's _2 drawable is replaced; for
        // bad, index 0 gets bad_2 and the others their plain drawables.
        ImageView imageView = this.imageViews[0];
        imageView.setBackgroundResource(R.drawable.bad_2);
        ImageView imageView2 = this.imageViews[1];
        imageView2.setBackgroundResource(R.drawable.good);
        ImageView imageView3 = this.imageViews[2];
        imageView3.setBackgroundResource(R.drawable.excellent);
    } else if ((view != null && view.getId() == R.id.lay_excellent) || view != null && view.getId() == R.id.lay_excellent_Hide) {
        LinearLayout linearLayout2 = (LinearLayout) findViewCached(ViewIds.lay_instructions);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout2, "lay_instructions");
        linearLayout2.setVisibility(View.GONE);
        highlightText(R.id.txt_e);
        showLayout(R.id.lay_UseExcellent);
        ImageView imageView4 = this.imageViews[0];
        imageView4.setBackgroundResource(R.drawable.bad);
        ImageView imageView5 = this.imageViews[1];
        imageView5.setBackgroundResource(R.drawable.good);
        ImageView imageView6 = this.imageViews[2];
        imageView6.setBackgroundResource(R.drawable.excellent_2);
    } else if ((view != null && view.getId() == R.id.lay_good) || view != null && view.getId() == R.id.lay_good_Hide) {
        LinearLayout linearLayout3 = (LinearLayout) findViewCached(ViewIds.lay_instructions);
        Intrinsics.checkExpressionValueIsNotNull(linearLayout3, "lay_instructions");
        linearLayout3.setVisibility(View.GONE);
        highlightText(R.id.txt_g);
        showLayout(R.id.lay_UseGood);
        // For good, index 1 gets good_2 while bad and excellent return to plain.
        ImageView imageView7 = this.imageViews[0];
        imageView7.setBackgroundResource(R.drawable.bad);
        ImageView imageView8 = this.imageViews[1];
        imageView8.setBackgroundResource(R.drawable.good_2);
        ImageView imageView9 = this.imageViews[2];
        imageView9.setBackgroundResource(R.drawable.excellent);
    }
}

    @Override
    public void onCreate( final Bundle bundle) {
        // Unlike the about and help screens, the saved bundle is passed through as is, null
        // included.
        super.onCreate(bundle);
        setContentView(R.layout.activity_rate);
        final ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(getString(R.string.nav_rate_app));
        }
        final ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setDisplayHomeAsUpEnabled(true);
        }
        final ActionBar supportActionBar3 = getSupportActionBar();
        if (supportActionBar3 != null) {
            supportActionBar3.setDisplayShowHomeEnabled(true);
        }

        ((RelativeLayout) this.findViewCached(ViewIds.lay_good)).setOnClickListener(this);
        ((RelativeLayout) this.findViewCached(ViewIds.lay_bad)).setOnClickListener(this);
        ((RelativeLayout) this.findViewCached(ViewIds.lay_excellent)).setOnClickListener(this);

        ((RelativeLayout) this.findViewCached(ViewIds.lay_good_Hide)).setOnClickListener(this);
        ((RelativeLayout) this.findViewCached(ViewIds.lay_bad_Hide)).setOnClickListener(this);
        ((RelativeLayout) this.findViewCached(ViewIds.lay_excellent_Hide)).setOnClickListener(this);
        ((RelativeLayout) this.findViewCached(ViewIds.lay_TabBad)).setOnClickListener(this);
        ((RelativeLayout) this.findViewCached(ViewIds.lay_TabGood)).setOnClickListener(this);
        ((RelativeLayout) this.findViewCached(ViewIds.lay_TabExcelent)).setOnClickListener(this);
        // Each lookup is checked before it is stored, so a layout missing img_b, img_g or img_e
        // fails here in onCreate rather than at the first click.
        ImageView[] imageViewArr = new ImageView[3];
        ImageView imageView = (ImageView) this.findViewCached(ViewIds.img_b);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "img_b");
        imageViewArr[0] = imageView;
        ImageView imageView2 = (ImageView) this.findViewCached(ViewIds.img_g);
        Intrinsics.checkExpressionValueIsNotNull(imageView2, "img_g");
        imageViewArr[1] = imageView2;
        ImageView imageView3 = (ImageView) this.findViewCached(ViewIds.img_e);
        Intrinsics.checkExpressionValueIsNotNull(imageView3, "img_e");
        imageViewArr[2] = imageView3;
        this.imageViews = imageViewArr;

        TextView[] textViewArr = new TextView[3];
        TextView textView = (TextView) this.findViewCached(ViewIds.txt_b);
        Intrinsics.checkExpressionValueIsNotNull(textView, "txt_b");
        textViewArr[0] = textView;
        TextView textView2 = (TextView) this.findViewCached(ViewIds.txt_g);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "txt_g");
        textViewArr[1] = textView2;
        TextView textView3 = (TextView) findViewCached(ViewIds.txt_e);
        Intrinsics.checkExpressionValueIsNotNull(textView3, "txt_e");
        textViewArr[2] = textView3;
        this.textViews = textViewArr;

        // Panel order must match the icon and label arrays: bad, good, excellent.
        RelativeLayout[] relativeLayoutArr = new RelativeLayout[3];
        RelativeLayout relativeLayout = (RelativeLayout) this.findViewCached(ViewIds.lay_UseBad);
        Intrinsics.checkExpressionValueIsNotNull(relativeLayout, "lay_UseBad");
        relativeLayoutArr[0] = relativeLayout;
        RelativeLayout relativeLayout2 = (RelativeLayout) this.findViewCached(ViewIds.lay_UseGood);
        Intrinsics.checkExpressionValueIsNotNull(relativeLayout2, "lay_UseGood");
        relativeLayoutArr[1] = relativeLayout2;
        RelativeLayout relativeLayout3 = (RelativeLayout) this.findViewCached(ViewIds.lay_UseExcellent);
        Intrinsics.checkExpressionValueIsNotNull(relativeLayout3, "lay_UseExcellent");
        relativeLayoutArr[2] = relativeLayout3;
        this.layouts = relativeLayoutArr;
        NativeAdManager.getInstance().loadNativeAd(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Cache first, findViewById on a miss; a stored null reads as a miss, so an absent id is
     * searched each time.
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
