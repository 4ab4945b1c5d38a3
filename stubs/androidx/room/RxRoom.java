/*
 * Stand-in for androidx.room:room-rxjava2 (served only by Google's repository, not here): the part
 * of RxRoom that Room's generated DAO code calls for RxJava2 return types. Its presence on the class
 * path is also what tells Room's compiler that RxJava2 return types are allowed.
 */
package androidx.room;

import java.util.concurrent.Callable;

import io.reactivex.Single;

public class RxRoom {

    public static <T> Single<T> createSingle(final Callable<T> callable) {
        return Single.create(emitter -> {
            try {
                emitter.onSuccess(callable.call());
            } catch (EmptyResultSetException e) {
                emitter.tryOnError(e);
            }
        });
    }
}
