// Stand-in for Firebase Remote Config: FirebaseRemoteConfigInfo implementation.
package b.e.c.r.n;

import b.e.c.r.g_2;
import b.e.c.r.i_2;

public class o implements g_2 {
    /** The current settings. */
    public final i_2 a;

    public o(i_2 settings) {
        this.a = settings;
    }
}
