/*
 * Static helpers of several kinds: Kotlin-style collection, range and class utilities, request
 * accounting on AtomicLong counters, serialized delivery of events to one Observer, routing for
 * coroutine start, cancel and exceptions, and conversion between threeten ZonedDateTime and
 * java.util calendars. None of the methods keeps state of its own; the caller owns the counters
 * and error holders. The serializedNext, serializedError and serializedComplete methods must get
 * the same wip counter and AtomicThrowable for a given subscriber, because those shared values
 * decide which caller delivers a terminal event and stop later deliveries. setOfElements and
 * mapCapacity work together to size a LinkedHashSet.
 */
package interop;

import io.reactivex.Observer;
import io.reactivex.internal.util.AtomicThrowable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import kotlin.Result;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.ClassBasedDeclarationContainer;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;
import kotlin.reflect.KClass;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineExceptionHandlerImplKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobImpl;
import kotlinx.coroutines.internal.DispatchedContinuationKt;
import io.reactivex.plugins.RxJavaPlugins;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

public class CoroutineUtils
{

    /**
     * Subtracts produced from requested in a compare-and-set loop and returns the new count.
     * Long.MAX_VALUE means unbounded and is returned unchanged. For example, requested 10 and
     * produced 3 stores and returns 7. A negative result is reported to RxJavaPlugins and stored
     * as 0. The loop retries when another thread changes the counter between get and
     * compareAndSet.
     */
    public static long markProduced(AtomicLong requested, long produced)
    {
        long current;
        long remaining;
        do
        {
            current = requested.get();
            if (current == Long.MAX_VALUE)
            {
                return Long.MAX_VALUE;
            }
            remaining = current - produced;
            if (remaining < 0L)
            {
                RxJavaPlugins.onError(new IllegalStateException("More produced than requested: " + remaining));
                remaining = 0L;
            }
        } while (!requested.compareAndSet(current, remaining));
        return remaining;
    }

    /**
     * Wraps the element in the immutable one-element set from Collections.singleton.
     */
    public static final <T> Set<T> singletonSet(T element)
    {
        Set set = Collections.singleton(element);
        return set;
    }

    /**
     * No elements gives EmptySet.INSTANCE and one gives a singleton. More elements give a LinkedHashSet,
     * which keeps first-seen order and drops duplicates.
     */
    public static final <T> Set<T> setOfElements(T... elements)
    {
        Set set;
        if (elements.length > 0)
        {
            int length = elements.length;
            if (length != 0)
            {
                int index = 0;
                if (length != 1)
                {
                    // The capacity comes from mapCapacity, so for five elements it is 7 (5 / 0.75
                    // + 1 = 7.67, truncated).
                    set = new LinkedHashSet<>(mapCapacity(elements.length));
                    int count = elements.length;
                    for (; index < count; index++)
                    {
                        set.add(elements[index]);
                    }
                } else
                {
                    set = singletonSet(elements[0]);
                }
            } else
            {
                set = EmptySet.INSTANCE;
            }
        } else
        {
            set = EmptySet.INSTANCE;
        }
        return set;
    }

