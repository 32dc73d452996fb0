/*
 * Checks the push wiring without the app's own start-up. It uses a bare Application, takes off
 * Airship before each test, and drives Airship's own Firebase service with a message and a token.
 * Two push listeners are registered in order: PushMessageHandler, which should send the update
 * broadcast, then a lambda that keeps each PushMessage so its bundle can be inspected. The login
 * test builds a PushNotificationsManager directly and reads the notification flag, the named user
 * and the privacy feature bits back from Airship after selected() and after dismissed().
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.model.PushNotificationsManager;

import com.google.firebase.messaging.RemoteMessage;
import com.urbanairship.PrivacyManager;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.fcm.AirshipFirebaseMessagingService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Pushes and tokens from Firebase reaching the app, and the login/logout push switch. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void takeOff() {
        // takeOff runs before each test so that UAirship.shared() is ready inside the test body.
        UAirship.takeOff(app);
    }

    @Test
    public void aReceivedPushReachesTheHandlerWhichBroadcastsTheUpdate() {
        List<PushMessage> handled = new ArrayList<>();
        // The handler under test is added first and the recording lambda second; both receive the
        // same push.
        UAirship.shared().pushManager.addPushListener(new PushMessageHandler(app));
        UAirship.shared().pushManager.addPushListener((message, posted) -> handled.add(message));
        List<Intent> updates = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent);
            }
        }, new IntentFilter("lorriro_update_notification"));

        Bundle bundle = new Bundle();
        bundle.putString("alert", "Your challenge starts today");
        // The message carries Firebase metadata keys so that the test can check they are absent
        // from the bundle Airship passes on.
        bundle.putString("google.message_id", "0:1");
        bundle.putString("from", "sender");
        Robolectric.setupService(AirshipFirebaseMessagingService.class)
                .onMessageReceived(new RemoteMessage(bundle));
        // The update broadcast goes through the main looper, so the looper is drained before the
        // count.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, updates.size());
        Bundle pushBundle = handled.get(0).getPushBundle();
        assertEquals("Your challenge starts today", pushBundle.getString("alert"));
        // Only the alert survives into the push bundle; both Firebase metadata keys are expected
        // to have been dropped.
        assertFalse(pushBundle.containsKey("google.message_id"));
        assertFalse(pushBundle.containsKey("from"));
    }

    @Test
    public void aNewTokenReachesThePushProvider() {
        Robolectric.setupService(AirshipFirebaseMessagingService.class).onNewToken("fcm-token-1");

        assertEquals("fcm-token-1", UAirship.shared().pushManager.getPushToken());
    }

    @Test
    public void loginTurnsNotificationsOnForTheNamedUserAndLogoutTurnsThemOff() {
        PrivacyManager privacy = UAirship.shared().privacyManager;
        // Starts with only bit 32 enabled, so the later checks show exactly which bits login adds
        // and logout removes.
        privacy.setEnabledFeatures(32);
        // The manager is given a UaTokenListener and is driven directly through selected() and
        // dismissed().
        PushNotificationsManager pushNotifications = new PushNotificationsManager(new UaTokenListener());

        pushNotifications.selected("42:member");
        assertTrue(UAirship.shared().pushManager.getUserNotificationsEnabled());
        assertEquals("42:member", UAirship.shared().namedUser.getId());
        // Login adds bits 4 and 1 to the 32 already set: 32 | 4 | 1 = 37.
        assertEquals(32 | 4 | 1, privacy.getEnabledFeatures());

        pushNotifications.dismissed();
        assertFalse(UAirship.shared().pushManager.getUserNotificationsEnabled());
        // Logout clears only the bits that login added, leaving the starting value of 32.
        assertEquals(32, privacy.getEnabledFeatures());
    }
}
