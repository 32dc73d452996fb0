/*
 * Handles Firebase messages and token refreshes for the push library. A received message's data
 * becomes a PushMessage, which an IncomingPushRunnable processes on the shared push executor while
 * the service thread waits for it to finish, logging rather than throwing any failure. A new token
 * first triggers automatic takeoff; then, if the library is flying or taking off, a PendingRequest
 * carrying the token event is either queued or run at once, decided under a lock on the pending
 * list.
 */
package com.urbanairship.push.fcm;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.urbanairship.Autopilot;
import com.urbanairship.Logger;
import com.urbanairship.PendingRequest;
import com.urbanairship.UAirship;
import com.urbanairship.push.IncomingPushRunnable;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushMessage;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeoutException;

import tokens.NewTokenEvent;

public class AirshipFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Context context = getApplicationContext();
        // RemoteMessage builds the data from its bundle, leaving out Google/GCM entries, the
        // from, message_type and collapse_key entries, and values that are not strings.
        Map<String, String> data = remoteMessage.getData();
        final PushMessage message = new PushMessage(data);

        CountDownLatch latch = new CountDownLatch(1);
        IncomingPushRunnable.Builder request = new IncomingPushRunnable.Builder(context);
        request.message = message;
        // Class.toString puts a "class " prefix before the fully qualified name, and that string
        // is stored as the provider.
        String providerClass = request.providerClass = FcmPushProvider.class.toString();
        ExecutorService executor = PushManager.PUSH_EXECUTOR;
        Intrinsics.checkNotNull(providerClass, "Provider class missing");
        Intrinsics.checkNotNull(request.message, "Push Message missing");
        Future<?> result = executor.submit(new IncomingPushRunnable(request));

        try {
            // keeps the TimeoutException handler valid for the compiler
            if (false) {
                throw (TimeoutException) null;
            }
            // Blocks with no time limit until the push runnable ends; its exceptions arrive
            // wrapped and are logged below.
            result.get();
        } catch (TimeoutException e) {
            Logger.warn("Application took too long to process push. App may get closed.");
        } catch (Exception e) {
            Logger.error(e,"Failed to wait for notification");
        }

        latch.countDown();

        try {
            latch.await();
        } catch (InterruptedException e) {
            Logger.error(e,"Failed to wait for push.");
            // Restores the interrupt flag that catching InterruptedException cleared.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onNewToken(String token) {
        Autopilot.automaticTakeOff((Application) getApplicationContext().getApplicationContext(), false);

        if (UAirship.isFlying || UAirship.isTakingOff) {
            NewTokenEvent event = new NewTokenEvent(FcmPushProvider.class, token);
            Runnable runnable = new PendingRequest(null, event);
            List<Runnable> pending = UAirship.pendingRequests;
            synchronized (pending) {
                // The flag is read under the list's lock, so each request is either queued or run,
                // never both.
                if (UAirship.queuePendingRequests) {
                    ((ArrayList) pending).add(runnable);
                } else {
                    runnable.run();
                }
            }
        }
    }
}
