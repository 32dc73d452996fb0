/*
 * Base for adapters that bind an entity onto a statement taken from SharedStatement and run it
 * with executeInsert, either once per call or over a batch that reuses the one statement.
 */
package app.db;

import androidx.room.RoomDatabase;

import sqlite.SupportStatement;

public abstract class EntityDeletionOrUpdateAdapter<T> extends SharedStatement {

    public EntityDeletionOrUpdateAdapter(RoomDatabase database) {
        super(database);
    }

    public abstract void bind(SupportStatement supportStatement, T entity);

    /**
     * On an exception the statement is released before it propagates; on success only the
     * shared-statement lock is cleared, and only when the acquired statement is the shared one.
     */
    public final void handle(T entity) {
        SupportStatement acquire = acquire();
        try {
            bind(acquire, entity);
            acquire.executeInsert();
        } catch (Throwable e) {
            release(acquire);
            throw e;
        }
        // frees the shared statement for reuse
        if (acquire == statement) {
            lock.set(false);
        }
    }

    public final void handleAll(Iterable<? extends T> entities) {
        SupportStatement acquire = acquire();
        try {
            // Each entity is rebound before it runs, overwriting the previous arguments; an empty
            // iterable just acquires and then releases.
            for (T entity : entities) {
                bind(acquire, entity);
                acquire.executeInsert();
            }
        } finally {
            release(acquire);
        }
    }

}
