/*
 * Calls CoroutineUtils' static helpers from Java. They cover request accounting with a saturating
 * add, delivery to an Observer serialized through a shared counter and error holder, and
 * conversions between threeten and java.util calendars. They also cover Kotlin range and
 * collection builders and coroutine exception and job helpers. RxJavaPlugins is reset after each
 * test, because one test installs an error handler that would otherwise catch later tests' errors.
 */
package interop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.util.AtomicThrowable;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Unit;
import kotlin.jvm.internal.Reflection;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;

import org.junit.After;
import org.junit.Test;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;

public class CoroutineUtilsTest {

    @After
    public void resetPlugins() {
        RxJavaPlugins.reset();
    }

    @Test
    public void requestsAddUpToUnboundedAndProducedItemsComeOff() {
        AtomicLong requested = new AtomicLong(5);
        // addRequested returns the amount before the addition, 5, and leaves 8 stored.
        assertEquals(5, CoroutineUtils.addRequested(requested, 3));
        assertEquals(8, requested.get());
        // Long.MAX_VALUE - 1 plus 2 saturates at Long.MAX_VALUE instead of overflowing to a
        // negative.
        assertEquals(Long.MAX_VALUE, CoroutineUtils.addCapped(Long.MAX_VALUE - 1, 2));
        // A request at Long.MAX_VALUE means unbounded, so producing 100 leaves it there.
        CoroutineUtils.addRequested(requested, Long.MAX_VALUE);
        assertEquals(Long.MAX_VALUE, requested.get());
        assertEquals(Long.MAX_VALUE, CoroutineUtils.markProduced(requested, 100));

        List<Throwable> reported = new ArrayList<>();
        // Overproduction is reported to the plugin error handler, collected here and removed again
        // in resetPlugins.
        RxJavaPlugins.setErrorHandler(reported::add);
        AtomicLong bounded = new AtomicLong(5);
        assertEquals(2, CoroutineUtils.markProduced(bounded, 3));
        // Producing more than requested is reported and leaves nothing outstanding.
        assertEquals(0, CoroutineUtils.markProduced(bounded, 4));
        assertEquals(1, reported.size());
        assertTrue(reported.get(0) instanceof IllegalStateException);
    }

    /** Records the events it gets, in order. */
    static final class Recorder implements Observer<Object> {
        final List<Object> events = new ArrayList<>();
        /**
         * Runs after each recorded item, so a test can call the serialized helpers while onNext is
         * still on the stack.
         */
        Runnable duringNext;

        @Override
        public void onSubscribe(Disposable d) {
        }

        @Override
        public void onNext(Object value) {
            events.add(value);
            if (duringNext != null) {
                duringNext.run();
            }
        }

        @Override
        public void onError(Throwable e) {
            events.add(e);
        }

        @Override
        public void onComplete() {
            events.add("complete");
        }
    }

    @Test
    public void aTerminalEventDuringOnNextIsDeliveredAfterIt() {
        Recorder recorder = new Recorder();
        // One counter and error holder are shared by every serialized call for this observer;
        // another observer gets a fresh pair.
        AtomicInteger wip = new AtomicInteger();
        AtomicThrowable errors = new AtomicThrowable();
        IllegalStateException failure = new IllegalStateException();
        // The error arrives during onNext. The inner assertion shows it is held back, with only
        // "a" recorded, and the outer call delivers it after onNext returns.
        recorder.duringNext = () -> {
            CoroutineUtils.serializedError(recorder, failure, wip, errors);
            assertEquals(Arrays.asList("a"), recorder.events);
        };
        CoroutineUtils.serializedNext(recorder, "a", wip, errors);
        assertEquals(Arrays.asList("a", failure), recorder.events);

        // Once terminated nothing more reaches the observer.
        recorder.duringNext = null;
        // After the error, the next item and the completion are dropped, so the count stays at 2.
        CoroutineUtils.serializedNext(recorder, "b", wip, errors);
        CoroutineUtils.serializedComplete(recorder, wip, errors);
        assertEquals(2, recorder.events.size());

        Recorder completed = new Recorder();
        CoroutineUtils.serializedComplete(completed, new AtomicInteger(), new AtomicThrowable());
        assertEquals(Arrays.asList("complete"), completed.events);
    }