    /**
     * Creates the coroutine from block and receiver, intercepts it with the dispatcher of its
     * context, and resumes it with Unit. A throw during creation or resumption is passed to
     * completion as a failed result and is not rethrown to the caller.
     */
    public static void startCancellable(Function2 block, Object receiver, Continuation completion, ol.l_2 onCancellation, int mask)
    {
        try
        {
            DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(IntrinsicsKt.createCoroutineUnintercepted(block, receiver, completion)), Unit.INSTANCE, null);
        }
        catch (Throwable e)
        {
            completion.resumeWith(ResultKt.createFailure(e));
        }
    }

    public static final IntProgression withStep(IntProgression $this$step, int step)
    {
        // The step must be above 0. The result takes the receiver's direction: when its step is 0 or
        // below, the new step is negated, so a step of 2 on a descending progression becomes -2.
        boolean positive = step > 0;
        if (!positive)
        {
            throw new IllegalArgumentException("Step must be positive, was: " + step + ".");
        }
        int first = $this$step.getFirst();
        int last = $this$step.getLast();
        // Keep the direction of the original progression
        int newStep = $this$step.getStep() <= 0 ? -step : step;
        // fromClosedRange moves last onto the step grid, so 1..10 with step 4 yields 1, 5, 9.
        return IntProgression.Companion.fromClosedRange(first, last, newStep);
    }

    public static final void throwCountOverflow()
    {
        throw new ArithmeticException("Count overflow has happened.");
    }

    public static final void throwIndexOverflow()
    {
        throw new ArithmeticException("Index overflow has happened.");
    }

    /**
     * Instances of DispatchedContinuation use their own toString. Others print as text@hexIdentity, and if
     * toString throws, the class name is used in place of the text.
     */
    public static final String toDebugString(Continuation<?> continuation)
    {
        String text;
        if (continuation instanceof kotlinx.coroutines.internal.DispatchedContinuation)
        {
            text = continuation.toString();
        } else
        {
            Object result;
            try
            {
                result = continuation + "@" + hexIdentity(continuation);
            }
            catch (Throwable e)
            {
                // The failure is wrapped as a Result failure so that the check below can tell it
                // apart from the built string.
                result = ResultKt.createFailure(e);
            }
            // Fall back to the class name when toString() failed
            text = (String) (result instanceof Result.Failure ? continuation.getClass().getName() + "@" + hexIdentity(continuation) : result);
        }
        return text;
    }

    /**
     * Builds a GregorianCalendar at the same instant and in the matching zone. Offset IDs such as
     * +02:00 become GMT+02:00, the form TimeZone.getTimeZone parses; Z becomes UTC; region IDs
     * pass through unchanged.
     */
    public static GregorianCalendar toGregorianCalendar(ZonedDateTime time)
    {
        String zoneId = time.getZone().getId();
        if (!zoneId.startsWith("+") && !zoneId.startsWith("-"))
        {
            if (zoneId.equals("Z"))
            {
                zoneId = "UTC";
            }
        } else
        {
            zoneId = "GMT" + zoneId;
        }
        TimeZone timeZone = TimeZone.getTimeZone(zoneId);
        GregorianCalendar calendar = new GregorianCalendar(timeZone);
        // Pure Gregorian calendar with ISO week rules: weeks start on Monday, first week has at least four days
        calendar.setGregorianChange(new Date(Long.MIN_VALUE));
        calendar.setFirstDayOfWeek(2);
        calendar.setMinimalDaysInFirstWeek(4);
        try
        {
            // toEpochMilli throws ArithmeticException when the instant does not fit in a long
            // count of milliseconds; that exception is rethrown as IllegalArgumentException.
            calendar.setTimeInMillis(time.toInstant().toEpochMilli());
            return calendar;
        }
        catch (ArithmeticException e)
        {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Returns two lower-case hex digits, high nibble first.
     */
    public static final String toHex(byte value)
    {
        char[] chars = new char[2];
        char[] digits = "0123456789abcdef".toCharArray();
        // The shift sign-extends a negative byte, and the mask keeps only the low nibble. For
        // (byte) 0xAB, which is -85: -85 >> 4 is -6, and -6 & 0xf is 10, giving 'a'; -85 & 0xf is
        // 11, giving 'b'; the result is "ab".
        chars[0] = digits[value >> 4 & 0xf];
        chars[1] = digits[value & 0xf];
        return new String(chars);
    }

    /**
     * Keeps only the first entry the iterator yields and drops any others; an empty map makes
     * next() throw NoSuchElementException.
     */
    public static final <K, V> Map<K, V> toSingletonMap(Map<? extends K, ? extends V> map)
    {
        Map.Entry<? extends K, ? extends V> entry = (Map.Entry) map.entrySet().iterator().next();
        Map result = Collections.singletonMap(entry.getKey(), entry.getValue());
        return result;
    }

    /**
     * Takes the calendar's instant and zone ID; SHORT_IDS lets ZoneId.of accept three-letter IDs
     * such as EST by mapping them to their full form.
     */
    public static ZonedDateTime toZonedDateTime(Calendar calendar)
    {
        return ZonedDateTime.ofInstant(Instant.ofEpochMilli(calendar.getTimeInMillis()),
                ZoneId.of(calendar.getTimeZone().getID(), ZoneId.SHORT_IDS));
    }

    public static final IntRange rangeUntil(int from, int to)
    {
        // When to is Integer.MIN_VALUE, to - 1 would wrap around, so the fixed IntRange.EMPTY instance
        // is returned instead.
        if (to <= Integer.MIN_VALUE)
        {
            IntRange.Companion companion = IntRange.Companion;
            return companion.getEMPTY();
        }
        // rangeUntil(0, 3) gives 0..2, and rangeUntil(5, 5) gives 5..4, which is empty.
        return new IntRange(from, to - 1);
    }

    public static CompletableJob newJob(Job parent, int mask, Object marker)
    {
        // When bit 0 of mask is set, no parent is passed and the new job is a root; otherwise it
        // becomes a child of parent.
        return new JobImpl((mask & 1) != 0 ? null : parent);
    }

    /**
     * Adds amount in a compare-and-set loop, with addCapped holding the sum at Long.MAX_VALUE. It
     * returns the value before the add: current 5 and amount 3 stores 8 and returns 5. An
     * unbounded counter is left unchanged.
     */
    public static long addRequested(AtomicLong requested, long amount)
    {
        long current;
        do
        {
            current = requested.get();
            if (current == Long.MAX_VALUE)
            {
                return Long.MAX_VALUE;
            }
        } while (!requested.compareAndSet(current, addCapped(current, amount)));
        return current;
    }

    /**
     * Compares byteCount bytes starting at each offset. A byteCount of 0 or below returns true,
     * and an index outside either array throws ArrayIndexOutOfBoundsException.
     */
    public static final boolean rangeEquals(byte[] a, int aOffset, byte[] b, int bOffset, int byteCount)
    {
        for (int index = 0; index < byteCount; index++)
        {
            if (a[index + aOffset] != b[index + bOffset])
            {
                return false;
            }
        }
        return true;
    }

    public static void cancelJob(CoroutineContext context, CancellationException cause, int mask, Object marker)
    {
        // A context with no Job is left as it is.
        Job job = context.get(Job.Key);
        if (job != null)
        {
            job.cancel(null);
        }
    }

    public static final void checkOffsetAndCount(long size, long offset, long byteCount)
    {
        // OR-ing the two values gives a negative result when either one is negative. Comparing
        // size - offset with byteCount avoids the overflow that offset + byteCount could cause.
        // Size 10, offset 8 and byteCount 3 throws, because 2 < 3.
        if ((offset | byteCount) < 0L || offset > size || size - offset < byteCount)
        {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    public static final int coerceIn(int value, int minimum, int maximum)
    {
        if (minimum > maximum)
        {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximum
                    + " is less than minimum " + minimum + ".");
        }
        if (value < minimum)
        {
            return minimum;
        }
        if (value > maximum)
        {
            return maximum;
        }
        return value;
    }

    public static final IntProgression progressionDownTo(int from, int to)
    {
        // Counts down by 1 from from to to, and is empty when from < to.
        return IntProgression.Companion.fromClosedRange(from, to, -1);
    }

    public static final String simpleClassName(Object value)
    {
        return value.getClass().getSimpleName();
    }

    public static final String hexIdentity(Object value)
    {
        // identityHashCode ignores any overridden hashCode, so two equal objects still print
        // different identities.
        return Integer.toHexString(System.identityHashCode(value));
    }

    /**
     * Returns the boxed class for a primitive, for example Integer for int, and any other class
     * unchanged. The cast needs a KClass backed by ClassBasedDeclarationContainer and throws
     * ClassCastException otherwise.
     */
    public static final <T> Class<T> javaObjectType(KClass<T> $this$javaObjectType)
    {
        Class type = ((ClassBasedDeclarationContainer) $this$javaObjectType).getJClass();
        if (!type.isPrimitive())
        {
            return type;
        }
        switch (type.getName())
        {
            case "double":
                type = Double.class;
                break;
            case "int":
                type = Integer.class;
                break;
            case "byte":
                type = Byte.class;
                break;
            case "char":
                type = Character.class;
                break;
            case "long":
                type = Long.class;
                break;
            case "void":
                type = Void.class;
                break;
            case "boolean":
                type = Boolean.class;
                break;
            case "float":
                type = Float.class;
                break;
            case "short":
                type = Short.class;
                break;
            default:
                break;
        }
        return type;
    }

    public static final <T> int lastIndex(List<? extends T> $this$lastIndex)
    {
        // An empty list gives -1.
        return $this$lastIndex.size() - 1;
    }

    /**
     * A CoroutineExceptionHandler in the context handles the exception first. Without one, or if
     * it throws, the exception goes to handleCoroutineExceptionImpl.
     */
    public static final void handleCoroutineException(CoroutineContext context, Throwable exception)
    {
        try
        {
            CoroutineExceptionHandler handler = context.get(CoroutineExceptionHandler.Key);
            if (handler != null)
            {
                handler.handleException(context, exception);
                return;
            }
        }
        catch (Throwable handlerError)
        {
            // When the handler rethrew the same exception, that exception is passed on as it is.
            // Otherwise the handler's own failure becomes the cause of a new RuntimeException,
            // with the original exception attached as suppressed.
            if (exception != handlerError)
            {
                RuntimeException wrapped = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
                wrapped.addSuppressed(exception);
                exception = wrapped;
            }
            CoroutineExceptionHandlerImplKt.handleCoroutineExceptionImpl(context, exception);
            return;
        }
        CoroutineExceptionHandlerImplKt.handleCoroutineExceptionImpl(context, exception);
    }

    public static final <T> Lazy<T> synchronizedLazy(Function0<? extends T> initializer)
    {
        // LazyKt.lazy uses synchronized mode, so the initializer runs at most once even when
        // several threads read the value.
        return LazyKt.lazy(initializer);
    }

    public static final <T> List<T> singletonList(T element)
    {
        List list = Collections.singletonList(element);
        return list;
    }

    public static final <T> List<T> listOfElements(T... elements)
    {
        // asList wraps the array instead of copying it, so a later write to the array shows up in
        // the list.
        return elements.length > 0 ? kotlin.collections.ArraysKt.asList(elements) : EmptyList.INSTANCE;
    }

    public static final <T> List<T> listOfNotNull(T... elements)
    {
        // Returns a new mutable list in the original order, with nulls skipped.
        ArrayList<T> list = new ArrayList<>();
        for (T element : elements)
        {
            if (element != null)
            {
                list.add(element);
            }
        }
        return list;
    }

    public static final int positiveMod(int value, int divisor)
    {
        // Java's % keeps the sign of value, so positiveMod(-7, 3) computes -1 and returns 2. A
        // divisor of 0 throws ArithmeticException.
        int remainder = value % divisor;
        return remainder < 0 ? remainder + divisor : remainder;
    }

    public static final <T> List<T> mutableListOfElements(T... elements)
    {
        // Copies the array, so the list does not change when the array does.
        return elements.length == 0 ? new ArrayList<>() : new ArrayList<>(java.util.Arrays.asList(elements));
    }

    public static void serializedComplete(Observer<?> subscriber, AtomicInteger wip, AtomicThrowable errors)
    {
        // Only the caller that moves wip from 0 delivers the terminal event. When serializedNext
        // holds wip at 1, this increment makes its decrement end above 0, and that thread then
        // emits the terminal event. terminate returns the collected error, so an error takes
        // priority over completion.
        if (wip.getAndIncrement() == 0)
        {
            Throwable error = errors.terminate();
            if (error != null)
            {
                subscriber.onError(error);
            } else
            {
                subscriber.onComplete();
            }
        }
    }

    public static void serializedError(Observer<?> subscriber, Throwable error, AtomicInteger wip, AtomicThrowable errors)
    {
        // An error that errors does not accept is reported through RxJavaPlugins.onError instead of reaching
        // the subscriber.
        if (errors.addThrowable(error))
        {
            if (wip.getAndIncrement() == 0)
            {
                subscriber.onError(errors.terminate());
            }
        } else
        {
            RxJavaPlugins.onError(error);
        }
    }

    public static <T> void serializedNext(Observer<? super T> subscriber, T value, AtomicInteger wip, AtomicThrowable errors)
    {
        // Checking get() before the compare-and-set skips the atomic write when the counter is
        // busy. A value that arrives while wip is not 0 is not delivered.
        if (wip.get() == 0 && wip.compareAndSet(0, 1))
        {
            subscriber.onNext(value);
            // A terminal event arrived while the value was being delivered
            if (wip.decrementAndGet() != 0)
            {
                Throwable error = errors.terminate();
                if (error != null)
                {
                    subscriber.onError(error);
                } else
                {
                    subscriber.onComplete();
                }
            }
        }
    }

    /**
     * An empty list becomes EmptyList.INSTANCE and a single element becomes a singleton list. Larger
     * lists are returned as they are.
     */
    public static final <T> List<T> compactList(List<? extends T> list)
    {
        int size = list.size();
        if (size != 0)
        {
            if (size == 1)
            {
                list = singletonList(list.get(0));
            }
        } else
        {
            list = EmptyList.INSTANCE;
        }
        return (List<T>) list;
    }

    public static long addCapped(long first, long second)
    {
        // A sum that overflows wraps to a negative number and is returned as Long.MAX_VALUE; for
        // example, (Long.MAX_VALUE - 1) + 5 returns Long.MAX_VALUE.
        long sum = first + second;
        return sum < 0L ? Long.MAX_VALUE : sum;
    }

    public static final long min(long first, long second)
    {
        return first > second ? second : first;
    }

    // View.VISIBLE when true, View.GONE otherwise
    public static final int visibleOrGone(boolean visible)
    {
        return visible ? 0 : 8;
    }

    // Initial hash map capacity that holds the given number of entries under the default load factor
    public static final int mapCapacity(int expectedSize)
    {
        // Negative sizes are returned unchanged. Sizes below 3 get one added, so 2 gives 3. Sizes
        // up to 2^30 give size / 0.75 + 1, so 4 gives 6 and 12 gives 17. Larger sizes give
        // Integer.MAX_VALUE.
        if (expectedSize >= 0)
        {
            if (expectedSize < 3)
            {
                expectedSize++;
            } else if (expectedSize < 1073741824)
            {
                expectedSize = (int) (expectedSize / 0.75F + 1.0F);
            } else
            {
                expectedSize = Integer.MAX_VALUE;
            }
        }
        return expectedSize;
    }
}
