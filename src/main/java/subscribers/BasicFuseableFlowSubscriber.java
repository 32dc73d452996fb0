/*
 * Sits between an upstream subscription and a plain Subscriber downstream, handing itself to the
 * downstream as that subscriber's subscription. Request and cancel go to the stored upstream, and
 * clear and isEmpty go to its fuseable queue. A done flag lets these terminal methods reach the
 * downstream at most once, and subclasses supply item handling and polling.
 */
package subscribers;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.FlowableSubscriber;

import io.reactivex.internal.fuseable.QueueSubscription;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Base for operator subscribers that relay terminal events to a downstream
 * subscriber and forward queue calls to the upstream's fuseable subscription.
 */
public abstract class BasicFuseableFlowSubscriber<T, R> implements FlowableSubscriber<T>, QueueSubscription<R> {
	public final Subscriber<? super R> downstream;

	public Subscription upstream;

	public QueueSubscription<T> queueSubscription;

	/**
	 * Indicates that the sequence in {@link #downstream} has finished.
	 */
	public boolean done;

	public int sourceMode;

	public BasicFuseableFlowSubscriber(Subscriber<? super R> downstream) {
		this.downstream = downstream;
	}

	@Override
	public void onError(Throwable throwable) {
		// After termination, a further error goes to RxJavaPlugins.onError instead of a downstream
		// that already finished.
		if (done) {
			RxJavaPlugins.onError(throwable);
			return;
		}
		this.done = true;
		downstream.onError(throwable);
	}

	@Override
	public void onComplete() {
		// A repeated completion, or a completion after an error, is ignored.
		if (done) {
			return;
		}
		done = true;
		downstream.onComplete();
	}

	@Override
	public void cancel() {
		upstream.cancel();
	}

	@Override
	public void clear() {
		queueSubscription.clear();
	}

	@Override
	public final void onSubscribe(Subscription subscription) {
		// validate cancels and rejects any subscription that arrives while one is already stored.
		if (SubscriptionHelper.validate(this.upstream, subscription)) {
			this.upstream = subscription;
			// Without a fuseable upstream the queue stays null, so clear and isEmpty can only be
			// used when fusion is possible.
			if (subscription instanceof QueueSubscription) {
				@SuppressWarnings("unchecked")
				QueueSubscription<T> queueSubscription = (QueueSubscription<T>) subscription;
				this.queueSubscription = queueSubscription;
			}
			// The downstream is called last so that its requests or cancellation during
			// onSubscribe already find upstream set.
			downstream.onSubscribe(this);
		}
	}

	@Override
	public boolean isEmpty() {
		return queueSubscription.isEmpty();
	}

	@Override
	public final boolean offer(R r) {
		// Items never enter this queue from the downstream side, so offer always throws.
		throw new UnsupportedOperationException("Should not be called!");
	}

	@Override
	public void request(long n) {
		upstream.request(n);
	}
}