    @Test
    public void calendarsFollowIsoWeeksAndKeepTheZone() {
        ZonedDateTime sunday = ZonedDateTime.of(2021, 1, 3, 12, 0, 0, 0, ZoneOffset.ofHours(2));
        GregorianCalendar calendar = CoroutineUtils.toGregorianCalendar(sunday);
        assertEquals("GMT+02:00", calendar.getTimeZone().getID());
        assertEquals(Calendar.MONDAY, calendar.getFirstDayOfWeek());
        // 3 January 2021 lies in ISO week 53 of 2020.
        assertEquals(53, calendar.get(Calendar.WEEK_OF_YEAR));
        assertEquals(sunday.toInstant().toEpochMilli(), calendar.getTimeInMillis());
        // A UTC zone becomes the ID "UTC", not a GMT offset.
        assertEquals("UTC", CoroutineUtils.toGregorianCalendar(sunday.withZoneSameInstant(ZoneOffset.UTC)).getTimeZone().getID());

        GregorianCalendar paris = new GregorianCalendar(TimeZone.getTimeZone("Europe/Paris"));
        paris.setTimeInMillis(1_600_000_000_000L);
        // The reverse conversion keeps the region zone itself, not only its offset, and the same
        // instant.
        ZonedDateTime back = CoroutineUtils.toZonedDateTime(paris);
        assertEquals(ZoneId.of("Europe/Paris"), back.getZone());
        assertEquals(1_600_000_000_000L, back.toInstant().toEpochMilli());
    }

    @Test
    public void rangesKeepTheirDirectionAndBounds() {
        // The end is excluded: 0 until 5 runs from 0 to 4.
        IntRange until = CoroutineUtils.rangeUntil(0, 5);
        assertEquals(0, until.getFirst());
        assertEquals(4, until.getLast());
        // Subtracting one from Integer.MIN_VALUE would wrap to Integer.MAX_VALUE; the range is
        // expected to be empty instead.
        assertTrue(CoroutineUtils.rangeUntil(3, Integer.MIN_VALUE).isEmpty());

        // 5 down to 1 by 2 visits 5, 3 and 1, so the step is stored as -2 and the last element is
        // 1.
        IntProgression down = CoroutineUtils.withStep(CoroutineUtils.progressionDownTo(5, 1), 2);
        assertEquals(-2, down.getStep());
        assertEquals(1, down.getLast());
        try {
            CoroutineUtils.withStep(down, 0);
            fail("step 0");
        } catch (IllegalArgumentException expected) {
        }
        // 9 clamped into 1..3 gives 3; a minimum above the maximum is rejected below.
        assertEquals(3, CoroutineUtils.coerceIn(9, 1, 3));
        try {
            CoroutineUtils.coerceIn(2, 3, 1);
            fail("empty range");
        } catch (IllegalArgumentException expected) {
        }
        // The result lies in 0 until the divisor: -7 gives 2, where Java's % gives -1.
        assertEquals(2, CoroutineUtils.positiveMod(-7, 3));
        try {
            // 4 + 7 exceeds 10, and the test expects ArrayIndexOutOfBoundsException.
            CoroutineUtils.checkOffsetAndCount(10, 4, 7);
            fail("past the end");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }

    @Test
    public void collectionsAreBuiltToTheirRules() {
        // 17 equals 12 / 0.75 + 1, and 2 gives one more, 3. At 1 << 30 the capacity is capped at
        // Integer.MAX_VALUE.
        assertEquals(17, CoroutineUtils.mapCapacity(12));
        assertEquals(3, CoroutineUtils.mapCapacity(2));
        assertEquals(Integer.MAX_VALUE, CoroutineUtils.mapCapacity(1 << 30));
        assertEquals(Arrays.asList("b", "a"), new ArrayList<>(CoroutineUtils.setOfElements("b", "a", "b")));
        assertEquals(Arrays.asList(1, 3), CoroutineUtils.listOfNotNull(1, null, 3));
        // Two lowercase digits with the byte read as unsigned: 15 is 0f and -1 is ff.
        assertEquals("0f", CoroutineUtils.toHex((byte) 15));
        assertEquals("ff", CoroutineUtils.toHex((byte) -1));
        // The Kotlin class of primitive int maps to boxed Integer; a reference class maps to
        // itself.
        assertSame(Integer.class, CoroutineUtils.javaObjectType(Reflection.getOrCreateKotlinClass(int.class)));
        assertSame(String.class, CoroutineUtils.javaObjectType(Reflection.getOrCreateKotlinClass(String.class)));
    }

    @Test
    public void aContextsHandlerGetsTheExceptionAndItsJobCanBeCancelled() {
        List<Throwable> handled = new ArrayList<>();
        RuntimeException failure = new RuntimeException();
        // The handler is an element of the context passed in, and it receives the exception.
        CoroutineUtils.handleCoroutineException(
                CoroutineExceptionHandlerKt.CoroutineExceptionHandler((context, error) -> {
                    handled.add(error);
                    return Unit.INSTANCE;
                }), failure);
        assertEquals(Arrays.asList(failure), handled);

        CompletableJob job = CoroutineUtils.newJob(null, 0, null);
        assertTrue(job.isActive());
        // A job made with a parent is its child: cancelling the parent cancels it.
        CompletableJob child = CoroutineUtils.newJob(job, 0, null);
        CoroutineUtils.cancelJob(job, null, 0, null);
        assertTrue(job.isCancelled());
        assertTrue(child.isCancelled());
    }
}
