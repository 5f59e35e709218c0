package app.core.ui.main.rating;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Sends the user to this app's store listing.
 */
public final class AppRater {

    /**
     * Single shared instance; it keeps no state between calls.
     */
    public static final AppRater instance = new AppRater();

    private AppRater() {
    }

    /**
     * Opens the store app's listing; without a store app, the web listing is opened instead.
     */
    public void show(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // The market: scheme is handled by an installed store app. The package name is always
            // this app's own.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
