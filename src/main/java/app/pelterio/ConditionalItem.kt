/*
 * Wraps a no-argument boolean function as an up-navigation listener for the app bar configuration;
 * navigating up returns whatever the function returns, and equality follows the wrapped function.
 */
package app.pelterio

import androidx.navigation.ui.AppBarConfiguration
import kotlin.jvm.internal.FunctionAdapter

/**
 * Adapts a boolean-returning function to the condition interface; equality and hash code
 * follow the wrapped function.
 */
class ConditionalItem(val source : Function0<Boolean>, val type : Int) : AppBarConfiguration.OnNavigateUpListener, FunctionAdapter {
    /**
     * The delegate is the wrapped function itself, and both equals and hashCode compare it.
     */
    override fun getFunctionDelegate(): Function<*> {
        return source
    }

    override fun onNavigateUp(): Boolean {
        // Every value of type, including unlisted ones, takes the same path and invokes source
        // once.
        return when (type) {
            0 -> source.invoke()
            1 -> source.invoke()
            2 -> source.invoke()
            3 -> source.invoke()
            else -> source.invoke()
        }
    }

    override fun equals(other: Any?): Boolean {
       // Equal only to objects that implement both interfaces and whose delegate equals source;
       // type is never compared, so two items wrapping the same function with different types are
       // equal.
       return when(type) {
            0 -> other is AppBarConfiguration.OnNavigateUpListener && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
            1 -> other is AppBarConfiguration.OnNavigateUpListener && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
            2 -> other is AppBarConfiguration.OnNavigateUpListener && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
            3 -> other is AppBarConfiguration.OnNavigateUpListener && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
            else -> other is AppBarConfiguration.OnNavigateUpListener && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
        }
    }

    /**
     * Follows getFunctionDelegate(), so it stays consistent with equals.
     */
    override fun hashCode(): Int {
        return when (type) {
            0 -> getFunctionDelegate().hashCode()
            1 -> getFunctionDelegate().hashCode()
            2 -> getFunctionDelegate().hashCode()
            3 -> getFunctionDelegate().hashCode()
            else -> getFunctionDelegate().hashCode()
        }
    }
}
