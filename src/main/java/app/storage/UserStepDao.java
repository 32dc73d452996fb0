package app.storage;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom$Companion$execute$$inlined$suspendCancellableCoroutine$lambda$1;
import androidx.room.CoroutinesRoom$Companion$execute$$inlined$suspendCancellableCoroutine$lambda$2;
import androidx.room.RoomDatabase;

import com.lorriro.storage.model.DeviceStepCounterSensorData;

import app.db.x_2;
import app.db.y_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineStart;

import n1.f_2;

import app.concurrent.c0_2;
import app.concurrent.c1_2;
import app.concurrent.w0_2;

/**
 * Room-style access to the user_steps table. Suspending methods take a continuation as their last
 * argument, and insertSample blocks the calling thread.
 */
public final class UserStepDao implements DeviceStepSensorDao {
    public final RoomDatabase __db;

    public final j1.j_2<DeviceStepCounterSensorData> __insertAdapterOfDeviceStepCounterSensorData;

    public final x_2 __preparedStmtOfInsertSample;

    public final x_2 __preparedStmtOfDeleteAll;

    public UserStepDao(RoomDatabase __db) {
        this.__db = __db;
        // Binds one row for INSERT OR REPLACE. A conflicting row is replaced instead of failing
        // the batch, and a null end timestamp or step count is stored as SQL NULL.
        this.__insertAdapterOfDeviceStepCounterSensorData = new j1.j_2<DeviceStepCounterSensorData>(__db) {
            @Override
            public void d(f_2 __stmt, DeviceStepCounterSensorData value) {
                __stmt.b0(1, value.activityStartTimestamp);
                Long endTimestamp = value.activityEndTimestamp;
                if (endTimestamp == null) {
                    __stmt.H(2);
                } else {
                    __stmt.b0(2, endTimestamp);
                }
                Float steps = value.steps;
                if (steps == null) {
                    __stmt.H(3);
                } else {
                    __stmt.L(3, steps.floatValue());
                }
            }

            @Override
            public String b() {
                return "INSERT OR REPLACE INTO `user_steps` (`activityStartTimestamp`,`activityEndTimestamp`,`steps`) VALUES (?,?,?)";
            }
        };
        // Only changes rows that already exist with the given start timestamp. When none matches,
        // nothing is written and no row is created.
        this.__preparedStmtOfInsertSample = new x_2(__db) {
            @Override
            public String b() {
                return "UPDATE user_steps SET activityEndTimestamp = ?, steps = ? WHERE activityStartTimestamp =?";
            }
        };
        this.__preparedStmtOfDeleteAll = new x_2(__db) {
            @Override
            public String b() {
                return "DELETE FROM user_steps";
            }
        };
    }

    /**
     * Deletes all device steps count sensor data records from the database.
     */
    @Override
    public Object deleteAll(il.c_2<? super fl.f_2> continuation) {
        return j1.g_2.a(__db, true, new Callable<fl.f_2>() {
            @Override
            public fl.f_2 call() {
                // The shared statement is taken before the transaction opens. On failure it is
                // handed back with c() and the error is rethrown; on success a_5 is reset only if
                // the statement is the cached one.
                f_2 _stmt = __preparedStmtOfDeleteAll.a();
                __db.a();
                __db.h();
                fl.f_2 _result;
                try {
                    _stmt.B();
                    // m() is reached only after the delete succeeded, so a failure goes to i()
                    // without it.
                    __db.m();
                    _result = fl.f_2.a;
                } catch (Throwable t) {
                    __db.i();
                    __preparedStmtOfDeleteAll.c(_stmt);
                    throw t;
                }
                __db.i();
                if (_stmt == __preparedStmtOfDeleteAll.c) {
                    __preparedStmtOfDeleteAll.a_5.set(false);
                }
                return _result;
            }
        }, continuation);
    }

    /**
     * Updates the end timestamp and step count of the sample with the given start timestamp.
     *
     * @param startTimestamp activity (step sample) start date.
     * @param endTimestamp   activity (step sample) end date.
     * @param steps          step count to store.
     */
    @Override
    public void insertSample(long startTimestamp, long endTimestamp, float steps) {
        __db.b();
        f_2 _stmt = __preparedStmtOfInsertSample.a();
        // Binding order follows the placeholders: end timestamp and steps for SET, then the start
        // timestamp for WHERE.
        _stmt.b0(1, endTimestamp);
        _stmt.L(2, steps);
        _stmt.b0(3, startTimestamp);
        __db.a();
        __db.h();
        // The finally block runs i() even when the update throws. m() is skipped in that case.
        try {
            _stmt.B();
            __db.m();
        } finally {
            __db.i();
            if (_stmt == __preparedStmtOfInsertSample.c) {
                __preparedStmtOfInsertSample.a_5.set(false);
            }
        }
    }

