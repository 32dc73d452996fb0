/*
 * Implements OpenHelper by passing the database name, the write-ahead-logging setting and the
 * delegate lookup through to the wrapped helper. It also defines BindableStatement, an SQL string
 * with ordered bind arguments that DeferredAction compiles and binds.
 */
package app.db;

import java.util.ArrayList;
import java.util.Objects;

import sqlite.OpenHelper;
import sqlite.SupportDatabase;
import sqlite.SupportStatement;

public final class DelegatingOpenHelper implements OpenHelper, DelegateHolder {
    /**
     * Must be set before getDatabaseName or setWriteAheadLoggingEnabled runs, since both
     * dereference it.
     */
    public OpenHelper delegate;
    public StubDatabase database;

    @Override
    public SupportDatabase getWritableDatabase() {
        Objects.requireNonNull(database);
        throw new NullPointerException();
    }

    @Override
    public String getDatabaseName() {
        return delegate.getDatabaseName();
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean enabled) {
        delegate.setWriteAheadLoggingEnabled(enabled);
    }

    @Override
    public OpenHelper getDelegate() {
        return delegate;
    }

    @Override
    public void close() {
        throw new NullPointerException();
    }

    public static final class StubDatabase implements SupportDatabase {

    }


    public static class BindableStatement implements SupportStatement {

        public String sql;
        /**
         * Arguments in bind order: element 0 binds to parameter 1, and null entries bind as SQL
         * NULL.
         */
        public ArrayList<Object> bindArgs;

    }
}
