/*
 * Factory whose a method takes the Context from the container via a(Context.class) and asks
 * nameProvider for a string. It wraps that string as the version of a new LibraryVersion under the
 * fixed libraryName.
 */
package app.libversion;

import android.content.Context;

/** A library version factory. */
public final class LibraryVersionComponentFactory implements v8.f_2 {
  public final String libraryName;
  public final LibraryVersionComponents.LibraryNameProvider<Context> nameProvider;

  public LibraryVersionComponentFactory(
      String libraryName, LibraryVersionComponents.LibraryNameProvider<Context> nameProvider) {
    this.libraryName = libraryName;
    this.nameProvider = nameProvider;
  }

  @Override
  public final Object a(v8.d_2 container) {
    String version = nameProvider.provideName((Context) container.a(Context.class));
    return new LibraryVersion(libraryName, version);
  }
}
