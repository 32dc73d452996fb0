package com.urbanairship.push.fcm;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.b_2;

import checks.NullChecks;
import core.AirshipLogger;
import core.PendingRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;

import maps.CompactMap;

import tokens.NewTokenEvent;

public class AirshipFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Context context = getApplicationContext();
        // builds the message data from the bundle, leaving out Google/GCM entries
        if (remoteMessage.data == null) {
            Bundle bundle = remoteMessage.bundle;
            CompactMap<String, String> filtered = new CompactMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                // Values that are not strings are dropped.
                if (value instanceof String) {
                    String stringValue = (String) value;
                    // Keys with "google." or "gcm." prefixes, and the from, message_type and
                    // collapse_key entries, are left out of the payload.
                    if (!key.startsWith("google.") && !key.startsWith("gcm.") && !key.equals("from")
                            && !key.equals("message_type") && !key.equals("collapse_key")) {
                        filtered.put(key, stringValue);
                    }
                }
            }
            remoteMessage.data = filtered;
        }
        Map<String, String> data = remoteMessage.data;
        final PushMessage message = new PushMessage(data);

        CountDownLatch latch = new CountDownLatch(1);
        com.urbanairship.push.a_2.b_2 request = new com.urbanairship.push.a_2.b_2(context);
        request.b = message;
        String providerClass = request.c = FcmPushProvider.class.toString();
        ExecutorService executor = b_2.x;
        // Both checks run after the request fields are set and before submission, so a missing
        // value fails before any work is queued.
        NullChecks.requireNotNull(providerClass, "Provider class missing");
        NullChecks.requireNotNull(request.b, "Push Message missing");
        // Processing runs on the shared executor while this thread blocks on result.get() until it
        // finishes.
        Future<?> result = executor.submit(new com.urbanairship.push.a_2(request, null));

        try {
            // keeps the TimeoutException handler valid for the compiler
            if (false) {
                throw (TimeoutException) null;
            }
            result.get();
        } catch (TimeoutException e) {
            AirshipLogger.warn("Application took too long to process push. App may get closed.");
        } catch (Exception e) {
            // Other failures are logged, not rethrown, so the service still returns normally.
            AirshipLogger.error(e,"Failed to wait for notification");
        }

        // The count reaches zero before await is called, so await does not block on the latch.
        latch.countDown();

        try {
            latch.await();
        } catch (InterruptedException e) {
            AirshipLogger.error(e,"Failed to wait for push.");
            // Restoring the interrupt status lets callers up the stack still see it.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onNewToken(String token) {
        Autopilot.b((Application) getApplicationContext().getApplicationContext(), false);

        // The token is dropped unless one of these flags is set.
        if (UAirship.v || UAirship.w) {
            NewTokenEvent event = new NewTokenEvent(FcmPushProvider.class, token);
            PendingRunnable runnable = new com.urbanairship.a_2(null, event);
            List<PendingRunnable> pending = UAirship.z;
            // Checking A and adding to the list happen under the list's lock. When A is set the
            // runnable is queued; otherwise it runs at once while the lock is held.
            synchronized (pending) {
                if (UAirship.A) {
                    ((ArrayList) pending).add(runnable);
                } else {
                    runnable.run();
                }
            }
        }
    }
}
