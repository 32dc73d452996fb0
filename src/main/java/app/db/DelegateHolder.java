package app.db;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Implemented by helpers that wrap another OpenHelper, such as DelegatingOpenHelper.
 */
public interface DelegateHolder {
    /**
     * Returns the wrapped {@link SupportSQLiteOpenHelper}.
     *
     * @return the underlying open helper.
     */
    SupportSQLiteOpenHelper getDelegate();
}
