package subscribers;

import errors.ErrorHandler;

import fusion.ConditionalFlowSubscriber;
import fusion.FuseableSubscription;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import streams.StreamSubscription;

/**
 * Base for operator subscribers that relay terminal events to a downstream
 * subscriber and forward queue calls to the upstream's fuseable subscription.
 */
public abstract class BasicFuseableConditionalFlowSubscriber<T, R> implements ConditionalFlowSubscriber<T>, FuseableSubscription<R> {
	public final ConditionalFlowSubscriber<? super R> downstream;

	public StreamSubscription upstream;

	/**
	 * Set only when the upstream subscription is fuseable; the queue methods forward to it.
	 */
	public FuseableSubscription<T> queueSubscription;

	/**
	 * Indicates that the sequence in {@link #downstream} has finished.
	 */
	public boolean done;

	public int sourceMode;

	public BasicFuseableConditionalFlowSubscriber(ConditionalFlowSubscriber<? super R> downstream) {
		this.downstream = downstream;
	}

	@Override
	public void onError(Throwable throwable) {
		// After a terminal event, a late error goes to the global handler, so downstream sees at
		// most one terminal signal.
		if (done) {
			ErrorHandler.handle(throwable);
			return;
		}
		this.done = true;
		downstream.onError(throwable);
	}

	@Override
	public void onComplete() {
		// A second completion is dropped.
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
	public final void onSubscribe(StreamSubscription subscription) {
		// Rejects a null subscription or a second one once upstream is set.
		if (SubscriptionHelper.validate(this.upstream, subscription)) {
			this.upstream = subscription;
			if (subscription instanceof FuseableSubscription) {
				@SuppressWarnings("unchecked")
				FuseableSubscription<T> queueSubscription = (FuseableSubscription<T>) subscription;
				this.queueSubscription = queueSubscription;
			}
			// Upstream is assigned first so requests made in downstream's onSubscribe reach it.
			downstream.onSubscribe(this);
		}
	}

	@Override
	public boolean isEmpty() {
		return queueSubscription.isEmpty();
	}

	@Override
	public final boolean offer(R r) {
		// Items come only from the upstream queue; this side never accepts offers.
		throw new UnsupportedOperationException("Should not be called!");
	}

	@Override
	public void request(long n) {
		upstream.request(n);
	}
}
