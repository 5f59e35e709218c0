// Stand-in for Firebase Remote Config: ConfigMetadataClient (settings and last fetch time).
package b.e.c.r.n;

import android.content.Context;
import android.content.SharedPreferences;

import b.e.c.r.g_2;
import b.e.c.r.i_2;

public class m {
    private static final String DEVELOPER_MODE = "is_developer_mode_enabled";
    private static final String LAST_FETCH_TIME = "last_fetch_time_in_millis";

    public final SharedPreferences a;

    public m(Context context) {
        this.a = context.getSharedPreferences("frc_settings", Context.MODE_PRIVATE);
    }

    /** setConfigSettings(settings). */
    public void a(i_2 settings) {
        a.edit().putBoolean(DEVELOPER_MODE, settings.a).commit();
    }

    /** getInfo(). */
    public g_2 b() {
        i_2.b_2 builder = new i_2.b_2();
        builder.a = a.getBoolean(DEVELOPER_MODE, false);
        return new o(new i_2(builder, null));
    }

    long lastFetchTimeMillis() {
        return a.getLong(LAST_FETCH_TIME, -1L);
    }

    void setLastFetchTimeMillis(long millis) {
        a.edit().putLong(LAST_FETCH_TIME, millis).commit();
    }
}