    /**
     * Inserts or replaces the given device step counter sensor data records.
     *
     * @param data device step counter sensor data records.
     */
    @Override
    public Object insertAll(final DeviceStepCounterSensorData[] data, il.c_2<? super fl.f_2> continuation) {
        return j1.g_2.a(__db, true, new Callable<fl.f_2>() {
            @Override
            public fl.f_2 call() {
                __db.a();
                __db.h();
                try {
                    j1.j_2<DeviceStepCounterSensorData> adapter = __insertAdapterOfDeviceStepCounterSensorData;
                    f_2 _stmt = adapter.a();
                    try {
                        // Every item reuses the same statement inside one transaction. An empty
                        // array executes nothing, and the transaction still completes.
                        for (DeviceStepCounterSensorData item : data) {
                            adapter.d(_stmt, item);
                            _stmt.s0();
                        }
                    } finally {
                        // The statement is handed back even if binding or executing an item
                        // throws.
                        adapter.c(_stmt);
                    }
                    __db.m();
                    return fl.f_2.a;
                } finally {
                    __db.i();
                }
            }
        }, continuation);
    }

    /**
     * Retrieves all device step counter sensor data records.
     */
    @Override
    public Object getAll(il.c_2<? super List<DeviceStepCounterSensorData>> continuation) {
        final j1.s_2 _statement = j1.s_2.a("SELECT * FROM user_steps", 0);
        CancellationSignal cancellationSignal = new CancellationSignal();
        RoomDatabase db = __db;
        Callable<List<DeviceStepCounterSensorData>> query = new Callable<List<DeviceStepCounterSensorData>>() {
            @Override
            public List<DeviceStepCounterSensorData> call() {
                Cursor _cursor = l1.c_2.b(__db, _statement, false, null);
                ArrayList<DeviceStepCounterSensorData> _result;
                try {
                    int _cursorIndexOfActivityStartTimestamp = l1.b_2.b(_cursor, "activityStartTimestamp");
                    int _cursorIndexOfActivityEndTimestamp = l1.b_2.b(_cursor, "activityEndTimestamp");
                    int _cursorIndexOfSteps = l1.b_2.b(_cursor, "steps");
                    // Pre-sized to the row count, so an empty table yields an empty list, not
                    // null.
                    _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        long _tmpActivityStartTimestamp = _cursor.getLong(_cursorIndexOfActivityStartTimestamp);
                        // Nullable columns stay null rather than reading as 0.
                        Long _tmpActivityEndTimestamp = _cursor.isNull(_cursorIndexOfActivityEndTimestamp)
                                ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfActivityEndTimestamp));
                        Float _tmpSteps = _cursor.isNull(_cursorIndexOfSteps)
                                ? null : Float.valueOf(_cursor.getFloat(_cursorIndexOfSteps));
                        _result.add(new DeviceStepCounterSensorData(_tmpActivityStartTimestamp, _tmpActivityEndTimestamp, _tmpSteps));
                    }
                } finally {
                    _cursor.close();
                    // The cursor and the statement are both released whatever happens in the loop.
                    _statement.r();
                }
                return _result;
            }
        };
        Object result;
        // When both checks pass, the query runs on the calling thread and the list is returned
        // directly. Checked exceptions are wrapped in RuntimeException.
        if (db.k() && db.g()) {
            try {
                result = query.call();
            } catch (RuntimeException exception) {
                throw exception;
            } catch (Exception exception) {
                throw new RuntimeException(exception);
            }
        } else {
            y_2 transactionElement = continuation.c().get(y_2.f);
            kotlinx.coroutines.b_2 dispatcher = e.c_2.f(db);
            xl.g_2 cancellableContinuation = new xl.g_2<>(th.a_2.k(continuation), 1);
            cancellableContinuation.s();
            CoroutinesRoom$Companion$execute$$inlined$suspendCancellableCoroutine$lambda$1 block = new CoroutinesRoom$Companion$execute$$inlined$suspendCancellableCoroutine$lambda$1(cancellableContinuation,
                    null, dispatcher, query, cancellationSignal);
            CoroutineStart start = CoroutineStart.DEFAULT;
            boolean debug = xl.v_2.a;
            EmptyCoroutineContext.f.plus(dispatcher);
            c0_2 dispatchers = c0_2.a;
            kotlinx.coroutines.b_2 defaultDispatcher = c0_2.b;
            CoroutineContext context;
            if (dispatcher != defaultDispatcher && dispatcher.get(il.d_2.a_2.f) == null) {
                context = dispatcher.plus(defaultDispatcher);
            } else {
                context = dispatcher;
            }
            c1_2 job;
            // start is always DEFAULT here, so the non-lazy c1_2 branch is the one taken.
            if (start.isLazy()) {
                job = new w0_2(context, block);
            } else {
                job = new c1_2(context, true);
            }
            start.invoke(block, job, job);
            // The same query and cancellationSignal given to the block are passed here as well,
            // tying both to this job.
            cancellableContinuation.u(new CoroutinesRoom$Companion$execute$$inlined$suspendCancellableCoroutine$lambda$2(job, dispatcher, query, cancellationSignal));
            result = cancellableContinuation.r();
        }
        return result;
    }
}
