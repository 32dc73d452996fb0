/*
 * Checks PermissionSingle, the Single source that runs a permission request described by
 * PermissionBuilder. Subscribing starts the permission library's activity with the requested names
 * and records in shared preferences that each name has now been asked for. The builder's listener
 * then turns the result into a PermissionRequestState for the subscriber. A builder with no
 * permissions fails the Single, and no activity is started.
 */
package app.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.permission2.PermissionRequestState;

import com.gun0912.tedpermission.TedPermissionActivity;

import io.reactivex.Single;
import io.reactivex.observers.TestObserver;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PermissionSingleTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void aRequestStartsThePermissionScreenAndReportsTheDenials() {
        // The second argument is null; these tests need only the application context.
        PermissionBuilder builder = new PermissionBuilder(app, null);
        // Set on the field before subscribing, since the request is started when the Single is
        // subscribed.
        builder.permissions = new String[] {"android.permission.CAMERA"};
        // test() subscribes at once, and that starts the activity checked below.
        TestObserver<PermissionRequestState> observer = Single.create(new PermissionSingle(builder)).test();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TedPermissionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("android.permission.CAMERA", started.getStringArrayExtra("permissions")[0]);
        // The default is true, so the assertion passes only if false was written for this
        // permission.
        assertFalse(app.getSharedPreferences("PREFS_NAME_PERMISSION", 0)
                .getBoolean("IS_FIRST_REQUEST_android.permission.CAMERA", true));

        // Calls the listener that the Single put on the builder during subscription, the way the
        // permission screen would.
        builder.listener.onPermissionDenied(Arrays.asList("android.permission.CAMERA"));
        PermissionRequestState state = observer.values().get(0);
        assertFalse(state.isGranted);
        assertEquals(Arrays.asList("android.permission.CAMERA"), state.deniedPermissions);
    }

    @Test
    public void noDenialsMeansGranted() {
        // A null list and an empty list both count as granted.
        assertTrue(new PermissionRequestState(null).isGranted);
        assertTrue(new PermissionRequestState(Collections.<String>emptyList()).isGranted);
    }

    @Test
    public void aRequestWithoutPermissionsFailsTheSingle() {
        PermissionBuilder builder = new PermissionBuilder(app, null);
        Single.create(new PermissionSingle(builder)).test().assertError(IllegalArgumentException.class);
        // The failure comes before any activity is started.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
