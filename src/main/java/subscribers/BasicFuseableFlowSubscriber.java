package subscribers;

import errors.ErrorHandler;

import flows.FlowSubscriber;

import fusion.FuseableSubscription;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import streams.StreamSubscriber;
import streams.StreamSubscription;

/**
 * Base for operator subscribers that relay terminal events to a downstream
 * subscriber and forward queue calls to the upstream's fuseable subscription.
 */
public abstract class BasicFuseableFlowSubscriber<T, R> implements FlowSubscriber<T>, FuseableSubscription<R> {
	public final StreamSubscriber<? super R> downstream;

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

	public BasicFuseableFlowSubscriber(StreamSubscriber<? super R> downstream) {
		this.downstream = downstream;
	}

	@Override
	public void onError(Throwable throwable) {
		// Once terminated, a late error goes to the global handler, keeping downstream to one
		// terminal signal.
		if (done) {
			ErrorHandler.handle(throwable);
			return;
		}
		this.done = true;
		downstream.onError(throwable);
	}

	@Override
	public void onComplete() {
		// A repeated completion is ignored.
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
			// Upstream is assigned first so requests or cancels from downstream's onSubscribe
			// reach it.
			downstream.onSubscribe(this);
		}
	}

	@Override
	public boolean isEmpty() {
		return queueSubscription.isEmpty();
	}

	@Override
	public final boolean offer(R r) {
		// Items are only polled from upstream; offering is unsupported.
		throw new UnsupportedOperationException("Should not be called!");
	}

	@Override
	public void request(long n) {
		upstream.request(n);
	}
}
