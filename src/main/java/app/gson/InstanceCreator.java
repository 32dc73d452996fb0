/*
 * Contract for producing an instance of T for a given requested Type.
 */
package app.gson;

import java.lang.reflect.Type;

public interface InstanceCreator<T> {
    T createInstance(Type type);
}
