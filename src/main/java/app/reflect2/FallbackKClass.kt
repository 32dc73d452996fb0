/*
 * Wraps a Java class as a JClassProvider. Its equality, hash code and string form all come from
 * that class alone.
 */
package app.reflect2

class FallbackKClass(
        @JvmField val jClass: Class<out Any>,
        moduleName: String
): JClassProvider {

    override fun getJClass(): Class<out Any> {
        return jClass
    }

    override fun equals(other: Any?): Boolean =
            other is FallbackKClass && jClass == other.jClass

    override fun hashCode(): Int =
            jClass.hashCode()

    override fun toString(): String {
        return "$jClass (Kotlin reflection is not available)"
    }
}
