package app.imagepicker

internal object ErrorLogConsumer : mk.e_2<Any> {
    /**
     * Assumes every value is a Throwable; anything else fails the cast.
     */
    override fun accept(t: Any) {
        (t as Throwable).printStackTrace()
    }
}
