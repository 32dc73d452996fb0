/*
 * Routes SQL parameter binds either to an Android SQLiteProgram or into a positional List of
 * arguments, chosen by kind. The constructor shown sets kind 1 and wraps a SQLiteProgram, so every
 * bind and close call forwards to it. With kind 0, binds go through bindObject into a List, and
 * close does nothing. Indexes are 1-based, as in SQLite.
 */
package app.db;

import android.database.sqlite.SQLiteProgram;

import app.sqlite.BindableProgram;

import java.util.List;

public class StatementBinder
implements BindableProgram {
    public final int kind;
    /**
     * A SQLiteProgram for any kind but 0, and a List for kind 0. Every cast below relies on this
     * pairing.
     */
    public Object target;

    public StatementBinder(SQLiteProgram program) {
        this.kind = 1;
        this.target = program;
    }

    public void bindObject(int index, Object object) {
        // Converts SQLite's 1-based parameter index to a 0-based list position.
        int position = index - 1;
        // Pads with nulls until the position exists. For example, with size 2 and index 5 the
        // position is 4: nulls are appended at 2, 3 and 4, size becomes 5, and set then replaces
        // position 4. Skipped indexes stay null.
        if (position >= ((List)this.target).size()) {
            int size = ((List)this.target).size();
            while (size <= position) {
                ((List)this.target).add(null);
                ++size;
            }
        }
        ((List)this.target).set(position, object);
    }

    @Override
    public void bindBlob(int index, byte[] bytes) {
        // Any kind other than 0 forwards to the SQLiteProgram. Kind 0 falls out of the switch into
        // bindObject.
        switch (this.kind) {
            default: {
                ((SQLiteProgram)this.target).bindBlob(index, bytes);
                return;
            }
            case 0: 
        }
        this.bindObject(index, bytes);
    }

    @Override
    public void bindDouble(int index, double value) {
        switch (this.kind) {
            default: {
                ((SQLiteProgram)this.target).bindDouble(index, value);
                return;
            }
            case 0: 
        }
        // The double is boxed to a Double in the list.
        this.bindObject(index, value);
    }

    @Override
    public void bindLong(int index, long value) {
        switch (this.kind) {
            default: {
                ((SQLiteProgram)this.target).bindLong(index, value);
                return;
            }
            case 0: 
        }
        // The long is boxed to a Long in the list.
        this.bindObject(index, value);
    }

    @Override
    public void bindNull(int index) {
        switch (this.kind) {
            default: {
                ((SQLiteProgram)this.target).bindNull(index);
                return;
            }
            case 0: 
        }
        // Null is stored explicitly, which still pads the list up to this index.
        this.bindObject(index, null);
    }

    @Override
    public void bindString(int index, String value) {
        switch (this.kind) {
            default: {
                ((SQLiteProgram)this.target).bindString(index, value);
                return;
            }
            case 0: 
        }
        this.bindObject(index, value);
    }

    @Override
    public void close() {
        switch (this.kind) {
            // After closing, control falls through into the empty case 0, which does nothing more.
            default: {
                ((SQLiteProgram)this.target).close();
            }
            case 0: 
        }
    }
}
