/*
 * Supplies the subscribe logic for two Singles, chosen by the constructor used. The
 * SafetyNetClientWrapper form (kind 0) builds a nonce and starts an attestation with the API key.
 * It then registers EmitterCallback instances on the main-thread executor for success, cancel and
 * failure. The HealthDataResolver form (kind 1) runs an aggregate request and gives the emitter to
 * a ResultCallback. The work starts on each subscription, so every subscriber to a kind 0 Single
 * triggers a new attestation with its own nonce.
 */
package app.providers;

import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.lorriro.feature.safetynet.SafetyNetClientWrapper;

import health.ResultCallback;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Objects;
import java.util.concurrent.Executor;


public final class SourceSubscriber implements SingleOnSubscribe {
	public final Object extra;
	public final int kind;
	public final Object target;

	public SourceSubscriber(HealthDataResolver dataResolver, HealthDataResolver.AggregateRequest request) {
		this.kind = 1;
		this.target = dataResolver;
		this.extra = request;
	}

	public SourceSubscriber(SafetyNetClientWrapper safetyNetClientWrapper, String apiKey) {
		this.kind = 0;
		this.target = safetyNetClientWrapper;
		this.extra = apiKey;
	}

	@Override
	public final void subscribe(SingleEmitter emitter) {
		switch (kind) {
			case 0:
				SafetyNetClientWrapper safetyNetClientWrapper = (SafetyNetClientWrapper) target;
				String apiKey = (String) extra;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(safetyNetClientWrapper, "this$0");
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiKey, "$apiKey");
				com.google.android.gms.safetynet.SafetyNetClient client = safetyNetClientWrapper.getSafetyNetClient();
				// nonce for the attestation request
				byte[] nonce;
				// On this path the nonce is the 16 bytes returned by generateSeed.
				try {
					SecureRandom instance = SecureRandom.getInstance("SHA1PRNG");
					byte[] discarded = new byte[128];
					instance.nextBytes(discarded);
					byte[] generateSeed = instance.generateSeed(16);
					SecureRandom.getInstance("SHA1PRNG").setSeed(generateSeed);
					SecureRandom.getInstance("SHA1PRNG").setSeed(generateSeed);
					kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(generateSeed, "seed");
					nonce = generateSeed;
				} catch (NoSuchAlgorithmException unused) {
					timber.log.Timber.e("Error generating Nonce");
					byte[] fallback = new byte[16];
					new SecureRandom().nextBytes(fallback);
					nonce = fallback;
				}
				// attest runs asynchronously, and the Single completes only through the listeners
				// registered below.
				Task<SafetyNetApi.AttestationResponse> task = client.attest(nonce, apiKey);
				EmitterCallback success = new EmitterCallback(emitter, 0);
				Objects.requireNonNull(task);
				// Because the listeners run on the main thread, the emitter is signalled there.
				// Downstream work therefore starts on the main thread unless an observeOn moves
				// it.
				Executor executor = TaskExecutors.MAIN_THREAD;
				task.addOnSuccessListener(executor, success);
				task.addOnCanceledListener(executor, new EmitterCallback(emitter, 1));
				task.addOnFailureListener(executor, new EmitterCallback(emitter, 2));
				return;
			// Every kind other than 0 takes this branch.
			default:
				HealthDataResolver healthDataResolver = (HealthDataResolver) target;
				HealthDataResolver.AggregateRequest aggregateRequest = (HealthDataResolver.AggregateRequest) extra;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(healthDataResolver, "$dataResolver");
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(aggregateRequest, "$request");
				ResultCallback callback = new ResultCallback(emitter, 5);
				healthDataResolver.aggregate(aggregateRequest).setResultListener(callback);
				return;
		}
	}
}
