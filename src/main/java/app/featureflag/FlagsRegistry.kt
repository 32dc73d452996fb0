/*
 * Holds one shared CopyOnWriteArrayList of FlagsProvider instances, which Java code sees as a
 * static field.
 */
package app.featureflag

import java.util.concurrent.CopyOnWriteArrayList

public object FlagsRegistry {
    @JvmField
    public val listeners: CopyOnWriteArrayList<FlagsProvider> = CopyOnWriteArrayList()
}
