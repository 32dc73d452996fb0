/*
 * Builds Handlers for a Looper, preferring asynchronous ones, and at object initialization eagerly
 * wraps a main-looper handler in a dispatcher.
 */
package app.frame

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object HandlerFactory {
    
    /**
     * runCatching turns any failure while building it into a null main instead of failing
     * initialization.
     */
    private val main: DispatchBase? = runCatching {
        HandlerBackedDispatcher(
            createHandler(
                Looper.getMainLooper(),
                true
            ),
            null,
            false
        )
    }.getOrNull()
    
    @Volatile
    private var choreographer: Choreographer? = null
    
    fun createHandler(looper: Looper, handlerIsAsynchronous: Boolean): Handler {
        if (handlerIsAsynchronous) {
            // API 28 and up has the static Handler.createAsync, reached by reflection here, and
            // its exceptions are not caught.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return Handler::class.java
                    .getDeclaredMethod("createAsync", Looper::class.java)
                    .invoke(null, looper) as Handler
            } else {
                try {
                    // Older platforms try the (Looper, Callback, boolean) constructor with async
                    // set to true.
                    val declaredConstructor = Handler::class.java.getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    )
                    return declaredConstructor.newInstance(looper, null, true)
                } catch (e: NoSuchMethodException) {
                    // No async constructor on this platform: fall back to a plain handler
                }
            }
        }
        
        // Reached when async is not requested or that constructor is missing, and this handler is
        // synchronous.
        return Handler(looper)
    }
}
