package app.di;

/**
 * The third module AppComponentImpl is built with. It provides nothing, and LorriroApp passes none.
 */
public final class UnusedModule {
}
