/*
 * Handles a click by having the shared AppLauncher open one of three apps, picked by a code fixed
 * at construction.
 */
package unnamed;

import android.view.View;

import base.app.android.util.device.AppLauncher;

import com.zenlavo.videodownloader.fortiktok.activities.AboutActivity;

public final class SocialLinkClickListener implements View.OnClickListener {

    /**
     * Code 0, 1 or 2 picks the app; any other value makes each click throw a NullPointerException.
     */
    public final int platform;
    /**
     * Cast to AboutActivity on every click, so another type fails only then, with
     * ClassCastException.
     */
    public final Object activity;

    public SocialLinkClickListener(int platform, Object activity) {
        this.platform = platform;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (platform) {
            case 0:
                // Passes the activity, the app's package name and a display label.
                AppLauncher.launcher.openApp((AboutActivity) activity, "com.facebook.katana", "Facebook");

                break;
            case 1:
                AppLauncher.launcher.openApp((AboutActivity) activity, "com.zhiliaoapp.musically", "TikTok");
                break;
            case 2:
                AppLauncher.launcher.openApp((AboutActivity) activity, "com.instagram.android", "Instagram");
                break;
            default:
                throw null;
        }
    }
}
