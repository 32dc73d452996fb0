package app.mvp

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * MutableLiveData that flags every new value as pending; each observer gets a value only while it is
 * pending, so one value reaches one observer call.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    companion object {
        private const val INITIAL_VERSION = 0
    }

    private val pending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer { if (pending.compareAndSet(true, false)) observer.onChanged(it) })
    }

    @MainThread
    override fun setValue(value: T?) {
        // Set before super.setValue, so the flag is already true when LiveData dispatches
        // synchronously to active observers.
        pending.set(true)
        super.setValue(value)
    }

    override fun postValue(value: T) {
        pending.set(true)
        super.postValue(value)
    }
}
