/*
 * Runs the package's HandlerScheduler on Robolectric's main looper, which holds posted work until
 * idle() runs it. Each test first checks that nothing reaches the Recorder, then idles the looper
 * and checks the events that arrive. It also covers unsubscribing before the looper runs.
 */
package reactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@SuppressWarnings({"unchecked", "rawtypes"})
public class HandlerSchedulerTest {

    // Raw Observable over a fixed list through FromIterableFunc, hence the suppressed unchecked
    // and rawtypes warnings.
    private static Observable<Object> of(Object... items) {
        return new Observable(new FromIterableFunc(Arrays.asList(items)));
    }

    @Test
    public void subscribeOnSubscribesWhenTheLooperRuns() {
        AndroidSchedulers.HandlerScheduler main = new AndroidSchedulers.HandlerScheduler(Looper.getMainLooper());
        ObservableTest.Recorder recorder = new ObservableTest.Recorder();
        // subscribeOn posts the subscription itself to the looper, so the source has not started
        // yet on the next line.
        of(1, 2).subscribeOn(main).subscribe((Observer) recorder);
        assertTrue(recorder.events.isEmpty());
        // Runs every message queued on the main looper, including the posted subscription.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1, 2, "done"), recorder.events);

        // Unsubscribed before the looper runs, nothing is delivered.
        ObservableTest.Recorder cancelled = new ObservableTest.Recorder();
        of(1).subscribeOn(main).subscribe((Observer) cancelled).unsubscribe();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.events.isEmpty());
    }

    @Test
    public void observeOnDeliversEventsThroughTheScheduler() {
        AndroidSchedulers.HandlerScheduler main = new AndroidSchedulers.HandlerScheduler(Looper.getMainLooper());
        ObservableTest.Recorder recorder = new ObservableTest.Recorder();
        // The source emits at once, but delivery goes through the main looper's queue, so the
        // recorder waits for idle().
        of(7).observeOn(main).subscribe((Observer) recorder);
        assertTrue(recorder.events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(7, "done"), recorder.events);
    }
}
