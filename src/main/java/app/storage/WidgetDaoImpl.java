/*
 * Room implementation of WidgetDao over the Widget table, which holds sixteen columns per widget
 * and matches rows by id. Writes are synchronous: each opens a transaction on the calling thread,
 * runs a prepared adapter or shared statement, and commits only once setTransactionSuccessful is
 * reached. Reads return RxJava Singles whose Callable runs the query on subscription, maps each
 * row back to a Widget and decodes the icon column through ImageListParser.parseImages. The insert
 * and update adapters must bind columns in the same order as their SQL text, with the icon list
 * written as Gson JSON.
 */
package app.storage;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomDatabase;

import com.lorriro.rest.model.Image;
import com.lorriro.storage.model.Widget;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.google.gson.Gson;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;


public final class WidgetDaoImpl implements WidgetDao {
  /**
   * Database that all adapters and statements compile against; each write method begins and ends
   * its transaction on it.
   */
  public final RoomDatabase __db;

  /**
   * Serves insert and insertAll, reusing one compiled statement for every widget bound in a call.
   */
  public final EntityInsertionAdapter<Widget> __insertAdapterOfWidget;

  /**
   * Serves delete; it binds only the id, so every other field of the passed widget is ignored.
   */
  public final EntityDeletionOrUpdateAdapter<Widget> __deleteAdapterOfWidget;

  /**
   * Serves update; it rewrites every column of the row whose id matches the widget's id.
   */
  public final EntityDeletionOrUpdateAdapter<Widget> __updateAdapterOfWidget;

