package app.providers;

import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.BasePendingResult;
import com.samsung.android.sdk.healthdata.HealthDataResolver;
import com.samsung.android.sdk.healthdata.HealthResultHolder;
import com.samsung.android.sdk.healthdata.IDataResolver;
import com.samsung.android.sdk.internal.healthdata.AggregateRequestImpl;
import com.samsung.android.sdk.internal.healthdata.ErrorUtil;
import com.samsung.android.sdk.internal.healthdata.HealthResultHolderImpl;
import com.samsung.android.sdk.internal.healthdata.HealthResultReceiver;
import com.samsung.android.sdk.internal.healthdata.IpcUtil;
import com.lorriro.feature.safetynet.SafetyNetClientWrapper;

import d7.g_2;

import health.ResultCallback;

import i6.j_2;
import i6.y_2;
import i6.z_2;

import ik.r_2;
import ik.t_2;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Objects;
import java.util.concurrent.Executor;

import o7.h_2;
import o7.i_2;

/**
 * The constructor sets the kind. Kind 0 requests an attestation for the API key, and kind 1 runs a
 * health-data aggregate query. Both deliver into the emitter passed to a.
 */
public final class SourceSubscriber implements t_2 {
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
	public final void a(r_2 emitter) {
		switch (kind) {
			case 0:
				SafetyNetClientWrapper safetyNetClientWrapper = (SafetyNetClientWrapper) target;
				String apiKey = (String) extra;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(safetyNetClientWrapper, "this$0");
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(apiKey, "$apiKey");
				com.google.android.gms.common.api.b_2 client = safetyNetClientWrapper.safetyNetClient;
				// nonce for the attestation request
				byte[] nonce;
				// On this path the nonce is the 10 bytes returned by generateSeed.
				try {
					SecureRandom instance = SecureRandom.getInstance("SHA1PRNG");
					byte[] discarded = new byte[128];
					instance.nextBytes(discarded);
					byte[] generateSeed = instance.generateSeed(10);
					SecureRandom.getInstance("SHA1PRNG").setSeed(generateSeed);
					SecureRandom.getInstance("SHA1PRNG").setSeed(generateSeed);
					kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(generateSeed, "seed");
					nonce = generateSeed;
				} catch (NoSuchAlgorithmException unused) {
					tm.a_2.c("Error generating Nonce");
					byte[] fallback = new byte[16];
					new SecureRandom().nextBytes(fallback);
					nonce = fallback;
				}
				com.google.android.gms.common.api.c_2 api = client.h;
				BasePendingResult result = api.a(new g_2(api, nonce, apiKey));
				j7.b_2 resultHolder = new j7.b_2();
				z_2 converter = new z_2(resultHolder);
				ei.c_2 scheduler = j_2.a;
				h_2 taskSource = new h_2();
				result.b(new y_2(result, taskSource, converter, scheduler));
				o7.r_2 task = taskSource.a;
				EmitterCallback success = new EmitterCallback(emitter, 0);
				Objects.requireNonNull(task);
				Executor executor = i_2.a;
				// All three registrations use the same emitter and executor. EmitterCallback
				// ignores its kind argument and implements every callback interface.
				task.e(executor, success);
				task.a(executor, new EmitterCallback(emitter, 1));
				task.d(executor, new EmitterCallback(emitter, 2));
				return;
			default:
				HealthDataResolver healthDataResolver = (HealthDataResolver) target;
				HealthDataResolver.AggregateRequest aggregateRequest = (HealthDataResolver.AggregateRequest) extra;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(healthDataResolver, "$dataResolver");
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(aggregateRequest, "$request");
				// Only AggregateRequestImpl can be cast and sent to the resolver. Any other
				// request type fails before the resolver is used.
				if (!(aggregateRequest instanceof AggregateRequestImpl)) {
					throw new IllegalArgumentException("Invalid aggregate request");
				}
				IDataResolver resolver = healthDataResolver.a();
				Looper looper = healthDataResolver.b();
				AggregateRequestImpl aggregateRequestImpl = (AggregateRequestImpl) aggregateRequest;
				HealthResultHolder holder;
				try {
					HealthResultReceiver.ForwardAsync receiver = new HealthResultReceiver.ForwardAsync();
					// The receiver is attached to the holder before it is handed to the remote
					// call.
					holder = IpcUtil.b(receiver, looper);
					resolver.m(healthDataResolver.a.a.getPackageName(), receiver, aggregateRequestImpl);
				} catch (RemoteException e) {
					// A RemoteException becomes an IllegalStateException that is thrown out of a
					// rather than delivered to the emitter.
					throw new IllegalStateException(ErrorUtil.a(e));
				}
				ResultCallback callback = new ResultCallback(emitter, 5);
				((HealthResultHolderImpl) holder).g(callback);
				return;
		}
	}
}
