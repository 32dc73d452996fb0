package app.storage;

import android.database.Cursor;

import androidx.room.EmptyResultSetException;
import androidx.room.RoomDatabase;

import com.lorriro.rest.model.Image;
import com.lorriro.storage.model.Widget;

import io.reactivex.internal.operators.single.SingleCreate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import l1.b_2;
import l1.c_2;

import n1.f_2;

/**
 * Room-style access to the Widget table. Writes run synchronously on the calling thread, and reads
 * are returned as deferred singles.
 */
public final class WidgetDaoImpl implements WidgetDao {
  public final RoomDatabase __db;

  public final j1.j_2<Widget> __insertAdapterOfWidget;

  public final j1.i_2<Widget> __deleteAdapterOfWidget;

  public final j1.i_2<Widget> __updateAdapterOfWidget;

  public final j1.x_2 __preparedStmtOfDeleteAll;

  public WidgetDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR ABORT makes a duplicate id throw. In insertAll that exception leaves before m()
    // runs, so it reaches the caller.
    this.__insertAdapterOfWidget = new j1.j_2<Widget>(__db) {
      @Override
      public String b() {
        return "INSERT OR ABORT INTO `Widget` (`id`,`widgetType`,`dataFormatId`,`metricId`,`icon`,`startValue`,`goalValue`,`currentValue`,`annotation`,`unitsId`,`recommendation`,`rangeMin`,`rangeMax`,`rangeIncrement`,`goalLabel`,`dataFormatName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void d(f_2 __stmt, Widget value) {
        // Nullable string columns are bound as SQL NULL, and indexes 1 to 16 follow the column
        // list in the INSERT text.
        if (value.id == null) {
          __stmt.H(1);
        } else {
          __stmt.t(1, value.id);
        }
        if (value.widgetType == null) {
          __stmt.H(2);
        } else {
          __stmt.t(2, value.widgetType);
        }
        if (value.dataFormatId == null) {
          __stmt.H(3);
        } else {
          __stmt.t(3, value.dataFormatId);
        }
        if (value.metricId == null) {
          __stmt.H(4);
        } else {
          __stmt.t(4, value.metricId);
        }
        final String _tmp;
        // The icon list is turned into a string by a new qa.i_2 for each row and is always bound,
        // never NULL. The read paths decode it with ImageListParser.parseImages, so both sides
        // must keep one format.
        _tmp = new qa.i_2().i(value.icon);
        __stmt.t(5, _tmp);
        // Float columns are bound as plain floats and never as NULL.
        __stmt.L(6, value.startValue);
        __stmt.L(7, value.goalValue);
        __stmt.L(8, value.currentValue);
        if (value.annotation == null) {
          __stmt.H(9);
        } else {
          __stmt.t(9, value.annotation);
        }
        if (value.unitsId == null) {
          __stmt.H(10);
        } else {
          __stmt.t(10, value.unitsId);
        }
        if (value.recommendation == null) {
          __stmt.H(11);
        } else {
          __stmt.t(11, value.recommendation);
        }
        __stmt.L(12, value.rangeMin);
        __stmt.L(13, value.rangeMax);
        __stmt.L(14, value.rangeIncrement);
        if (value.goalLabel == null) {
          __stmt.H(15);
        } else {
          __stmt.t(15, value.goalLabel);
        }
        if (value.dataFormatName == null) {
          __stmt.H(16);
        } else {
          __stmt.t(16, value.dataFormatName);
        }
      }
    };
    this.__deleteAdapterOfWidget = new j1.i_2<Widget>(__db) {
      @Override
      public String b() {
        return "DELETE FROM `Widget` WHERE `id` = ?";
      }

      @Override
      public void d(f_2 __stmt, Widget value) {
        // A null id binds NULL, and `id = NULL` is never true in SQL, so nothing is deleted.
        if (value.id == null) {
          __stmt.H(1);
        } else {
          __stmt.t(1, value.id);
        }
      }
    };
    this.__updateAdapterOfWidget = new j1.i_2<Widget>(__db) {
      @Override
      public String b() {
        // Placeholders 1 to 16 must keep the insert adapter's order. Placeholder 17 is the WHERE
        // id.
        return "UPDATE OR ABORT `Widget` SET `id` = ?,`widgetType` = ?,`dataFormatId` = ?,`metricId` = ?,`icon` = ?,`startValue` = ?,`goalValue` = ?,`currentValue` = ?,`annotation` = ?,`unitsId` = ?,`recommendation` = ?,`rangeMin` = ?,`rangeMax` = ?,`rangeIncrement` = ?,`goalLabel` = ?,`dataFormatName` = ? WHERE `id` = ?";
      }

      @Override
      public void d(f_2 __stmt, Widget value) {
        if (value.id == null) {
          __stmt.H(1);
        } else {
          __stmt.t(1, value.id);
        }
        if (value.widgetType == null) {
          __stmt.H(2);
        } else {
          __stmt.t(2, value.widgetType);
        }
        if (value.dataFormatId == null) {
          __stmt.H(3);
        } else {
          __stmt.t(3, value.dataFormatId);
        }
        if (value.metricId == null) {
          __stmt.H(4);
        } else {
          __stmt.t(4, value.metricId);
        }
        final String _tmp;
        _tmp = new qa.i_2().i(value.icon);
        __stmt.t(5, _tmp);
        __stmt.L(6, value.startValue);
        __stmt.L(7, value.goalValue);
        __stmt.L(8, value.currentValue);
        if (value.annotation == null) {
          __stmt.H(9);
        } else {
          __stmt.t(9, value.annotation);
        }
        if (value.unitsId == null) {
          __stmt.H(10);
        } else {
          __stmt.t(10, value.unitsId);
        }
        if (value.recommendation == null) {
          __stmt.H(11);
        } else {
          __stmt.t(11, value.recommendation);
        }
        __stmt.L(12, value.rangeMin);
        __stmt.L(13, value.rangeMax);
        __stmt.L(14, value.rangeIncrement);
        if (value.goalLabel == null) {
          __stmt.H(15);
        } else {
          __stmt.t(15, value.goalLabel);
        }
        if (value.dataFormatName == null) {
          __stmt.H(16);
        } else {
          __stmt.t(16, value.dataFormatName);
        }
        // The id is bound twice, once to SET and once at index 17 for WHERE. A null id matches no
        // row, so the update changes nothing.
        if (value.id == null) {
          __stmt.H(17);
        } else {
          __stmt.t(17, value.id);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new j1.x_2(__db) {
      @Override
      public String b() {
        // SQLite table names are case-insensitive, so "widget" here names the same table as
        // `Widget` in the adapters.
        final String _query = "DELETE FROM widget";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final List<Widget> widgets) {
    this.__db.b();
    this.__db.a();
    this.__db.h();
    try {
      // All widgets are written inside one transaction. An empty list writes nothing.
      this.__insertAdapterOfWidget.e(widgets);
      this.__db.m();
    } finally {
      this.__db.i();
    }
  }

  @Override
  public void delete(final Widget widget) {
    this.__db.b();
    this.__db.a();
    this.__db.h();
    try {
      this.__deleteAdapterOfWidget.e(widget);
      this.__db.m();
    } finally {
      this.__db.i();
    }
  }

  @Override
  public void update(final Widget widget) {
    this.__db.b();
    this.__db.a();
    this.__db.h();
    try {
      this.__updateAdapterOfWidget.e(widget);
      this.__db.m();
    } finally {
      this.__db.i();
    }
  }

  @Override
  public void deleteAll() {
    this.__db.b();
    // The statement is taken before the transaction. On failure it is handed back with c() and the
    // error rethrown; on success a_5 is reset only when the cached statement c was used.
    final f_2 _stmt = this.__preparedStmtOfDeleteAll.a();
    this.__db.a();
    this.__db.h();
    try {
      _stmt.B();
      this.__db.m();
    } catch (Throwable t) {
      this.__db.i();
      this.__preparedStmtOfDeleteAll.c(_stmt);
      throw t;
    }
    this.__db.i();
    if (_stmt == this.__preparedStmtOfDeleteAll.c) {
      this.__preparedStmtOfDeleteAll.a_5.set(false);
    }
  }

  @Override
  public ik.q_2<Widget> getById(final String id) {
    final String _sql = "SELECT * FROM widget WHERE id = ? LIMIT 1";
    final j1.s_2 _statement = j1.s_2.a(_sql, 1);
    int _argIndex = 1;
    _statement.t(_argIndex, id);
    // The statement is released in finalize(), not after call(), so its bound id stays in place
    // for every run of the callable.
    final j1.v_2 _source = new j1.v_2(new Callable<Widget>() {
      @Override
      public Widget call() throws Exception {
        final Cursor _cursor = c_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = b_2.b(_cursor, "id");
          final int _cursorIndexOfWidgetType = b_2.b(_cursor, "widgetType");
          final int _cursorIndexOfDataFormatId = b_2.b(_cursor, "dataFormatId");
          final int _cursorIndexOfMetricId = b_2.b(_cursor, "metricId");
          final int _cursorIndexOfIcon = b_2.b(_cursor, "icon");
          final int _cursorIndexOfStartValue = b_2.b(_cursor, "startValue");
          final int _cursorIndexOfGoalValue = b_2.b(_cursor, "goalValue");
          final int _cursorIndexOfCurrentValue = b_2.b(_cursor, "currentValue");
          final int _cursorIndexOfAnnotation = b_2.b(_cursor, "annotation");
          final int _cursorIndexOfUnitsId = b_2.b(_cursor, "unitsId");
          final int _cursorIndexOfRecommendation = b_2.b(_cursor, "recommendation");
          final int _cursorIndexOfRangeMin = b_2.b(_cursor, "rangeMin");
          final int _cursorIndexOfRangeMax = b_2.b(_cursor, "rangeMax");
          final int _cursorIndexOfRangeIncrement = b_2.b(_cursor, "rangeIncrement");
          final int _cursorIndexOfGoalLabel = b_2.b(_cursor, "goalLabel");
          final int _cursorIndexOfDataFormatName = b_2.b(_cursor, "dataFormatName");
          final Widget _result;
          // LIMIT 1 together with moveToFirst reads at most one row, even if ids repeat.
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
            if (_cursor.isNull(_cursorIndexOfIcon)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfIcon);
            }
            // A NULL icon column is passed to the parser as null.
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
            _result = new Widget(_tmpId,_tmpWidgetType,_tmpDataFormatId,_tmpMetricId,_tmpIcon,_tmpStartValue,_tmpGoalValue,_tmpCurrentValue,_tmpAnnotation,_tmpUnitsId,_tmpRecommendation,_tmpRangeMin,_tmpRangeMax,_tmpRangeIncrement,_tmpGoalLabel,_tmpDataFormatName);
          } else {
            _result = null;
          }
          if (_result == null) {
            // A missing id surfaces as an error on the single rather than a null value. The
            // message carries _statement.f.
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.f);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.r();
      }
    });
    return new SingleCreate<>(_source);
  }

  @Override
  public ik.q_2<List<Widget>> getAll() {
    final String _sql = "SELECT * FROM widget";
    final j1.s_2 _statement = j1.s_2.a(_sql, 0);
    final j1.v_2 _source = new j1.v_2(new Callable<List<Widget>>() {
      @Override
      public List<Widget> call() throws Exception {
        final Cursor _cursor = c_2.b(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = b_2.b(_cursor, "id");
          final int _cursorIndexOfWidgetType = b_2.b(_cursor, "widgetType");
          final int _cursorIndexOfDataFormatId = b_2.b(_cursor, "dataFormatId");
          final int _cursorIndexOfMetricId = b_2.b(_cursor, "metricId");
          final int _cursorIndexOfIcon = b_2.b(_cursor, "icon");
          final int _cursorIndexOfStartValue = b_2.b(_cursor, "startValue");
          final int _cursorIndexOfGoalValue = b_2.b(_cursor, "goalValue");
          final int _cursorIndexOfCurrentValue = b_2.b(_cursor, "currentValue");
          final int _cursorIndexOfAnnotation = b_2.b(_cursor, "annotation");
          final int _cursorIndexOfUnitsId = b_2.b(_cursor, "unitsId");
          final int _cursorIndexOfRecommendation = b_2.b(_cursor, "recommendation");
          final int _cursorIndexOfRangeMin = b_2.b(_cursor, "rangeMin");
          final int _cursorIndexOfRangeMax = b_2.b(_cursor, "rangeMax");
          final int _cursorIndexOfRangeIncrement = b_2.b(_cursor, "rangeIncrement");
          final int _cursorIndexOfGoalLabel = b_2.b(_cursor, "goalLabel");
          final int _cursorIndexOfDataFormatName = b_2.b(_cursor, "dataFormatName");
          // Unlike getById, an empty table yields an empty list and never throws.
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
            _item = new Widget(_tmpId,_tmpWidgetType,_tmpDataFormatId,_tmpMetricId,_tmpIcon,_tmpStartValue,_tmpGoalValue,_tmpCurrentValue,_tmpAnnotation,_tmpUnitsId,_tmpRecommendation,_tmpRangeMin,_tmpRangeMax,_tmpRangeIncrement,_tmpGoalLabel,_tmpDataFormatName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.r();
      }
    });
    return new SingleCreate<>(_source);
  }
}
