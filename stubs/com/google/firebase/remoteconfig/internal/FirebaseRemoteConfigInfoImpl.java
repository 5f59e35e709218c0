// Stand-in for Firebase Remote Config: the FirebaseRemoteConfigInfo implementation.
package com.google.firebase.remoteconfig.internal;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigInfo;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

/**
 * Holds settings only, unlike the SDK's implementation, which also holds the fetch time and
 * status.
 */
public class FirebaseRemoteConfigInfoImpl implements FirebaseRemoteConfigInfo {
    private final FirebaseRemoteConfigSettings configSettings;

    public FirebaseRemoteConfigInfoImpl(FirebaseRemoteConfigSettings configSettings) {
        this.configSettings = configSettings;
    }

    @Override
    public FirebaseRemoteConfigSettings getConfigSettings() {
        return configSettings;
    }
}
