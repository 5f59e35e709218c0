/*
 * Shows a splash with a progress bar while two jobs run side by side. A worker thread steps the
 * bar from 0 to 100, then on the UI thread shows an interstitial; when that completes, it opens
 * MainActivity and finishes. Meanwhile onCreate sets up Firebase Remote Config on the main thread.
 * It stores settings with developer mode off, loads defaults parsed from an XML resource into the
 * defaults cache, and starts a fetch whose completion goes to a RemoteConfigCompleteListener.
 */
package com.zenlavo.videodownloader.fortiktok.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import app.ads.InterstitialAdManager;
import app.core.ui.main.ViewIds;
import app.ui.listeners.RemoteConfigCompleteListener;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.zenlavo.videodownloader.fortiktok.R;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.Intrinsics;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class SplashActivity extends AppCompatActivity {
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new Thread(new Runnable() {
            @Override
            public final void run() {
                // Holds this worker thread for the whole animation, about 3.3 seconds, before the
                // ad step is queued.
                SplashActivity.startProgress(SplashActivity.this);
                SplashActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        // A splash that was left or recreated meanwhile does not open the main screen.
                        if (SplashActivity.this.isFinishing() || SplashActivity.this.isDestroyed()) {
                            return;
                        }
                        InterstitialAdManager.getInstance().showInterstitial(SplashActivity.this, new InterstitialAdManager.AdCallback() {
                            @Override
                            public final void onComplete() {
                                Activity activity = SplashActivity.this;
                                activity.startActivity(new Intent(activity, MainActivity.class));
                                SplashActivity.this.finish();
                            }
                        });
                    }
                });
            }
        }).start();

        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(firebaseRemoteConfig, "FirebaseRemoteConfig.getInstance()");
        FirebaseRemoteConfigSettings.Builder settingsBuilder = new FirebaseRemoteConfigSettings.Builder();
        settingsBuilder.setDeveloperModeEnabled(false);
        FirebaseRemoteConfigSettings build = settingsBuilder.build();
        Intrinsics.checkExpressionValueIsNotNull(build, "FirebaseRemoteConfigSett\u2026BUG)\n            .build()");
        // The settings are written straight into the metadata, so the developer-mode reads further
        // down see false.
        firebaseRemoteConfig.frcMetadata.setConfigSettings(build);
        Context context = firebaseRemoteConfig.context;
        // Defaults read from the key/value entries of the XML resource.
        Map linkedHashMap = new HashMap();
        // key and value hold the text of the current entry's children until its closing entry tag;
        // tagName is the tag whose text is being read.
        String key = null;
        String tagName = null;
        String value = null;
        XmlResourceParser xml = null;

        try {
            Resources resources = context.getResources();
            // With no resources the map stays empty, and an empty defaults set is still written
            // below.
            if (resources == null) {
                Log.e("FirebaseRemoteConfig", "Could not find the resources of the current context while trying to set defaults from an XML.");
            } else {
                xml = resources.getXml(R.xml.remote_config_defaults);
                int eventType = xml.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        tagName = xml.getName();
                    } else if (eventType == XmlPullParser.END_TAG) {
                        // An entry is kept only when both key and value text were seen, and both
                        // are reset afterwards so one entry's text never carries into the next.
                        // Example: key text k and value text v add k mapped to v; a repeated key
                        // overwrites the earlier value.
                        if (xml.getName().equals("entry")) {
                            if (key != null && value != null) {
                                linkedHashMap.put(key, value);
                            } else {
                                Log.w("FirebaseRemoteConfig", "An entry in the defaults XML has an invalid key and/or value tag.");
                            }
                            key = null;
                            value = null;
                        }
                        // Clearing tagName at every end tag keeps text after a closing tag from
                        // being credited to it.
                        tagName = null;
                    } else if (eventType == XmlPullParser.TEXT && tagName != null) {
                        String keyTag = "key";
                        int tagType = -1;
                        // The hash comparison only narrows the choice; the equals check after it
                        // decides, giving 0 for key, 1 for value and -1 otherwise.
                        int hashCode = tagName.hashCode();
                        if (hashCode != 106079) {
                            if (hashCode == 111972721 && tagName.equals("value")) {
                                tagType = 1;
                            }
                        } else if (tagName.equals(keyTag)) {
                            tagType = 0;
                        }
                        if (tagType == 0) {
                            key = xml.getText();
                        } else if (tagType != 1) {
                            Log.w("FirebaseRemoteConfig", "Encountered an unexpected tag while parsing the defaults XML.");
                        } else {
                            value = xml.getText();
                        }
                    }
                    eventType = xml.next();
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.e("FirebaseRemoteConfig", "Encountered an error while parsing the defaults XML file.", e);
        } finally {
            // Closed in finally so the parser is released on errors too.
            if (xml != null) {
                xml.close();
            }
        }
        try {
            ConfigContainer.Builder defaultsBuilder = ConfigContainer.newBuilder();
            // The map becomes a JSON object that replaces all default configs, first in memory and
            // then in the defaults cache.
            defaultsBuilder.replaceConfigsWith(new JSONObject(linkedHashMap));
            ConfigContainer defaultConfigs = defaultsBuilder.build();
            ConfigCacheClient defaultsCache = firebaseRemoteConfig.defaultConfigsCache;
            defaultsCache.updateInMemoryConfigContainer(defaultConfigs);
            defaultsCache.put(defaultConfigs, false);
        } catch (JSONException e) {
            Log.e("FirebaseRemoteConfig", "The provided defaults map could not be processed.", e);
        }
        FirebaseRemoteConfigInfo info = firebaseRemoteConfig.frcMetadata.getInfo();
        Intrinsics.checkExpressionValueIsNotNull(info, "firebaseRemoteConfig.info");
        FirebaseRemoteConfigSettings configSettings = info.getConfigSettings();
        Intrinsics.checkExpressionValueIsNotNull(configSettings, "firebaseRemoteConfig.info.configSettings");

        // Developer mode gives 0 and otherwise 3600 seconds; with the settings stored above both
        // this and fetchInterval come to 3600.
        long cacheExpiration = configSettings.isDeveloperModeEnabled() ? 0L : 3600L;
        ConfigFetchHandler fetchHandler = firebaseRemoteConfig.fetchHandler;
        long fetchInterval = fetchHandler.frcMetadata.isDeveloperModeEnabled() ? 0L : cacheExpiration;
        // The chain waits for the fetched-configs cache, runs fetchIfCacheExpiredAndNotThrottled
        // on the handler's executor with that interval, maps the result to Void and reports to the
        // listener; an activity-scoped listener is removed when the activity stops.
        fetchHandler.fetchedConfigsCache.get().continueWithTask(fetchHandler.executor, task -> fetchHandler.fetchIfCacheExpiredAndNotThrottled(task, fetchInterval)).onSuccessTask(fetched -> Tasks.<Void>forResult(null)).addOnCompleteListener(this, new RemoteConfigCompleteListener(firebaseRemoteConfig));
    }

    /**
     * Sets progress 0, 10, and so on up to 100, sleeping 300 ms before each of the 11 steps, so it
     * takes about 3.3 seconds; it runs on the worker thread started in onCreate.
     */
    public final void animateProgress() {
        int i = 0;
        while (i <= 100) {
            try {
                Thread.sleep(300);
                ProgressBar progressBar = (ProgressBar) findViewCached(ViewIds.progressBar);
                Intrinsics.checkExpressionValueIsNotNull(progressBar, "progressBar");
                progressBar.setProgress(i);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            i += 10;
        }
    }

    /**
     * Lazily created id-to-view cache; a null lookup is stored but reads back as a miss.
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

    /**
     * Static entry point used by the worker thread; it only forwards to animateProgress.
     */
    public static final void startProgress(SplashActivity activity) {
        activity.animateProgress();
    }

}
