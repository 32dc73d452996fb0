/*
 * Bridges a SafetyNet attestation Task back into an RxJava Single. One class implements the
 * success, cancel and failure listeners, and each callback first checks that the emitter is not
 * disposed. Success emits the JWS string from the AttestationResponse, failure forwards the
 * exception, and cancellation signals an AttestCancelledException.
 */
package app.providers;

import com.lorriro.feature.safetynet.SafetyNetClientWrapper;

import com.google.android.gms.safetynet.SafetyNetApi;

import io.reactivex.SingleEmitter;

import io.reactivex.plugins.RxJavaPlugins;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public final class EmitterCallback implements OnSuccessListener, OnCanceledListener, OnFailureListener {
	public final SingleEmitter emitter;

	public EmitterCallback(SingleEmitter emitter, int kind) {
		this.emitter = emitter;
	}

	@Override
	public void onCanceled() {
		SingleEmitter emitter = this.emitter;
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "$emitter");
		SingleEmitter singleEmitter = emitter;
		// Checking disposal first stops a callback that arrives after the subscriber has gone from
		// signalling it.
		if (!singleEmitter.isDisposed()) {
			SafetyNetClientWrapper.AttestCancelledException attestCancelledException = new SafetyNetClientWrapper.AttestCancelledException();
			// When tryOnError reports the error was not delivered, it goes to RxJavaPlugins.onError
			// instead of being lost.
			if (!singleEmitter.tryOnError(attestCancelledException)) {
				RxJavaPlugins.onError(attestCancelledException);
			}
		}
	}

	@Override
	public void onFailure(Exception exc) {
		SingleEmitter emitter = this.emitter;
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "$emitter");
		SingleEmitter singleEmitter = emitter;
		if (!singleEmitter.isDisposed()) {
			// Unlike onCanceled, this calls onError directly. In RxJava, onError itself routes the
			// error to RxJavaPlugins.onError when the emitter cannot deliver it.
			singleEmitter.onError(exc);
		}
	}

	@Override
	public void onSuccess(Object obj) {
		SingleEmitter emitter = this.emitter;
		SafetyNetApi.AttestationResponse result = (SafetyNetApi.AttestationResponse) obj;
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "$emitter");
		SingleEmitter singleEmitter = emitter;
		if (!singleEmitter.isDisposed()) {
			singleEmitter.onSuccess(result.getJwsResult());
		}
	}
}
