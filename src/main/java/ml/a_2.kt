@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "CANNOT_OVERRIDE_INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package ml

import app.random.RandomProvider
import kotlin.random.Random

open class a_2 : kotlin.internal.PlatformImplementations() {
    /**
     * Overrides defaultPlatformRandom to return a Random built by RandomProvider.
     */
    override fun defaultPlatformRandom(): Random = RandomProvider()
}
