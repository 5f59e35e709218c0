package base.app.android.util.device;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

/**
 * Opens other installed apps by package name.
 */
public final class AppLauncher {

    /**
     * Single shared instance; it keeps no state between calls.
     */
    public static final AppLauncher launcher = new AppLauncher();

    private AppLauncher() {
    }

    /**
     * Starts the app's launch intent; when the app is not installed, a toast names it instead.
     */
    public void openApp(Activity activity, String packageName, String appName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        // Null when no app with that package name has a launcher entry.
        if (intent != null) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, appName + " is not installed", Toast.LENGTH_SHORT).show();
        }
    }
}
