package com.zenlavo.videodownloader.fortiktok;

import static org.junit.Assert.*;

import app.ui.listeners.RemoteConfigCompleteListener;
import b.e.c.r.n.f_2;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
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
    private final FirebaseRemoteConfig cfg = FirebaseRemoteConfig.getInstance();
    private final RemoteConfigCompleteListener<Void> listener = new RemoteConfigCompleteListener<>(cfg);

    private static f_2 container(long interval, long fetchTime) throws Exception {
        f_2.b_2 b = f_2.a();
        b.a = new JSONObject().put(KEY, String.valueOf(interval));
        b.b = new Date(fetchTime);
        return b.a();
    }

    private void drainExecutor() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        cfg.c.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }

    @Test
    public void sameFetchTimeWritesNothing() throws Exception {
        f_2 active = container(10, 5000), fetched = container(45, 5000);
        cfg.e.c(active);
        cfg.d.c(fetched);
        listener.onComplete(Tasks.forResult(null));
        drainExecutor();
        assertSame(active, cfg.e.c());
        assertSame(fetched, cfg.d.c());
        assertEquals(10L, cfg.a(KEY));
    }

    @Test
    public void newerFetchIsActivatedAndWinsOverDefault() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Loopers.runUntil(() -> splash.isFinishing() && cfg.d.c() == null && cfg.e.c() != null));
        assertEquals(30L, cfg.a(KEY));

        f_2 fetched = container(45, cfg.e.c().c.getTime() + 1000);
        cfg.d.c(fetched);
        listener.onComplete(Tasks.forResult(null));
        assertTrue(Loopers.runUntil(() -> cfg.d.c() == null));
        assertSame(fetched, cfg.e.c());
        assertEquals(45L, cfg.a(KEY));

        cfg.e.c(null);
        f_2 first = container(60, 0);
        cfg.d.c(first);
        listener.onComplete(Tasks.forResult(null));
        assertTrue(Loopers.runUntil(() -> cfg.d.c() == null));
        assertSame(first, cfg.e.c());
        assertEquals(60L, cfg.a(KEY));
    }

    @Test
    public void failedTaskChangesNothing() throws Exception {
        f_2 fetched = container(45, 7000);
        cfg.d.c(fetched);
        listener.onComplete(Tasks.forException(new java.io.IOException("offline")));
        drainExecutor();
        assertNull(cfg.e.c());
        assertSame(fetched, cfg.d.c());
        assertEquals(0L, cfg.a(KEY));
    }
}
