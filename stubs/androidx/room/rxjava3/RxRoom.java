/*
 * Stand-in for androidx.room:room-rxjava3 (not served by the registry here): RxRoom.createFlowable,
 * the one member the app's DAOs call. It re-runs the query on the database's query executor each
 * time Room's invalidation tracker reports a change to one of the tables, and once at subscribe.
 */
package androidx.room.rxjava3;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;

import io.reactivex.rxjava3.core.BackpressureStrategy;
import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Set;

import kotlin.jvm.functions.Function1;

public final class RxRoom {

    /** Emitted on each table change; it carries no data. */
    public static final Object NOTHING = new Object();

    private RxRoom() {
    }

    public static <T> Flowable<T> createFlowable(final RoomDatabase db, final boolean inTransaction,
            final String[] tableNames, final Function1<? super SQLiteConnection, ? extends T> block) {
        final Scheduler scheduler = Schedulers.from(db.getQueryExecutor());
        return createFlowable(db, tableNames)
                .subscribeOn(scheduler)
                .unsubscribeOn(scheduler)
                .observeOn(scheduler)
                // A query that yields null emits nothing for that change.
                .flatMapMaybe(o -> Maybe.fromCallable(
                        () -> DBUtil.performBlocking(db, true, inTransaction, block)));
    }

    private static Flowable<Object> createFlowable(final RoomDatabase db, final String... tableNames) {
        return Flowable.create(emitter -> {
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(Set<String> tables) {
                    if (!emitter.isCancelled()) {
                        emitter.onNext(NOTHING);
                    }
                }
            };
            if (!emitter.isCancelled()) {
                db.getInvalidationTracker().addObserver(observer);
                emitter.setDisposable(Disposable.fromAction(
                        () -> db.getInvalidationTracker().removeObserver(observer)));
            }
            if (!emitter.isCancelled()) {
                emitter.onNext(NOTHING);
            }
        }, BackpressureStrategy.LATEST);
    }
}
