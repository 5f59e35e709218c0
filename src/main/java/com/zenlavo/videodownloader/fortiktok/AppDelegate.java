/*
 * Sets up the process once at application start: multidex support first, then vector drawable
 * compatibility, then the interstitial ad manager that the activities call on back press and after
 * the splash.
 */
package com.zenlavo.videodownloader.fortiktok;

import android.app.Application;
import android.content.Context;

import app.ads.InterstitialAdManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

public final class AppDelegate extends Application {

        @Override
        public void attachBaseContext(Context context) {
            super.attachBaseContext(context);
            // Must follow super.attachBaseContext, because multidex installation needs the base
            // context to be attached.
            MultiDex.install(this);
        }

        @Override
        public void onCreate() {
            super.onCreate();
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

            InterstitialAdManager.getInstance().init(this);
        }
    }
