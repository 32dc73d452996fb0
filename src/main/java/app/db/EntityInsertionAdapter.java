/*
 * Base for adapters that bind entities onto a statement taken from SharedStatement and run it with
 * executeUpdateDelete. They return the affected-row count for one entity, or the sum of the counts
 * for a batch.
 */
package app.db;

import androidx.room.RoomDatabase;

import sqlite.SupportStatement;

public abstract class EntityInsertionAdapter<T> extends SharedStatement {

    public EntityInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    public abstract void bind(SupportStatement supportStatement, T entity);

    /**
     * Binds and runs once; an exception releases the statement before it is rethrown, and success
     * clears the shared lock only when the shared statement was acquired.
     */
    public final int insertAndReturnId(T entity) {
        SupportStatement acquire = acquire();
        int result;
        try {
            bind(acquire, entity);
            result = acquire.executeUpdateDelete();
        } catch (Throwable e) {
            release(acquire);
            throw e;
        }
        // frees the shared statement for reuse
        if (acquire == statement) {
            lock.set(false);
        }
        return result;
    }

    public final int insertAll(Iterable<? extends T> entities) {
        SupportStatement acquire = acquire();
        int result = 0;
        try {
            for (T t : entities) {
                bind(acquire, t);
                // Counts add up across entities: three entities that each change one row return 3,
                // and an empty iterable returns 0.
                result += acquire.executeUpdateDelete();
            }
            return result;
        } finally {
            release(acquire);
        }
    }
}
