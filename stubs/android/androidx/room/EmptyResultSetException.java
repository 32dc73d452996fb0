// Stand-in for room-rxjava2's EmptyResultSetException (not served at Room 2.2.5): what a DAO's
// Single reports when its query finds no row.
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
