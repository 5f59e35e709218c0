// Stand-in for Firebase Remote Config: FirebaseRemoteConfigSettings and its Builder.
package b.e.c.r;

public class i_2 {
    /** Developer mode. */
    public final boolean a;

    /** The second argument is unused (always null). */
    public i_2(b_2 builder, Object unused) {
        this.a = builder.a;
    }

    public static class b_2 {
        /** Developer mode. */
        public boolean a = false;
    }
}
