/*
 * Describes one boolean flag by its storage key, default value, title and optional description.
 */
package app.featureflag

public interface PreferenceItem {
    public val key: String
    public val defaultValue: Boolean
    public val title: String
    public val description: String?
}
