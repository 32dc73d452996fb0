/*
 * Checks, through a minimal subclass, how BasicFuseableFlowSubscriber guards its downstream. A
 * value passes through, and a repeated onComplete never reaches the TestSubscriber. An onError
 * after completion also stays away from it and goes to the RxJavaPlugins error handler instead.
 * The downstream's request reaches the upstream Subscription, and a one-argument offer is refused.
 */
package subscribers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.subscribers.TestSubscriber;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.reactivestreams.Subscription;

public class BasicFuseableFlowSubscriberTest {

    /**
     * The error handler set in the first test is global static state, so resetting it keeps later
     * tests from reporting into this test's list.
     */
    @After
    public void resetPlugins() {
        RxJavaPlugins.reset();
    }

    /**
     * Forwards each value itself and turns down every fusion mode, so the base class runs its
     * plain, non-fused path.
     */
    private static final class Relay extends BasicFuseableFlowSubscriber<Object, Object> {
        Relay(TestSubscriber<Object> downstream) {
            super(downstream);
        }

        @Override
        public void onNext(Object value) {
            downstream.onNext(value);
        }

        @Override
        public int requestFusion(int mode) {
            return NONE;
        }

        @Override
        public Object poll() {
            return null;
        }

        @Override
        public boolean offer(Object first, Object second) {
            throw new UnsupportedOperationException();
        }
    }

    @Test
    public void downstreamSeesOneTerminalEventAndLateErrorsGoToThePlugins() {
        List<Throwable> reported = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(reported::add);
        TestSubscriber<Object> downstream = new TestSubscriber<>();
        Relay relay = new Relay(downstream);
        List<Long> requested = new ArrayList<>();
        relay.onSubscribe(new Subscription() {
            @Override
            public void request(long n) {
                requested.add(n);
            }

            @Override
            public void cancel() {
            }
        });
        relay.onNext("x");
        relay.onComplete();
        // The second completion must be dropped, because assertComplete below fails when it sees
        // more than one completion.
        relay.onComplete();
        IllegalStateException late = new IllegalStateException();
        relay.onError(late);

        downstream.assertValues("x").assertComplete().assertNoErrors();
        assertEquals(1, reported.size());
        // The handler may get the error itself or another exception with it as the cause, so both
        // are accepted.
        assertTrue(reported.get(0) == late || reported.get(0).getCause() == late);
        // The test subscriber's unbounded request passed through to upstream.
        assertEquals(Long.MAX_VALUE, (long) requested.get(0));
    }

    @Test(expected = UnsupportedOperationException.class)
    public void offeringIsRefused() {
        // Relay overrides only the two-argument offer, so this one-argument call reaches the base
        // class's own offer.
        new Relay(new TestSubscriber<>()).offer("x");
    }
}
