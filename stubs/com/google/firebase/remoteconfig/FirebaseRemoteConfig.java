// Stand-in for Firebase Remote Config: the FirebaseRemoteConfig object, with its caches, fetch handler and settings.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.Context;

import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    /** The application context. */
    public final Context context;
    /** Background executor: a single daemon thread. */
    public final Executor executor;
    /** Fetched configs, not yet activated. */
    public final ConfigCacheClient fetchedConfigsCache;
    /** Activated configs. */
    public final ConfigCacheClient activatedConfigsCache;
    /** Default configs. */
    public final ConfigCacheClient defaultConfigsCache;
    public final ConfigFetchHandler fetchHandler;
    /** Settings and fetch metadata. */
    public final ConfigMetadataClient frcMetadata;

    private FirebaseRemoteConfig() {
        Context context = ActivityThread.currentApplication();
        if (context == null) {
            throw new IllegalStateException("No application: FirebaseRemoteConfig needs a running Android application.");
        }
        this.context = context;
        this.executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "FirebaseRemoteConfig");
            thread.setDaemon(true);
            return thread;
        });
        this.fetchedConfigsCache = new ConfigCacheClient();
        this.activatedConfigsCache = new ConfigCacheClient();
        this.defaultConfigsCache = new ConfigCacheClient();
        this.frcMetadata = new ConfigMetadataClient(context);
        this.fetchHandler = new ConfigFetchHandler(this.executor, this.fetchedConfigsCache, this.frcMetadata);
    }

    /** One instance per running application (a new application, e.g. the next Robolectric test, gets a fresh one). */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null || instance.context != ActivityThread.currentApplication()) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** The activated value, else the default value, else 0; a value that is not a long gives 0. */
    public long getLong(String key) {
        String value = valueOf(activatedConfigsCache.getBlocking(), key);
        if (value == null) {
            value = valueOf(defaultConfigsCache.getBlocking(), key);
        }
        if (value == null) {
            return 0L;
        }
        try {
            // An unparsable activated value gives 0 here without trying the default; the real
            // getLong falls back to the default value.
            return Long.parseLong(value.trim());
        } catch (NumberFormatException ex) {
            return 0L;
        }
    }

    private static String valueOf(ConfigContainer container, String key) {
        if (container == null || key == null || !container.getConfigs().has(key)) {
            return null;
        }
        return container.getConfigs().optString(key, null);
    }
}
