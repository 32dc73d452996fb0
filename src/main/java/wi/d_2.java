/*
 * Declares two methods, each taking one tag string and returning nothing.
 */
package wi;

public interface d_2 {

    void a(String tag);

    void b(String tag);

}
