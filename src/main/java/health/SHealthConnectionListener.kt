/*
 * Bridges HealthDataStore connection callbacks into an RxJava Single. A successful connection
 * emits true, and a failure emits ConnectionFailureException. Each callback also prints its name
 * to standard output.
 */
package health

import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult
import com.samsung.android.sdk.healthdata.HealthDataStore
import com.lorriro.fit.shealth.ConnectionFailureException
import io.reactivex.SingleEmitter
import io.reactivex.plugins.RxJavaPlugins

/**
 * The emitter belongs to one Single, so only the first terminal signal, success or error, takes
 * effect.
 */
class SHealthConnectionListener(val emitter: SingleEmitter<Boolean>) : HealthDataStore.ConnectionListener {
    override fun onConnected() {
        println("onConnected")
        emitter.onSuccess(true)
    }

    override fun onConnectionFailed(result: HealthConnectionErrorResult?) {
        println("onConnectionFailed")
        println(result?.errorCode)
        val exception = ConnectionFailureException(result)
        // When tryOnError returns false, the single did not take the error, so the exception
        // goes to RxJavaPlugins.onError.
        if (!emitter.tryOnError(exception)) {
            RxJavaPlugins.onError(exception)
        }
    }

    /**
     * Disconnection is only printed; it neither completes nor fails the Single.
     */
    override fun onDisconnected() {
        println("onDisconnected")
    }
}
