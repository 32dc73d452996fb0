/*
 * Builds a space-separated name/version string. The set passed at construction is formatted once,
 * and describe appends the provider's current versions on each call.
 */
package app.libversion;

import java.util.Iterator;
import java.util.Set;

public class LibraryVersionDescription implements VersionDescriber {

  public final String description;
  public final VersionSource provider;

  public LibraryVersionDescription(Set<LibraryVersionInfo> versions, VersionSource provider) {
    this.description = describeVersions(versions);
    this.provider = provider;
  }

  /**
   * Joins entries in the set's iteration order: names a and b with versions 1 and 2 give "a/1
   * b/2". An empty set adds nothing.
   */
  public static String describeVersions(Set<LibraryVersionInfo> versions) {
    StringBuilder builder = new StringBuilder();
    Iterator<LibraryVersionInfo> it = versions.iterator();
    while (it.hasNext()) {
      LibraryVersionInfo version = it.next();
      builder.append(version.getLibraryName());
      builder.append('/');
      builder.append(version.getVersion());
      if (it.hasNext()) {
        builder.append(' ');
      }
    }
    return builder.toString();
  }

  @Override
  public String describe() {
    if (provider.getVersions().isEmpty()) {
      return description;
    }
    return description + ' ' + describeVersions(provider.getVersions());
  }
}
