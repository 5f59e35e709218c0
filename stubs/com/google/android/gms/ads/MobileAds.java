// Stand-in for Google Mobile Ads' MobileAds: initialization is a no-op; also holds the stand-in's
// shared helpers (network check, main-looper posting).
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public final class MobileAds {

    /** Error code reported when there is no network connection. */
    static final int ERROR_CODE_NETWORK_ERROR = 2;

    private MobileAds() {
    }

    /**
     * Does nothing in this stub, whereas the real SDK begins initializing here.
     */
    public static void initialize(Context context, String applicationId) {
    }

    static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
