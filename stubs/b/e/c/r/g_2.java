// Stand-in for Firebase Remote Config: FirebaseRemoteConfigInfo.
package b.e.c.r;

public interface g_2 {
}
