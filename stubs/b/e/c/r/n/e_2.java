// Stand-in for Firebase Remote Config: ConfigCacheClient, held in memory only.
package b.e.c.r.n;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class e_2 {
    private f_2 current;

    public e_2() {
    }

    /** The in-memory container, or null. */
    public synchronized f_2 c() {
        return current;
    }

    /** Sets the in-memory container. */
    public synchronized void c(f_2 container) {
        current = container;
    }

    /** get(). */
    public Task<f_2> b() {
        return Tasks.forResult(c());
    }

    /** put(container). */
    public Task<f_2> b(f_2 container) {
        return a(container, true);
    }

    /** put(container, updateInMemory). */
    public Task<f_2> a(f_2 container, boolean updateInMemory) {
        if (updateInMemory) {
            c(container);
        }
        return Tasks.forResult(container);
    }
}
