/*
 * Gives RandomDelegate the calling thread's ThreadLocalRandom instead of a shared Random instance.
 */
package app.random

import random2.RandomDelegate
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class RandomProvider : RandomDelegate() {
    override fun createRandom(): Random {
        return ThreadLocalRandom.current()
    }
}
