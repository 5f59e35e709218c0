package app.ui.listeners;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runs when a task completes, holding the config object whose fetched and activated containers are compared.
 */
public final class RemoteConfigCompleteListener<TResult> implements OnCompleteListener<Void> {
   public final FirebaseRemoteConfig config;

   @Override
   public final void onComplete(Task<Void> task) {
      if (task != null) {
         // A failed task leaves both containers untouched.
         if (task.isSuccessful()) {
            // After a successful task, the fetched container goes into the activated cache when it is new
            FirebaseRemoteConfig remoteConfig = this.config;
            ConfigContainer fetched = remoteConfig.fetchedConfigsCache.getBlocking();
            if (fetched != null) {
               ConfigContainer current = remoteConfig.activatedConfigsCache.getBlocking();
               // A missing activated container always counts as new; otherwise only a different
               // fetch time triggers the copy, so repeated completions with the same content write nothing.
               if (current == null || !fetched.getFetchTime().equals(current.getFetchTime())) {
                  remoteConfig.activatedConfigsCache.put(fetched).addOnSuccessListener(remoteConfig.executor, activated -> remoteConfig.fetchedConfigsCache.clear());
               }
            }
         }

      } else {
         Intrinsics.checkParameterIsNotNull(task, "task");
         // throw null raises a NullPointerException, so a null task never returns normally.
         throw null;
      }
   }

   public RemoteConfigCompleteListener(FirebaseRemoteConfig config) {
      this.config = config;
   }
}
