// Stand-in for Firebase Remote Config: ConfigFetchHandler (there is no backend; a fetch yields an empty config).
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Date;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFetchHandler {
    public final Executor executor;
    public final ConfigCacheClient fetchedConfigsCache;
    /** Settings and fetch metadata. */
    public final ConfigMetadataClient frcMetadata;

    public ConfigFetchHandler(Executor executor, ConfigCacheClient fetchedConfigsCache, ConfigMetadataClient frcMetadata) {
        this.executor = executor;
        this.fetchedConfigsCache = fetchedConfigsCache;
        this.frcMetadata = frcMetadata;
    }

    /** Reuses the cached fetch while it is younger than the interval. */
    public Task<ConfigContainer> fetchIfCacheExpiredAndNotThrottled(Task<ConfigContainer> cachedFetch, long intervalSeconds) {
        // No throttling or backoff state is checked, unlike the SDK's handler; a stale or failed
        // cache simply yields a fresh empty config stamped with the current time.
        long now = System.currentTimeMillis();
        if (cachedFetch.isSuccessful() && cachedFetch.getResult() != null) {
            long lastFetch = frcMetadata.getLastFetchTimeMillis();
            if (lastFetch >= 0L && lastFetch + intervalSeconds * 1000L > now) {
                return Tasks.forResult(cachedFetch.getResult());
            }
        }
        ConfigContainer fetched;
        try {
            fetched = ConfigContainer.newBuilder().replaceConfigsWith(new JSONObject()).withFetchTime(new Date(now)).build();
        } catch (JSONException ex) {
            return Tasks.forException(ex);
        }
        frcMetadata.setLastFetchTimeMillis(now);
        return fetchedConfigsCache.put(fetched);
    }
}
