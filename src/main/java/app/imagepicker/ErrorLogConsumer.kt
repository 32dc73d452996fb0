/*
 * Prints each received Throwable's stack trace; a non-Throwable fails the cast.
 */
package app.imagepicker

internal object ErrorLogConsumer : io.reactivex.functions.Consumer<Any> {
    override fun accept(t: Any) {
        (t as java.lang.Throwable).printStackTrace()
    }
}
