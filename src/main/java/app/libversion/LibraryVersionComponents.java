package app.libversion;

import android.content.Context;

import v8.k_2;

public class LibraryVersionComponents {
  /**
   * A function which derives a library version from an instance of a given object.
   *
   * @param <T> The type of the object the version is derived from
   */
  public interface LibraryNameProvider<T> {
    /**
     * LibraryVersionComponentFactory uses this result as the version string.
     */
    String provideName(T data);
  }

  /** Creates a component with the specified name/version tuple. */
  public static v8.c_2<?> createConstantComponent(String name, String version) {
    // A null name or version throws NullPointerException here, when the component is created.
    final LibraryVersion libraryVersion = new LibraryVersion(name, version);

    v8.c_2.b_2 builder = v8.c_2.a(LibraryVersionInfo.class);
    builder.d = 1;
    builder.e = new v8.b_2(libraryVersion, 0);
    return builder.b();
  }

  public static v8.c_2<?> createComponent(
      String name, LibraryNameProvider<Context> versionProvider) {
    v8.c_2.b_2 builder = v8.c_2.a(LibraryVersionInfo.class);
    builder.d = 1;
    // Declares Context as a dependency, because the factory fetches the Context from the container
    // each time it creates the value.
    builder.a(new k_2(Context.class, 1, 0));
    builder.e = new LibraryVersionComponentFactory(name, versionProvider);
    return builder.b();
  }
}
