/*
 * Tests RemoteConfigCompleteListener, a completion callback for a fetch task, against the Firebase
 * Remote Config singleton by writing ConfigContainers straight into its fetched and activated
 * caches and then calling onComplete. The rule checked: after a successful task the fetched
 * container becomes active when its fetch time is newer than the active one's or when nothing is
 * active, and the fetched cache is then emptied; an equal fetch time or a failed task leaves both
 * caches as they were. Tests that expect a change poll with Loopers.runUntil, and tests that
 * expect none wait with drainExecutor before asserting.
 */
package com.zenlavo.videodownloader.fortiktok;

import static org.junit.Assert.*;

import app.ui.listeners.RemoteConfigCompleteListener;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.zenlavo.videodownloader.fortiktok.activities.SplashActivity;

import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private static final String KEY = "interstitial_interval";
    /**
     * The listener wraps the same singleton the assertions read, so its writes show up in cfg.
     */
    private final FirebaseRemoteConfig cfg = FirebaseRemoteConfig.getInstance();
    private final RemoteConfigCompleteListener<Void> listener = new RemoteConfigCompleteListener<>(cfg);

    private static ConfigContainer container(long interval, long fetchTime) throws Exception {
        // Values are stored as strings, as in fetched config JSON; container(45, 5000) holds
        // interval 45 with a fetch time of 5000 ms after the epoch.
        return ConfigContainer.newBuilder().replaceConfigsWith(new JSONObject().put(KEY, String.valueOf(interval)))
                .withFetchTime(new Date(fetchTime)).build();
    }

    private void drainExecutor() throws Exception {
        // Queues a task on the config executor and waits up to 5 s for it, giving work the
        // listener queued earlier a chance to run before the no-change assertions.
        CountDownLatch done = new CountDownLatch(1);
        cfg.executor.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void sameFetchTimeWritesNothing() throws Exception {
        // Both fetch times are 5000, so nothing is newer and the fetched value 45 must not replace
        // the active 10.
        ConfigContainer active = container(10, 5000), fetched = container(45, 5000);
        cfg.activatedConfigsCache.updateInMemoryConfigContainer(active);
        cfg.fetchedConfigsCache.updateInMemoryConfigContainer(fetched);
        listener.onComplete(Tasks.forResult(null));
        drainExecutor();
        assertSame(active, cfg.activatedConfigsCache.getBlocking());
        assertSame(fetched, cfg.fetchedConfigsCache.getBlocking());
        assertEquals(10L, cfg.getLong(KEY));
    }

    @Test
    public void newerFetchIsActivatedAndWinsOverDefault() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash is run first for its defaults and first activation; the wait ends only once
        // the splash has finished, the fetched cache is empty and a container is active.
        assertTrue(Loopers.runUntil(() -> splash.isFinishing() && cfg.fetchedConfigsCache.getBlocking() == null && cfg.activatedConfigsCache.getBlocking() != null));
        assertEquals(30L, cfg.getLong(KEY));

        // One second newer than the active fetch time, so this container is expected to be
        // activated.
        ConfigContainer fetched = container(45, cfg.activatedConfigsCache.getBlocking().getFetchTime().getTime() + 1000);
        cfg.fetchedConfigsCache.updateInMemoryConfigContainer(fetched);
        listener.onComplete(Tasks.forResult(null));
        assertTrue(Loopers.runUntil(() -> cfg.fetchedConfigsCache.getBlocking() == null));
        assertSame(fetched, cfg.activatedConfigsCache.getBlocking());
        assertEquals(45L, cfg.getLong(KEY));

        // With the activated cache empty there is nothing to compare against, so even fetch time 0
        // is expected to be activated.
        cfg.activatedConfigsCache.clear();
        ConfigContainer first = container(60, 0);
        cfg.fetchedConfigsCache.updateInMemoryConfigContainer(first);
        listener.onComplete(Tasks.forResult(null));
        assertTrue(Loopers.runUntil(() -> cfg.fetchedConfigsCache.getBlocking() == null));
        assertSame(first, cfg.activatedConfigsCache.getBlocking());
        assertEquals(60L, cfg.getLong(KEY));
    }

    @Test
    public void failedTaskChangesNothing() throws Exception {
        ConfigContainer fetched = container(45, 7000);
        cfg.fetchedConfigsCache.updateInMemoryConfigContainer(fetched);
        listener.onComplete(Tasks.forException(new java.io.IOException("offline")));
        drainExecutor();
        assertNull(cfg.activatedConfigsCache.getBlocking());
        assertSame(fetched, cfg.fetchedConfigsCache.getBlocking());
        // No defaults were set in this test and nothing was activated, so getLong gives Remote
        // Config's fallback of 0.
        assertEquals(0L, cfg.getLong(KEY));
    }
}
