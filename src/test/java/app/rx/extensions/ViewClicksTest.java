package app.rx.extensions;

import static org.junit.Assert.assertFalse;

import android.view.View;

import com.jakewharton.rxbinding2.internal.Notification;

import io.reactivex.observers.TestObserver;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

/**
 * Checks ViewClicks.create. Each performClick emits Notification.INSTANCE, and disposing the
 * subscription removes the view's click listener. Subscribing from another thread reports
 * IllegalStateException to the observer and attaches nothing. A null view throws
 * NullPointerException at create.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewClicksTest {

    @Test
    public void clicksAreEmittedUntilDisposed() {
        View view = new View(RuntimeEnvironment.getApplication());
        // test() subscribes on the test thread, which Robolectric runs as the main thread, so the
        // listener is attached.
        TestObserver<Object> observer = ViewClicks.create(view).test();
        view.performClick();
        view.performClick();
        observer.assertValues(Notification.INSTANCE, Notification.INSTANCE);

        observer.dispose();
        // Disposing must remove the listener; the next click then adds nothing and the count stays
        // at 2.
        assertFalse(view.hasOnClickListeners());
        view.performClick();
        observer.assertValueCount(2);
    }

    @Test
    public void subscribingOffTheMainThreadFails() throws InterruptedException {
        View view = new View(RuntimeEnvironment.getApplication());
        AtomicReference<TestObserver<Object>> observer = new AtomicReference<>();
        // The AtomicReference carries the observer out of the worker thread, and join() makes sure
        // it is set before it is read.
        Thread thread = new Thread(() -> observer.set(ViewClicks.create(view).test()));
        thread.start();
        thread.join();
        // The failure arrives as an error on the observer rather than being thrown from the
        // thread.
        observer.get().assertError(IllegalStateException.class);
        assertFalse(view.hasOnClickListeners());
    }

    @Test(expected = NullPointerException.class)
    public void aMissingViewFailsAtCreation() {
        ViewClicks.create(null);
    }
}