  /**
   * Shared statement for deleteAll, compiled once and reused across calls.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public WidgetDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE, as WidgetDao declares: a widget saved again under its id replaces the
    // stored row.
    this.__insertAdapterOfWidget = new EntityInsertionAdapter<Widget>(__db) {
      @Override
      public String createQuery() {
        // Sixteen placeholders; bind must fill positions 1 to 16 in this column order, or values
        // land in the wrong columns.
        return "INSERT OR REPLACE INTO `Widget` (`id`,`widgetType`,`dataFormatId`,`metricId`,`icon`,`startValue`,`goalValue`,`currentValue`,`annotation`,`unitsId`,`recommendation`,`rangeMin`,`rangeMax`,`rangeIncrement`,`goalLabel`,`dataFormatName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement __stmt, Widget value) {
        // Each nullable string field is stored as NULL when it is null, and as its text otherwise.
        if (value.id == null) {
          __stmt.bindNull(1);
        } else {
          __stmt.bindString(1, value.id);
        }
        if (value.widgetType == null) {
          __stmt.bindNull(2);
        } else {
          __stmt.bindString(2, value.widgetType);
        }
        if (value.dataFormatId == null) {
          __stmt.bindNull(3);
        } else {
          __stmt.bindString(3, value.dataFormatId);
        }
        if (value.metricId == null) {
          __stmt.bindNull(4);
        } else {
          __stmt.bindString(4, value.metricId);
        }
        final String _tmp;
        // The icon list is turned into a string by a new Gson for each row and is always bound,
        // never NULL. The read paths decode it with ImageListParser.parseImages, so both sides
        // must keep one format.
        _tmp = new Gson().toJson(value.icon);
        __stmt.bindString(5, _tmp);
        // The float fields are primitives, always bound and widened to double, so a goalValue of
        // 10000f is stored as 10000.0.
        __stmt.bindDouble(6, value.startValue);
        __stmt.bindDouble(7, value.goalValue);
        __stmt.bindDouble(8, value.currentValue);
        if (value.annotation == null) {
          __stmt.bindNull(9);
        } else {
          __stmt.bindString(9, value.annotation);
        }
        if (value.unitsId == null) {
          __stmt.bindNull(10);
        } else {
          __stmt.bindString(10, value.unitsId);
        }
        if (value.recommendation == null) {
          __stmt.bindNull(11);
        } else {
          __stmt.bindString(11, value.recommendation);
        }
        __stmt.bindDouble(12, value.rangeMin);
        __stmt.bindDouble(13, value.rangeMax);
        __stmt.bindDouble(14, value.rangeIncrement);
        if (value.goalLabel == null) {
          __stmt.bindNull(15);
        } else {
          __stmt.bindString(15, value.goalLabel);
        }
        if (value.dataFormatName == null) {
          __stmt.bindNull(16);
        } else {
          __stmt.bindString(16, value.dataFormatName);
        }
      }
    };
    this.__deleteAdapterOfWidget = new EntityDeletionOrUpdateAdapter<Widget>(__db) {
      @Override
      public String createQuery() {
        // With a null id the condition id = NULL matches no row, so nothing is deleted.
        return "DELETE FROM `Widget` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement __stmt, Widget value) {
        if (value.id == null) {
          __stmt.bindNull(1);
        } else {
          __stmt.bindString(1, value.id);
        }
      }
    };
    this.__updateAdapterOfWidget = new EntityDeletionOrUpdateAdapter<Widget>(__db) {
      @Override
      public String createQuery() {
        // Seventeen placeholders: 1 to 16 set the columns and 17 is the WHERE id. Under OR ABORT a
        // constraint conflict fails the statement with an exception, so update() never reaches
        // setTransactionSuccessful.
        return "UPDATE OR ABORT `Widget` SET `id` = ?,`widgetType` = ?,`dataFormatId` = ?,`metricId` = ?,`icon` = ?,`startValue` = ?,`goalValue` = ?,`currentValue` = ?,`annotation` = ?,`unitsId` = ?,`recommendation` = ?,`rangeMin` = ?,`rangeMax` = ?,`rangeIncrement` = ?,`goalLabel` = ?,`dataFormatName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement __stmt, Widget value) {
        if (value.id == null) {
          // The id is bound at position 1 and again at 17, both from value.id, so the row keeps
          // its id; an id with no stored row updates nothing.
          __stmt.bindNull(1);
        } else {
          __stmt.bindString(1, value.id);
        }
        if (value.widgetType == null) {
          __stmt.bindNull(2);
        } else {
          __stmt.bindString(2, value.widgetType);
        }
        if (value.dataFormatId == null) {
          __stmt.bindNull(3);
        } else {
          __stmt.bindString(3, value.dataFormatId);
        }
        if (value.metricId == null) {
          __stmt.bindNull(4);
        } else {
          __stmt.bindString(4, value.metricId);
        }
        final String _tmp;
        // Uses the same JSON encoding as the insert adapter, so rows written by either path decode
        // the same way on read.
        _tmp = new Gson().toJson(value.icon);
        __stmt.bindString(5, _tmp);
        __stmt.bindDouble(6, value.startValue);
        __stmt.bindDouble(7, value.goalValue);
        __stmt.bindDouble(8, value.currentValue);
        if (value.annotation == null) {
          __stmt.bindNull(9);
        } else {
          __stmt.bindString(9, value.annotation);
        }
        if (value.unitsId == null) {
          __stmt.bindNull(10);
        } else {
          __stmt.bindString(10, value.unitsId);
        }
        if (value.recommendation == null) {
          __stmt.bindNull(11);
        } else {
          __stmt.bindString(11, value.recommendation);
        }
        __stmt.bindDouble(12, value.rangeMin);
        __stmt.bindDouble(13, value.rangeMax);
        __stmt.bindDouble(14, value.rangeIncrement);
        if (value.goalLabel == null) {
          __stmt.bindNull(15);
        } else {
          __stmt.bindString(15, value.goalLabel);
        }
        if (value.dataFormatName == null) {
          __stmt.bindNull(16);
        } else {
          __stmt.bindString(16, value.dataFormatName);
        }
        if (value.id == null) {
          __stmt.bindNull(17);
        } else {
          __stmt.bindString(17, value.id);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The lower-case name refers to the same table as `Widget`, since SQLite table names are
        // case-insensitive.
        final String _query = "DELETE FROM widget";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<Widget> widgets) {
    // Throws if called from inside a suspending Room transaction; this call blocks and opens its
    // own transaction.
    this.__db.assertNotSuspendingTransaction();
    // Blocking database work is refused on the main thread before the transaction opens.
    this.__db.assertNotMainThread();
    this.__db.beginTransaction();
    try {
      // All widgets go in one transaction: if any insert throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back the whole list. An empty list commits no rows.
      this.__insertAdapterOfWidget.insert(widgets);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void insert(final Widget widget) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.assertNotMainThread();
    this.__db.beginTransaction();
    try {
      // Single-row form of insertAll; a conflicting stored row is replaced under OR REPLACE.
      this.__insertAdapterOfWidget.insert(widget);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void delete(final Widget widget) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.assertNotMainThread();
    this.__db.beginTransaction();
    try {
      // handle returns the number of deleted rows, which is discarded, so deleting a widget that
      // is not stored raises no error.
      this.__deleteAdapterOfWidget.handle(widget);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void update(final Widget widget) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.assertNotMainThread();
    this.__db.beginTransaction();
    try {
      // The count of updated rows is discarded, so an update that matched nothing returns
      // normally.
      this.__updateAdapterOfWidget.handle(widget);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    this.__db.assertNotSuspendingTransaction();
    // The statement is taken before the transaction and handed back with release() after it,
    // whether the delete succeeded or the error is rethrown.
    final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
    this.__db.assertNotMainThread();
    this.__db.beginTransaction();
    try {
      // Removes every row; the affected count is discarded.
      _stmt.executeUpdateDelete();
      this.__db.setTransactionSuccessful();
    } catch (Throwable t) {
      this.__db.endTransaction();
      this.__preparedStmtOfDeleteAll.release(_stmt);
      throw t;
    }
    this.__db.endTransaction();
    this.__preparedStmtOfDeleteAll.release(_stmt);
  }

  @Override
  public Single<Widget> getById(final String id) {
    // LIMIT 1 stops after the first match, so at most one row is mapped.
    final String _sql = "SELECT * FROM widget WHERE id = ? LIMIT 1";
    // The statement is acquired and the id bound when getById is called, not on subscription, so
    // every subscription reruns the same bound query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    // createSingle runs call() on each subscription and delivers its result or exception to the
    // subscriber.
    return RxRoom.createSingle(new Callable<Widget>() {
      @Override
      public Widget call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run; a missing column throws and the
          // Single errors.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWidgetType = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetType");
          final int _cursorIndexOfDataFormatId = CursorUtil.getColumnIndexOrThrow(_cursor, "dataFormatId");
          final int _cursorIndexOfMetricId = CursorUtil.getColumnIndexOrThrow(_cursor, "metricId");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfStartValue = CursorUtil.getColumnIndexOrThrow(_cursor, "startValue");
          final int _cursorIndexOfGoalValue = CursorUtil.getColumnIndexOrThrow(_cursor, "goalValue");
          final int _cursorIndexOfCurrentValue = CursorUtil.getColumnIndexOrThrow(_cursor, "currentValue");
          final int _cursorIndexOfAnnotation = CursorUtil.getColumnIndexOrThrow(_cursor, "annotation");
          final int _cursorIndexOfUnitsId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitsId");
          final int _cursorIndexOfRecommendation = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendation");
          final int _cursorIndexOfRangeMin = CursorUtil.getColumnIndexOrThrow(_cursor, "rangeMin");
          final int _cursorIndexOfRangeMax = CursorUtil.getColumnIndexOrThrow(_cursor, "rangeMax");
          final int _cursorIndexOfRangeIncrement = CursorUtil.getColumnIndexOrThrow(_cursor, "rangeIncrement");
          final int _cursorIndexOfGoalLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "goalLabel");
          final int _cursorIndexOfDataFormatName = CursorUtil.getColumnIndexOrThrow(_cursor, "dataFormatName");
          final Widget _result;
          // moveToFirst is false on an empty result, which leaves _result null.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpWidgetType;
            if (_cursor.isNull(_cursorIndexOfWidgetType)) {
              _tmpWidgetType = null;
            } else {
              _tmpWidgetType = _cursor.getString(_cursorIndexOfWidgetType);
            }
            final String _tmpDataFormatId;
            if (_cursor.isNull(_cursorIndexOfDataFormatId)) {
              _tmpDataFormatId = null;
            } else {
              _tmpDataFormatId = _cursor.getString(_cursorIndexOfDataFormatId);
            }
            final String _tmpMetricId;
            if (_cursor.isNull(_cursorIndexOfMetricId)) {
              _tmpMetricId = null;
            } else {
              _tmpMetricId = _cursor.getString(_cursorIndexOfMetricId);
            }
            final List<Image> _tmpIcon;
            final String _tmp;
            // A NULL icon column reaches parseImages as null; rows written here always hold JSON,
            // because both adapters always bind it.
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfIcon);
            }
            _tmpIcon = ImageListParser.parseImages(_tmp);
            final float _tmpStartValue;
            // The float columns map to primitive fields and are read directly.
            _tmpStartValue = _cursor.getFloat(_cursorIndexOfStartValue);
            final float _tmpGoalValue;
            _tmpGoalValue = _cursor.getFloat(_cursorIndexOfGoalValue);
            final float _tmpCurrentValue;
            _tmpCurrentValue = _cursor.getFloat(_cursorIndexOfCurrentValue);
            final String _tmpAnnotation;
            if (_cursor.isNull(_cursorIndexOfAnnotation)) {
              _tmpAnnotation = null;
            } else {
              _tmpAnnotation = _cursor.getString(_cursorIndexOfAnnotation);
            }
            final String _tmpUnitsId;
            if (_cursor.isNull(_cursorIndexOfUnitsId)) {
              _tmpUnitsId = null;
            } else {
              _tmpUnitsId = _cursor.getString(_cursorIndexOfUnitsId);
            }
            final String _tmpRecommendation;
            if (_cursor.isNull(_cursorIndexOfRecommendation)) {
              _tmpRecommendation = null;
            } else {
              _tmpRecommendation = _cursor.getString(_cursorIndexOfRecommendation);
            }
            final float _tmpRangeMin;
            _tmpRangeMin = _cursor.getFloat(_cursorIndexOfRangeMin);
            final float _tmpRangeMax;
            _tmpRangeMax = _cursor.getFloat(_cursorIndexOfRangeMax);
            final float _tmpRangeIncrement;
            _tmpRangeIncrement = _cursor.getFloat(_cursorIndexOfRangeIncrement);
            final String _tmpGoalLabel;
            if (_cursor.isNull(_cursorIndexOfGoalLabel)) {
              _tmpGoalLabel = null;
            } else {
              _tmpGoalLabel = _cursor.getString(_cursorIndexOfGoalLabel);
            }
            final String _tmpDataFormatName;
            if (_cursor.isNull(_cursorIndexOfDataFormatName)) {
              _tmpDataFormatName = null;
            } else {
              _tmpDataFormatName = _cursor.getString(_cursorIndexOfDataFormatName);
            }
            _result = new Widget(_tmpId,_tmpWidgetType,_tmpDataFormatId,_tmpMetricId,_tmpIcon,_tmpStartValue,_tmpGoalValue,_tmpCurrentValue,_tmpAnnotation,_tmpUnitsId,_tmpRecommendation,_tmpRangeMin,_tmpRangeMax,_tmpRangeIncrement,_tmpGoalLabel,_tmpDataFormatName);
          } else {
            _result = null;
          }
          // When no row has the id, this throws EmptyResultSetException, which reaches the
          // subscriber as an error rather than a null value. For example, getById("missing")
          // errors with this message followed by the SQL text.
          if (_result == null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          // The cursor is closed on every path, but the statement is kept for later subscriptions.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The statement goes back to Room's pool only when this Callable is finalized, because
        // every subscription needs it still bound.
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<Widget>> getAll() {
    final String _sql = "SELECT * FROM widget";
    // There are no arguments to bind; the statement follows the same acquire-now,
    // release-on-finalize pattern as getById.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<Widget>>() {
      @Override
      public List<Widget> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfWidgetType = CursorUtil.getColumnIndexOrThrow(_cursor, "widgetType");
          final int _cursorIndexOfDataFormatId = CursorUtil.getColumnIndexOrThrow(_cursor, "dataFormatId");
          final int _cursorIndexOfMetricId = CursorUtil.getColumnIndexOrThrow(_cursor, "metricId");
          final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
          final int _cursorIndexOfStartValue = CursorUtil.getColumnIndexOrThrow(_cursor, "startValue");
          final int _cursorIndexOfGoalValue = CursorUtil.getColumnIndexOrThrow(_cursor, "goalValue");
          final int _cursorIndexOfCurrentValue = CursorUtil.getColumnIndexOrThrow(_cursor, "currentValue");
          final int _cursorIndexOfAnnotation = CursorUtil.getColumnIndexOrThrow(_cursor, "annotation");
          final int _cursorIndexOfUnitsId = CursorUtil.getColumnIndexOrThrow(_cursor, "unitsId");
          final int _cursorIndexOfRecommendation = CursorUtil.getColumnIndexOrThrow(_cursor, "recommendation");
          final int _cursorIndexOfRangeMin = CursorUtil.getColumnIndexOrThrow(_cursor, "rangeMin");
          final int _cursorIndexOfRangeMax = CursorUtil.getColumnIndexOrThrow(_cursor, "rangeMax");
          final int _cursorIndexOfRangeIncrement = CursorUtil.getColumnIndexOrThrow(_cursor, "rangeIncrement");
          final int _cursorIndexOfGoalLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "goalLabel");
          final int _cursorIndexOfDataFormatName = CursorUtil.getColumnIndexOrThrow(_cursor, "dataFormatName");
          // Capacity comes from the row count; an empty table yields an empty list, not the error
          // that getById raises.
          final List<Widget> _result = new ArrayList<Widget>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Widget _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpWidgetType;
            if (_cursor.isNull(_cursorIndexOfWidgetType)) {
              _tmpWidgetType = null;
            } else {
              _tmpWidgetType = _cursor.getString(_cursorIndexOfWidgetType);
            }
            final String _tmpDataFormatId;
            if (_cursor.isNull(_cursorIndexOfDataFormatId)) {
              _tmpDataFormatId = null;
            } else {
              _tmpDataFormatId = _cursor.getString(_cursorIndexOfDataFormatId);
            }
            final String _tmpMetricId;
            if (_cursor.isNull(_cursorIndexOfMetricId)) {
              _tmpMetricId = null;
            } else {
              _tmpMetricId = _cursor.getString(_cursorIndexOfMetricId);
            }
            final List<Image> _tmpIcon;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfIcon);
            }
            // Icon JSON is decoded for each row with the same parser that getById uses.
            _tmpIcon = ImageListParser.parseImages(_tmp);
            final float _tmpStartValue;
            _tmpStartValue = _cursor.getFloat(_cursorIndexOfStartValue);
            final float _tmpGoalValue;
            _tmpGoalValue = _cursor.getFloat(_cursorIndexOfGoalValue);
            final float _tmpCurrentValue;
            _tmpCurrentValue = _cursor.getFloat(_cursorIndexOfCurrentValue);
            final String _tmpAnnotation;
            if (_cursor.isNull(_cursorIndexOfAnnotation)) {
              _tmpAnnotation = null;
            } else {
              _tmpAnnotation = _cursor.getString(_cursorIndexOfAnnotation);
            }
            final String _tmpUnitsId;
            if (_cursor.isNull(_cursorIndexOfUnitsId)) {
              _tmpUnitsId = null;
            } else {
              _tmpUnitsId = _cursor.getString(_cursorIndexOfUnitsId);
            }
            final String _tmpRecommendation;
            if (_cursor.isNull(_cursorIndexOfRecommendation)) {
              _tmpRecommendation = null;
            } else {
              _tmpRecommendation = _cursor.getString(_cursorIndexOfRecommendation);
            }
            final float _tmpRangeMin;
            _tmpRangeMin = _cursor.getFloat(_cursorIndexOfRangeMin);
            final float _tmpRangeMax;
            _tmpRangeMax = _cursor.getFloat(_cursorIndexOfRangeMax);
            final float _tmpRangeIncrement;
            _tmpRangeIncrement = _cursor.getFloat(_cursorIndexOfRangeIncrement);
            final String _tmpGoalLabel;
            if (_cursor.isNull(_cursorIndexOfGoalLabel)) {
              _tmpGoalLabel = null;
            } else {
              _tmpGoalLabel = _cursor.getString(_cursorIndexOfGoalLabel);
            }
            final String _tmpDataFormatName;
            if (_cursor.isNull(_cursorIndexOfDataFormatName)) {
              _tmpDataFormatName = null;
            } else {
              _tmpDataFormatName = _cursor.getString(_cursorIndexOfDataFormatName);
            }
            // The constructor arguments follow the column order, so a new column must be added to
            // both read paths and both binding adapters.
            _item = new Widget(_tmpId,_tmpWidgetType,_tmpDataFormatId,_tmpMetricId,_tmpIcon,_tmpStartValue,_tmpGoalValue,_tmpCurrentValue,_tmpAnnotation,_tmpUnitsId,_tmpRecommendation,_tmpRangeMin,_tmpRangeMax,_tmpRangeIncrement,_tmpGoalLabel,_tmpDataFormatName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even if mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
