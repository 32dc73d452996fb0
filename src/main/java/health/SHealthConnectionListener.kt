package health

import com.samsung.android.sdk.healthdata.HealthConnectionErrorResult
import com.samsung.android.sdk.healthdata.HealthDataStore
import com.lorriro.fit.shealth.ConnectionFailureException
import io.reactivex.internal.operators.single.SingleCreate

class SHealthConnectionListener(val emitter: ik.r_2<Boolean>) : HealthDataStore.ConnectionListener {
    /**
     * Signals success to the single with true.
     */
    override fun c() {
        println("onConnected")
        (emitter as SingleCreate.Emitter<Boolean>).b(true)
    }

    override fun a(result: HealthConnectionErrorResult?) {
        println("onConnectionFailed")
        println(result?.b)
        val exception = ConnectionFailureException(result)
        // When c(exception) returns false, the single did not take the error, so the exception
        // goes to al.a_2.b.
        if (!(emitter as SingleCreate.Emitter<Boolean>).c(exception)) {
            al.a_2.b(exception)
        }
    }

    /**
     * Only logs; a disconnect is not passed to the emitter.
     */
    override fun b() {
        println("onDisconnected")
    }
}
