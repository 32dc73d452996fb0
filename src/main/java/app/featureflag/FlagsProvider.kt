/*
 * Reports, for a PreferenceItem, whether it is enabled and whether it is available, and exposes an
 * integer order.
 */
package app.featureflag

public interface FlagsProvider {
    public fun isEnabled(featureFlag: PreferenceItem): Boolean
    public val order: Int
    public fun isAvailable(featureFlag: PreferenceItem): Boolean
}
