/*
 * Contract for objects that return a copy of themselves typed as this interface.
 */
package app.reflect

interface SelfCopyable {
    fun copy(): SelfCopyable
}
