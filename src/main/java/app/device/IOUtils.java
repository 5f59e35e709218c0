/*
 * Holds a single shared instance with one check for whether the device runs API 23 or later.
 */
package app.device;

import android.os.Build;

public final class IOUtils {
    public static final IOUtils INSTANCE = new IOUtils();

    public final boolean isAtLeastMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

}
