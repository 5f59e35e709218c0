// Stand-in for Firebase Remote Config: the FirebaseRemoteConfig object itself, under its shrunk name.
package b.e.c.r;

import android.app.ActivityThread;
import android.content.Context;

import b.e.c.r.n.e_2;
import b.e.c.r.n.k_2;
import b.e.c.r.n.m;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class c_2 {
    /** The application context. */
    public final Context a;
    /** Background executor: a single daemon thread. */
    public final Executor c;
    /** Fetched configs, not yet activated. */
    public final e_2 d;
    /** Activated configs. */
    public final e_2 e;
    /** Default configs. */
    public final e_2 f;
    /** Fetch handler. */
    public final k_2 g;
    /** Settings and fetch metadata. */
    public final m i;

    protected c_2() {
        Context context = ActivityThread.currentApplication();
        if (context == null) {
            throw new IllegalStateException("No application: FirebaseRemoteConfig needs a running Android application.");
        }
        this.a = context;
        this.c = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "FirebaseRemoteConfig");
            thread.setDaemon(true);
            return thread;
        });
        this.d = new e_2();
        this.e = new e_2();
        this.f = new e_2();
        this.i = new m(context);
        this.g = new k_2(this.c, this.d, this.i);
    }

    /** getInstance(): the same object as FirebaseRemoteConfig.getInstance(). */
    public static c_2 a() {
        return FirebaseRemoteConfig.getInstance();
    }
}
