package app.db;

import sqlite.OpenHelper;

/**
 * Implemented by helpers that wrap another OpenHelper, such as DelegatingOpenHelper.
 */
public interface DelegateHolder {
    /**
     * Returns the wrapped {@link OpenHelper}.
     *
     * @return the underlying open helper.
     */
    OpenHelper getDelegate();
}
