package app.base;

/**
 * The one shared object that Guard requires while its checks are enabled, kept in f.
 */
public final class c_2 {

    public static c_2 f;

    public final int kind;

    public c_2(int kind) {
        this.kind = kind;
    }
}
