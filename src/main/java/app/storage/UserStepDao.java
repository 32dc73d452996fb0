/*
 * Stores step-counter samples in the user_steps table through Room, matching rows by their
 * activity start timestamp. deleteAll, insertAll and getAll hand their result back through the
 * continuation via CoroutineRoomExecutorKt.execute, while insertSample and deleteSample block the
 * calling thread. Every write runs in its own transaction and is kept only once
 * setTransactionSuccessful is reached, so a throw leaves the table as it was. The compiled
 * statements are built once in the constructor and shared by all calls; each call takes one with
 * acquire() and returns it with release() when it ends.
 */
package app.storage;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lorriro.storage.model.DeviceStepCounterSensorData;

import app.db.CoroutineRoomExecutorKt;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class UserStepDao implements DeviceStepSensorDao {
    /**
     * Database that every statement compiles against and every transaction opens on.
     */
    public final RoomDatabase __db;

    /**
     * Binds one sample to the INSERT OR REPLACE used by insertAll; a row that conflicts on a key
     * or unique column is replaced instead of failing the batch.
     */
    public final EntityInsertionAdapter<DeviceStepCounterSensorData> __insertAdapterOfDeviceStepCounterSensorData;

    /**
     * Shared UPDATE used by insertSample; its three placeholders are the end timestamp, the steps
     * and then the start timestamp.
     */
    public final SharedSQLiteStatement __preparedStmtOfInsertSample;

    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public final SharedSQLiteStatement __preparedStmtOfDeleteSample;

    public UserStepDao(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfDeviceStepCounterSensorData = new EntityInsertionAdapter<DeviceStepCounterSensorData>(__db) {
            @Override
            public void bind(SupportSQLiteStatement __stmt, DeviceStepCounterSensorData value) {
                // The start timestamp is a primitive long and is always bound; the end timestamp
                // and steps may be null and are then stored as SQL NULL.
                __stmt.bindLong(1, value.activityStartTimestamp);
                Long endTimestamp = value.activityEndTimestamp;
                if (endTimestamp == null) {
                    __stmt.bindNull(2);
                } else {
                    __stmt.bindLong(2, endTimestamp);
                }
                Float steps = value.steps;
                if (steps == null) {
                    __stmt.bindNull(3);
                } else {
                    // The float is widened to double for binding, so 7.5f is stored as 7.5.
                    __stmt.bindDouble(3, steps.floatValue());
                }
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `user_steps` (`activityStartTimestamp`,`activityEndTimestamp`,`steps`) VALUES (?,?,?)";
            }
        };
        this.__preparedStmtOfInsertSample = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE user_steps SET activityEndTimestamp = ?, steps = ? WHERE activityStartTimestamp =?";
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM user_steps";
            }
        };
        this.__preparedStmtOfDeleteSample = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM user_steps WHERE activityStartTimestamp = ?";
            }
        };
    }

    /**
     * Deletes all device steps count sensor data records from the database.
     */
    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        // Runs the delete through CoroutineRoomExecutorKt.execute with true as the second
        // argument, as insertAll does, while the read in getAll passes false; the Unit result
        // reaches the caller through the continuation.
        return CoroutineRoomExecutorKt.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The shared statement is taken before the transaction opens and handed back with
                // release() after it, whether the delete succeeded or the error is rethrown.
                SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
                __db.assertNotMainThread();
                __db.beginTransaction();
                Unit _result;
                try {
                    _stmt.executeUpdateDelete();
                    __db.setTransactionSuccessful();
                    _result = Unit.INSTANCE;
                } catch (Throwable t) {
                    __db.endTransaction();
                    __preparedStmtOfDeleteAll.release(_stmt);
                    throw t;
                }
                __db.endTransaction();
                __preparedStmtOfDeleteAll.release(_stmt);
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
        // Throws if called from inside a suspending Room transaction; this call blocks and opens
        // its own transaction here.
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = __preparedStmtOfInsertSample.acquire();
        // Binding follows the placeholder order in the SQL, not the parameter order:
        // insertSample(1000, 2000, 35f) binds 2000 to 1, 35.0 to 2 and 1000 to 3, so the row that
        // starts at 1000 gets end 2000 and 35 steps.
        _stmt.bindLong(1, endTimestamp);
        _stmt.bindDouble(2, steps);
        _stmt.bindLong(3, startTimestamp);
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // Only an existing row with that start timestamp changes; when none matches, nothing
            // is written and no error is raised.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // Ends the transaction, which rolls back unless it was marked successful, and returns
            // the shared statement on success and failure alike.
            __db.endTransaction();
            __preparedStmtOfInsertSample.release(_stmt);
        }
    }

    /**
     * Deletes the sample with the given start timestamp.
     */
    @Override
    public void deleteSample(long startTimestamp) {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSample.acquire();
        _stmt.bindLong(1, startTimestamp);
        __db.assertNotMainThread();
        __db.beginTransaction();
        try {
            // Removes only rows whose start equals the argument; an unknown timestamp deletes
            // nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteSample.release(_stmt);
        }
    }

    /**
     * Inserts or replaces the given device step counter sensor data records.
     *
     * @param data device step counter sensor data records.
     */
    @Override
    public Object insertAll(final DeviceStepCounterSensorData[] data, Continuation<? super Unit> continuation) {
        return CoroutineRoomExecutorKt.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                __db.assertNotMainThread();
                __db.beginTransaction();
                try {
                    // Every item reuses the same statement inside one transaction, and the statement
                    // is handed back even if an item throws. An empty array executes nothing, and
                    // the transaction still completes.
                    __insertAdapterOfDeviceStepCounterSensorData.insert(data);
                    // Reached only when every item was written; a throw skips it, so
                    // endTransaction rolls back any rows this call already inserted.
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Retrieves all device step counter sensor data records.
     */
    @Override
    public Object getAll(Continuation<? super List<DeviceStepCounterSensorData>> continuation) {
        // Each getAll call acquires its own statement with no arguments; the Callable releases it
        // in its finally after its single run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_steps", 0);
        CancellationSignal cancellationSignal = new CancellationSignal();
        RoomDatabase db = __db;
        Callable<List<DeviceStepCounterSensorData>> query = new Callable<List<DeviceStepCounterSensorData>>() {
            @Override
            public List<DeviceStepCounterSensorData> call() {
                Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                ArrayList<DeviceStepCounterSensorData> _result;
                try {
                    // Column positions are looked up by name once before the loop; a missing
                    // column throws.
                    int _cursorIndexOfActivityStartTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "activityStartTimestamp");
                    int _cursorIndexOfActivityEndTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "activityEndTimestamp");
                    int _cursorIndexOfSteps = CursorUtil.getColumnIndexOrThrow(_cursor, "steps");
                    // Capacity comes from the row count; an empty table yields an empty list, not
                    // null.
                    _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        long _tmpActivityStartTimestamp = _cursor.getLong(_cursorIndexOfActivityStartTimestamp);
                        // isNull is checked first, so a NULL end timestamp or step count stays
                        // null in the model instead of being read as a number.
                        Long _tmpActivityEndTimestamp = _cursor.isNull(_cursorIndexOfActivityEndTimestamp)
                                ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfActivityEndTimestamp));
                        Float _tmpSteps = _cursor.isNull(_cursorIndexOfSteps)
                                ? null : Float.valueOf(_cursor.getFloat(_cursorIndexOfSteps));
                        _result.add(new DeviceStepCounterSensorData(_tmpActivityStartTimestamp, _tmpActivityEndTimestamp, _tmpSteps));
                    }
                } finally {
                    // The cursor is closed and the statement returned even if mapping a row
                    // throws.
                    _cursor.close();
                    _statement.release();
                }
                return _result;
            }
        };
        // Inside an open transaction the query runs on the calling thread; otherwise on Room's
        // query dispatcher.
        return CoroutineRoomExecutorKt.execute(db, false, query, continuation);
    }
}
