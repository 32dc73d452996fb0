package app.providers;

import com.lorriro.feature.safetynet.SafetyNetClientWrapper;

import ik.r_2;

import io.reactivex.internal.operators.single.SingleCreate;

import o7.b_2;
import o7.d_2;
import o7.e_2;

/**
 * Implements the success, cancel and failure callbacks for one emitter. The kind argument is not
 * stored, so every instance behaves the same.
 */
public final class EmitterCallback implements e_2, b_2, d_2 {
	public final r_2 emitter;

	public EmitterCallback(r_2 emitter, int kind) {
		this.emitter = emitter;
	}

	@Override
	public void b() {
		r_2 emitter = this.emitter;
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "$emitter");
		SingleCreate.Emitter singleEmitter = (SingleCreate.Emitter) emitter;
		// Each callback checks isDisposed first, so outcomes arriving after the subscriber has
		// gone are dropped.
		if (!singleEmitter.isDisposed()) {
			SafetyNetClientWrapper.AttestCancelledException attestCancelledException = new SafetyNetClientWrapper.AttestCancelledException();
			// When c reports the error was not delivered, it goes to al.a_2.b instead of being
			// lost.
			if (!singleEmitter.c(attestCancelledException)) {
				al.a_2.b(attestCancelledException);
			}
		}
	}

	@Override
	public void c(Exception exc) {
		r_2 emitter = this.emitter;
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "$emitter");
		SingleCreate.Emitter singleEmitter = (SingleCreate.Emitter) emitter;
		if (!singleEmitter.isDisposed()) {
			singleEmitter.a(exc);
		}
	}

	@Override
	public void k(Object obj) {
		r_2 emitter = this.emitter;
		f6.c_2 result = (j7.b_2) obj;
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(emitter, "$emitter");
		SingleCreate.Emitter singleEmitter = (SingleCreate.Emitter) emitter;
		if (!singleEmitter.isDisposed()) {
			singleEmitter.b(((j7.c_2) result.a).Y());
		}
	}
}
