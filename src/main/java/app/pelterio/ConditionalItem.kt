package app.pelterio

/**
 * Adapts a boolean-returning function to the condition interface; equality and hash code
 * follow the wrapped function.
 */
class ConditionalItem(val source : ol.a_2<Boolean>, val type : Int) : f1.a_2.a_3, pl.f_2 {
    override fun a(): fl.a_2<*> {
        return source
    }

    override fun b(): Boolean {
        return when (type) {
            0 -> source.invoke()
            1 -> source.invoke()
            2 -> source.invoke()
            3 -> source.invoke()
            else -> source.invoke()
        }
    }

    /**
     * Equal only to objects that implement both interfaces and wrap an equal function.
     */
    override fun equals(other: Any?): Boolean {
       return when(type) {
            0 -> other is f1.a_2.a_3 && other is pl.f_2 && a() == other.a()
            1 -> other is f1.a_2.a_3 && other is pl.f_2 && a() == other.a()
            2 -> other is f1.a_2.a_3 && other is pl.f_2 && a() == other.a()
            3 -> other is f1.a_2.a_3 && other is pl.f_2 && a() == other.a()
            else -> other is f1.a_2.a_3 && other is pl.f_2 && a() == other.a()
        }
    }

    /**
     * Follows a(), so it stays consistent with equals.
     */
    override fun hashCode(): Int {
        return when (type) {
            0 -> a().hashCode()
            1 -> a().hashCode()
            2 -> a().hashCode()
            3 -> a().hashCode()
            else -> a().hashCode()
        }
    }
}
