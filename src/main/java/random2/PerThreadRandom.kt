/*
 * Gives each thread its own java.util.Random, created on that thread's first call, so threads do
 * not share one generator.
 */
package random2

class PerThreadRandom : RandomDelegate() {
    private val storage = RandomHolder()
    override fun createRandom(): java.util.Random {
        return storage.get()
    }

    private class RandomHolder : ThreadLocal<java.util.Random>() {
        override fun initialValue(): java.util.Random {
            return java.util.Random()
        }
    }
}
