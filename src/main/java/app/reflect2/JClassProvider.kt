/*
 * Extends the imported DeclarationContainer with access to the underlying Java class.
 */
package app.reflect2

import reflect.DeclarationContainer as d_2

interface JClassProvider: d_2 {
    fun getJClass(): Class<out Any>
}
