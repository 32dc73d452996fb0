/*
 * Sits between an upstream subscription and a ConditionalSubscriber downstream, handing itself to
 * the downstream as that subscriber's subscription. Request and cancel go to the stored upstream,
 * and clear and isEmpty go to its fuseable queue. A done flag lets these terminal methods reach
 * the downstream at most once, and subclasses supply item handling and polling.
 */
package subscribers;

import io.reactivex.plugins.RxJavaPlugins;

import io.reactivex.internal.fuseable.ConditionalSubscriber;
import io.reactivex.internal.fuseable.QueueSubscription;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import org.reactivestreams.Subscription;

/**
 * Base for operator subscribers that relay terminal events to a downstream
 * subscriber and forward queue calls to the upstream's fuseable subscription.
 */
public abstract class BasicFuseableConditionalFlowSubscriber<T, R> implements ConditionalSubscriber<T>, QueueSubscription<R> {
	public final ConditionalSubscriber<? super R> downstream;

	public Subscription upstream;

	public QueueSubscription<T> queueSubscription;

	/**
	 * Indicates that the sequence in {@link #downstream} has finished.
	 */
	public boolean done;

	public int sourceMode;

	public BasicFuseableConditionalFlowSubscriber(ConditionalSubscriber<? super R> downstream) {
		this.downstream = downstream;
	}

	@Override
	public void onError(Throwable throwable) {
		// Once done is set, a late error goes to the global RxJavaPlugins handler, because the
		// downstream has already terminated.
		if (done) {
			RxJavaPlugins.onError(throwable);
			return;
		}
		this.done = true;
		downstream.onError(throwable);
	}

	@Override
	public void onComplete() {
		// A second completion, or a completion after an error, is dropped.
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
		// validate rejects and cancels a second subscription when one is already set, so the first
		// upstream is kept.
		if (SubscriptionHelper.validate(this.upstream, subscription)) {
			this.upstream = subscription;
			// The queue is set only for a fuseable upstream, and clear and isEmpty rely on it.
			if (subscription instanceof QueueSubscription) {
				@SuppressWarnings("unchecked")
				QueueSubscription<T> queueSubscription = (QueueSubscription<T>) subscription;
				this.queueSubscription = queueSubscription;
			}
			// Upstream is stored before this call because the downstream may request or cancel
			// inside onSubscribe, and those calls go to upstream.
			downstream.onSubscribe(this);
		}
	}

	@Override
	public boolean isEmpty() {
		return queueSubscription.isEmpty();
	}

	@Override
	public final boolean offer(R r) {
		// The downstream only polls from this queue, so offer always throws.
		throw new UnsupportedOperationException("Should not be called!");
	}

	@Override
	public void request(long n) {
		upstream.request(n);
	}
}
