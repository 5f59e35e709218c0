// Stand-in for Firebase Remote Config: the listener run after activate() stores the fetched configs.
package b.e.c.r;

import b.e.c.r.n.f_2;

import com.google.android.gms.tasks.OnSuccessListener;

public final class a implements OnSuccessListener<f_2> {
    private final c_2 remoteConfig;

    public a(c_2 remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    /** Once activated, the fetched configs are cleared. */
    @Override
    public void onSuccess(f_2 activated) {
        remoteConfig.d.c(null);
    }
}
