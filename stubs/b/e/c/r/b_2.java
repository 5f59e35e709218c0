// Stand-in for Firebase Remote Config: the fetch() continuation that turns the fetched container into Task<Void>.
package b.e.c.r;

import b.e.c.r.n.f_2;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Tasks;

public final class b_2 {
    public static final SuccessContinuation<f_2, Void> a = fetched -> Tasks.forResult(null);

    private b_2() {
    }
}
