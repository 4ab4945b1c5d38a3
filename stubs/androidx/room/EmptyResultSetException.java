/* Stand-in for androidx.room:room-rxjava2 (see RxRoom): a query for one row found none. */
package androidx.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}
