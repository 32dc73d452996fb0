/*
 * Lazy stream wrapping a subscribe function that runs again on every subscribe call. Factories
 * build sources that emit synchronously. Operators wrap this observable in a new one whose
 * function subscribes upstream. The scheduler operators move either the upstream subscribe or the
 * event delivery onto a Looper thread. Nested classes carry the counters and holders those
 * functions share.
 */
package reactive;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class Observable<T> {

    public final Func1<Observer<T>, Subscription> onSubscribe;

    public Observable() {
        this.onSubscribe = null;
    }

    // primitive observables

    public static <T> Observable<T> empty() {
        return new Observable<T>(new Func1<Observer<T>, Subscription>() {
            @Override
            public Subscription call(Observer<T> observer) {
                observer.onCompleted();
                return new Subscription();
            }
        });
    }
    public static <T> Observable<T> just(T value) {
        return new Observable<T>(new Func1<Observer<T>, Subscription>() {
            @Override
            public Subscription call(Observer<T> observer) {
                observer.onNext(value);
                observer.onCompleted();
                return new Subscription();
            }
        });
    }

    public <R> Observable<R> flatMap(Func1<T, Observable<R>> func) {
        Func1<T,Observable<R>> mapper = new Func1<T,Observable<R>>() {
            @Override
            public Observable<R> call(T value) {
                return func.call(value);
            }
        };
        // Only a weak reference to this observable is kept; if it is collected before a subscribe,
        // that subscriber just sees onCompleted.
        WeakReference<Observable<T>> sourceRef = new WeakReference<>(this);
        // This one composite is shared by every subscription to the returned observable; once it
        // is torn down, later values are no longer mapped for any of them.
        CompositeSubscription subscription = new CompositeSubscription(0);
        return new Observable(new FlatMapFunc(this, subscription, sourceRef, mapper));
    }


    // scheduler

    public Observable<T> subscribeOn(Scheduler scheduler) {
        return new Observable<T>(new Func1<Observer<T>, Subscription>() {
            @Override
            public Subscription call(Observer<T> observer) {
                CompositeSubscription subscription = new CompositeSubscription(0);
                // Only HandlerScheduler is accepted, and any other Scheduler fails the cast.
                // Unsubscribing the composite before the posted task runs makes the task skip;
                // after it runs, unsubscribing reaches the upstream subscription that
                // SubscribeTask adds.
                subscription.add2(((AndroidSchedulers.HandlerScheduler) scheduler).schedule(new SubscribeTask(new SubscribeCapture(Observable.this), subscription, observer)));
                return subscription;
            }
        });
    }

    public Observable<T> observeOn(Scheduler s) {
        return new Observable<T>(new Func1<Observer<T>, Subscription>() {
            @Override
            public Subscription call(Observer<T> observer) {
                CompositeSubscription subscription = new CompositeSubscription(1);
                // Upstream is subscribed here on the calling thread; only delivery moves to the
                // scheduler, and events still queued when the composite is unsubscribed are
                // dropped.
                subscription.set(subscribe((Observer<T>) new ScheduledObserver(new SchedulerCapture(s), subscription, observer)));
                return subscription;
            }
        });
    }

    // helpers

    public Subscription subscribe(Observer<T> observer) {
        // An observable built without a function never calls the observer, not even onCompleted.
        if (onSubscribe != null) {
            return onSubscribe.call(observer);
        } else {
            return new Subscription();
        }
    }

    public Observable(Func1<Observer<T>, Subscription> onSubscribe) {
        this.onSubscribe = onSubscribe;
    }

    // helper classes

    public static class ValueHolder<T> {
        /**
         * Mutable box that keeps state across calls, such as DistinctFunc's last value.
         */
        public T value;
    }

    public static class RefCountSubscriber<T> {
        /**
         * Starts at 1 for the outer source, and each inner observable adds one.
         */
        public final AtomicInteger refCount = new AtomicInteger(1);
        public final Observer<T> observer;
        public final CompositeSubscription subscription;

        public RefCountSubscriber(Observer<T> observer, CompositeSubscription subscription) {
            this.observer = observer;
            this.subscription = subscription;
        }

        public void release(Subscription sub) {
            if (refCount.decrementAndGet() == 0) {
                // The last release completes downstream and tears down every tracked subscription.
                observer.onCompleted();
                subscription.unsubscribe();
            } else {
                // others are still running: drop the finished one from the cleanup list
                synchronized (subscription) {
                    // This is the same monitor that unsubscribe and add2 hold, so removal never
                    // overlaps their list work; the cast needs a list-kind composite.
                    if (!subscription.isUnsubscribed()) {
                        ((List<?>) subscription.target).remove(sub);
                    }
                }
            }
        }
    }

    /* package */ class SubscribeCapture {
        /**
         * Hands the upstream observable to SubscribeTask.
         */
        public final Observable<T> observable;

        public SubscribeCapture(Observable<T> observable) {
            this.observable = observable;
        }
    }

    /* package */ class SchedulerCapture {
        /**
         * Hands the scheduler to ScheduledObserver.
         */
        public final Scheduler scheduler;

        public SchedulerCapture(Scheduler scheduler) {
            this.scheduler = scheduler;
        }
    }
}
