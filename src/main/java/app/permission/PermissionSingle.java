/*
 * Wraps a PermissionBuilder launch in an RxJava Single that emits one PermissionRequestState per
 * subscription. Each subscribe installs a fresh listener on the shared builder, replacing any
 * earlier one, and then starts the request.
 */
package app.permission;

import app.permission2.PermissionListener;
import app.permission2.PermissionRequestState;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;


import java.util.List;

public class PermissionSingle implements SingleOnSubscribe<PermissionRequestState> {
   public final PermissionBuilder builder;

   public PermissionSingle(PermissionBuilder builder) {
      this.builder = builder;
   }

   @Override
   public void subscribe(final SingleEmitter<PermissionRequestState> emitter) {
      PermissionListener listener = new PermissionListener() {
         @Override
         public void onPermissionDenied(List<String> deniedPermissions) {
            emitter.onSuccess(new PermissionRequestState(deniedPermissions));
         }

         @Override
         public void onPermissionGranted() {
            emitter.onSuccess(new PermissionRequestState((List)null));
         }
      };

      try {
         PermissionBuilder target = this.builder;
         target.listener = listener;
         PermissionBuilder.launch(target);
      } catch (Exception e) {
         if (!emitter.tryOnError(e)) {
            RxJavaPlugins.onError(e);
         }
      }

   }
}
