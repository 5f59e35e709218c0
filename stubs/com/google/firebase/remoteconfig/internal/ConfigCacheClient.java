// Stand-in for Firebase Remote Config: ConfigCacheClient, held in memory only.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class ConfigCacheClient {
    private ConfigContainer current;

    /** The in-memory container, or null. */
    public synchronized ConfigContainer getBlocking() {
        return current;
    }

    public synchronized void updateInMemoryConfigContainer(ConfigContainer container) {
        current = container;
    }

    public void clear() {
        updateInMemoryConfigContainer(null);
    }

    public Task<ConfigContainer> get() {
        return Tasks.forResult(getBlocking());
    }

    public Task<ConfigContainer> put(ConfigContainer container) {
        return put(container, true);
    }

    /**
     * put completes at once without writing any file, whereas the SDK's client writes its storage
     * on a background executor before the task finishes.
     */
    public Task<ConfigContainer> put(ConfigContainer container, boolean shouldUpdateInMemoryContainer) {
        if (shouldUpdateInMemoryContainer) {
            updateInMemoryConfigContainer(container);
        }
        return Tasks.forResult(container);
    }
}
