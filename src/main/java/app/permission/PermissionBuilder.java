/*
 * Starts the TedPermission request screen from a builder's permissions and listener, then records
 * each permission as already asked. launch checks its inputs first, packs the builder's settings
 * into Intent extras and hands the intent and listener to TedPermissionActivity.startActivity.
 * Only after that does it update shared preferences.
 */
package app.permission;

import android.content.Context;
import android.content.Intent;

import app.permission2.PermissionListener;
import app.permission2.PermissionRequestBuilder;

import com.gun0912.tedpermission.TedPermissionActivity;


import com.gun0912.tedpermission.util.ObjectUtils;

public class PermissionBuilder extends PermissionRequestBuilder<PermissionBuilder> {
   public PermissionBuilder(Context context, BuilderMarker marker) {
      super(context);
   }

   /**
    * Throws IllegalArgumentException before anything starts if no listener is set or the
    * permission list is empty.
    */
   public static void launch(PermissionBuilder builder) {
      if (builder.listener == null) {
         throw new IllegalArgumentException("You must setPermissionListener() on TedPermission");
      } else if (ObjectUtils.isEmpty(builder.permissions)) {
         throw new IllegalArgumentException("You must setPermissions() on TedPermission");
      } else {
         Intent intent = new Intent(builder.context, TedPermissionActivity.class);
         intent.putExtra("permissions", builder.permissions);
         intent.putExtra("rationale_title", (CharSequence)null);
         intent.putExtra("rationale_message", (CharSequence)null);
         intent.putExtra("deny_title", (CharSequence)null);
         intent.putExtra("deny_message", (CharSequence)null);
         intent.putExtra("package_name", builder.context.getPackageName());
         intent.putExtra("setting_button", builder.showRationale);
         intent.putExtra("denied_dialog_close_text", builder.closeText);
         intent.putExtra("rationale_confirm_text", builder.confirmText);
         intent.putExtra("setting_button_text", (CharSequence)null);
         intent.putExtra("screen_orientation", builder.requestCode);
         // 268435456 and 262144 are Intent.FLAG_ACTIVITY_NEW_TASK and
         // FLAG_ACTIVITY_NO_USER_ACTION; the new-task flag allows starting from a context that is
         // not an Activity.
         intent.addFlags(268435456);
         intent.addFlags(262144);
         Context context = builder.context;
         PermissionListener listener = builder.listener;
         TedPermissionActivity.startActivity(context, intent, listener);
         context = builder.context;

         // Each permission gets its own editor and apply under IS_FIRST_REQUEST_ plus its name;
         // mode 0 is Context.MODE_PRIVATE.
         for (String permission : builder.permissions) {
            context.getSharedPreferences("PREFS_NAME_PERMISSION", 0).edit().putBoolean("IS_FIRST_REQUEST_" + permission, false).apply();
         }

      }
   }
}
