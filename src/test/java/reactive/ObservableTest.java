/*
 * Exercises the package's Observable operators with two test helpers. Recorder logs values and
 * "done", and Manual keeps the observer it was subscribed with so a test can emit later. of()
 * builds a source from a list that emits during subscribe, so its events are recorded before
 * subscribe returns. The tests cover flatMap with filter, map and distinct functions, merging,
 * switching to a second source on completion, and composite subscriptions that unsubscribe what
 * joins them after teardown.
 */
package reactive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

@SuppressWarnings({"unchecked", "rawtypes"})
public class ObservableTest {

    /** Records what it is sent: the values, then "done" for each completion. */
    static final class Recorder implements Observer<Object> {
        /**
         * Values and completions in the order received, so a late or repeated completion shows up
         * in the list.
         */
        final List<Object> events = new ArrayList<>();

        @Override
        public void onCompleted() {
            events.add("done");
        }

        @Override
        public void onNext(Object next) {
            events.add(next);
        }
    }

    /** A source that emits only when the test tells it to. */
    static final class Manual implements Func1<Observer, Subscription> {
        /**
         * Null until the observable is subscribed; tests read it only after subscribing.
         */
        Observer observer;
        /**
         * The same subscription is returned on every call, so a test can check its state after
         * teardown.
         */
        final Subscription subscription = new Subscription();

        @Override
        public Subscription call(Observer observer) {
            this.observer = observer;
            return subscription;
        }
    }

    private static Observable<Object> of(Object... items) {
        return new Observable(new FromIterableFunc(Arrays.asList(items)));
    }

    @Test
    public void flatMapEmitsInnerValuesAndCompletesOnceAllAreDone() {
        Observable<Object> source = of(1, 2, 3, 4, 5);
        // Keeps the even values of 1 to 5, so 2 and 4 are expected.
        Observable<Object> evens = source.flatMap(new FilterFunc(source, value -> ((Integer) value) % 2 == 0));
        Recorder recorder = new Recorder();
        evens.subscribe((Observer) recorder);
        assertEquals(Arrays.asList(2, 4, "done"), recorder.events);

        Observable<Object> tens = source.flatMap(new MapFunc(source, value -> ((Integer) value) * 10));
        Recorder mapped = new Recorder();
        tens.subscribe((Observer) mapped);
        assertEquals(Arrays.asList(10, 20, 30, 40, 50, "done"), mapped.events);

        // The result shares one composite among its subscribers: once torn down, a later
        // subscriber only completes.
        Recorder late = new Recorder();
        evens.subscribe((Observer) late);
        // The second subscriber receives no values, only the completion.
        assertEquals(Arrays.asList("done"), late.events);
    }

    @Test
    public void distinctDropsOnlyRepeatsOfTheLastValue() {
        Observable<Object> source = of("A", "A", "B", "A");
        Recorder recorder = new Recorder();
        // The holder keeps the last value passed on: the second "A" repeats it and is dropped, but
        // the final "A" follows "B" and passes.
        source.flatMap(new DistinctFunc(source, new Observable.ValueHolder())).subscribe((Observer) recorder);
        assertEquals(Arrays.asList("A", "B", "A", "done"), recorder.events);
    }

    @Test
    public void mergeCompletesOnlyWhenBothSourcesHave() {
        Manual second = new Manual();
        Recorder recorder = new Recorder();
        // of(1) completes at once, but the merge holds back "done" until the manual source
        // completes too.
        new Observable(new MergeFunc(of(1), new Observable(second))).subscribe(recorder);
        assertEquals(Arrays.asList(1), recorder.events);
        second.observer.onNext(2);
        second.observer.onCompleted();
        assertEquals(Arrays.asList(1, 2, "done"), recorder.events);
    }

    @Test
    public void retrySwitchesToTheTargetWhenTheSourceCompletes() {
        Manual target = new Manual();
        CompositeSubscription composite = new CompositeSubscription(0);
        Recorder recorder = new Recorder();
        // The subscription returned here is the one whose teardown is checked below.
        Subscription subscription = new Observable(new RetryFunc(composite, of(1), new Observable(target))).subscribe(recorder);
        // The source's completion is not passed on; the target now feeds the same observer.
        assertEquals(Arrays.asList(1), recorder.events);
        target.observer.onNext(2);
        target.observer.onCompleted();
        assertEquals(Arrays.asList(1, 2, "done"), recorder.events);

        // Unsubscribing tears down the target's subscription with the rest.
        subscription.unsubscribe();
        // The target was subscribed after the source completed, yet it is still torn down through
        // the first subscription.
        assertTrue(target.subscription.isUnsubscribed());
    }

    @Test
    public void aTornDownCompositeUnsubscribesWhatJoinsIt() {
        CompositeSubscription composite = new CompositeSubscription(0);
        Subscription before = new Subscription();
        composite.add2(before);
        composite.unsubscribe();
        // Tearing down the composite unsubscribes what was added before.
        assertTrue(before.isUnsubscribed());
        Subscription after = new Subscription();
        composite.add2(after);
        // Something added after teardown is unsubscribed at once.
        assertTrue(after.isUnsubscribed());

        CompositeSubscription single = new CompositeSubscription(1);
        Subscription replaced = new Subscription();
        single.set(replaced);
        single.unsubscribe();
        // Teardown unsubscribes the held subscription, and a set after teardown is unsubscribed at
        // once.
        assertTrue(replaced.isUnsubscribed());
        Subscription late = new Subscription();
        single.set(late);
        assertTrue(late.isUnsubscribed());
        // A new Subscription starts out subscribed.
        assertFalse(new Subscription().isUnsubscribed());
    }
}
