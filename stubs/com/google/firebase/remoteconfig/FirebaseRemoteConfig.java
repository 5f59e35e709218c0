// Stand-in for Firebase Remote Config: the public FirebaseRemoteConfig entry point (getInstance and getLong).
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;

import b.e.c.r.c_2;
import b.e.c.r.n.f_2;

public class FirebaseRemoteConfig extends c_2 {
    private static FirebaseRemoteConfig instance;

    private FirebaseRemoteConfig() {
        super();
    }

    /** One instance per running application (a new application, e.g. the next Robolectric test, gets a fresh one). */
    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null || instance.a != ActivityThread.currentApplication()) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** getLong(key): activated value, else default value, else 0; a value that is not a long gives 0. */
    public long a(String key) {
        String value = valueOf(this.e.c(), key);
        if (value == null) {
            value = valueOf(this.f.c(), key);
        }
        if (value == null) {
            return 0L;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException ex) {
            return 0L;
        }
    }

    private static String valueOf(f_2 container, String key) {
        if (container == null || key == null || !container.b.has(key)) {
            return null;
        }
        return container.b.optString(key, null);
    }
}
