package app.ui.listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import i.k.c.f_2;

/**
 * Runs when a task completes, holding the config object whose field d and field e are compared.
 */
public final class RemoteConfigCompleteListener<TResult> implements OnCompleteListener<Void> {
   public final b.e.c.r.c_2 config;

   @Override
   public final void onComplete(Task<Void> task) {
      if (task != null) {
         // A failed task leaves both containers untouched.
         if (task.isSuccessful()) {
            // After a successful task, the fetched container goes into the second cache when it is new
            b.e.c.r.c_2 remoteConfig = this.config;
            b.e.c.r.n.f_2 fetched = remoteConfig.d.c();
            if (fetched != null) {
               b.e.c.r.n.f_2 current = remoteConfig.e.c();
               // A missing second container always counts as new; otherwise only a different field
               // c triggers the copy, so repeated completions with the same content write nothing.
               if (current == null || !fetched.c.equals(current.c)) {
                  remoteConfig.e.b(fetched).addOnSuccessListener(remoteConfig.c, new b.e.c.r.a(remoteConfig));
               }
            }
         }

      } else {
         f_2.a("task");
         // throw null raises a NullPointerException, so a null task never returns normally.
         throw null;
      }
   }

   public RemoteConfigCompleteListener(b.e.c.r.c_2 config) {
      this.config = config;
   }
}
