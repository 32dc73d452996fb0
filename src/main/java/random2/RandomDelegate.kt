package random2

import kotlin.random.Random

abstract class RandomDelegate : Random() {
    override fun nextInt(): Int {
        return createRandom().nextInt()
    }

    // Keeps only the upper bitCount bits of a random int
    override fun nextBits(bitCount: Int): Int {
        // For bitCount 0 the shift is by 32, which the JVM treats as 0, so the sign mask forces
        // the result to 0.
        return createRandom().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
    }

    abstract fun createRandom(): java.util.Random
}
