// Stand-in for Firebase Remote Config: ConfigFetchHandler (there is no backend; a fetch yields an empty config).
package b.e.c.r.n;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Date;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class k_2 {
    public final Executor c;
    /** The fetched-configs cache. */
    public final e_2 f;
    /** Settings and fetch metadata. */
    public final m h;

    public k_2(Executor executor, e_2 fetchedCache, m metadata) {
        this.c = executor;
        this.f = fetchedCache;
        this.h = metadata;
    }

    /** fetchIfCacheExpiredAndNotThrottled: reuses the cached fetch while it is younger than the interval. */
    public static Task<f_2> a(k_2 handler, long intervalSeconds, Task<f_2> cachedFetch) {
        long now = System.currentTimeMillis();
        if (cachedFetch.isSuccessful() && cachedFetch.getResult() != null) {
            long lastFetch = handler.h.lastFetchTimeMillis();
            if (lastFetch >= 0L && lastFetch + intervalSeconds * 1000L > now) {
                return Tasks.forResult(cachedFetch.getResult());
            }
        }
        f_2 fetched;
        try {
            f_2.b_2 builder = f_2.a();
            builder.a = new JSONObject();
            builder.b = new Date(now);
            fetched = builder.a();
        } catch (JSONException ex) {
            return Tasks.forException(ex);
        }
        handler.h.setLastFetchTimeMillis(now);
        return handler.f.b(fetched);
    }
}
