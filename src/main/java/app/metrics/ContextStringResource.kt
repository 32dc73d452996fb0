/*
 * Backs MetricFormatter's string lookups with a Context, forwarding plain and formatted resource
 * IDs to getString.
 */
package app.metrics

import android.content.Context

class ContextStringResource(val context: Context) : MetricFormatter.StringResource(context) {
    override fun getString(resId: Int): String = context.getString(resId)

    override fun getFormattedString(resId: Int, vararg formatArgs: Any?): String =
            context.getString(resId, *formatArgs)
}
