// Stand-in for Firebase Remote Config: ConfigMetadataClient (settings and last fetch time).
package com.google.firebase.remoteconfig.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class ConfigMetadataClient {
    private static final String DEVELOPER_MODE = "is_developer_mode_enabled";
    private static final String LAST_FETCH_TIME = "last_fetch_time_in_millis";

    private final SharedPreferences frcMetadata;

    public ConfigMetadataClient(Context context) {
        this.frcMetadata = context.getSharedPreferences("frc_settings", Context.MODE_PRIVATE);
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        frcMetadata.edit().putBoolean(DEVELOPER_MODE, settings.isDeveloperModeEnabled()).commit();
    }

    public boolean isDeveloperModeEnabled() {
        return frcMetadata.getBoolean(DEVELOPER_MODE, false);
    }

    /**
     * The info reports only the developer-mode setting, whereas the SDK's info also reports the
     * last fetch time and status.
     */
    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfoImpl(new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(isDeveloperModeEnabled()).build());
    }

    long getLastFetchTimeMillis() {
        return frcMetadata.getLong(LAST_FETCH_TIME, -1L);
    }

    void setLastFetchTimeMillis(long millis) {
        frcMetadata.edit().putLong(LAST_FETCH_TIME, millis).commit();
    }
}
