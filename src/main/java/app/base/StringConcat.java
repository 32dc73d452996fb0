/*
 * Appends five strings in argument order to a new StringBuilder and returns the builder.
 */
package app.base;

public final class StringConcat {

    public static StringBuilder concat(String a, String p, String b, String q, String c) {
        return new StringBuilder().append(a).append(p).append(b).append(q).append(c);
    }
}
