/*
 * Room's implementation of AppDatabase: an open helper whose delegate creates, drops and validates
 * the widget and user_steps tables at schema version 3, and records the identity hash in Room's
 * master table so that each open can compare it. The two DAOs are created lazily, once per
 * database instance. The invalidation tracker watches both tables, so observers of queries on them
 * are told of changes. clearAllTables empties both tables in one transaction, then checkpoints the
 * write-ahead log and compacts the file.
 */
package com.lorriro.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.storage.DeviceStepSensorDao;
import app.storage.UserStepDao;
import app.storage.WidgetDao;
import app.storage.WidgetDaoImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The implementation that Room.databaseBuilder looks up for AppDatabase (its name plus "_Impl"):
 * schema version 3 with the widget and user_steps tables, as DatabaseMigrations leaves them.
 */
public final class AppDatabase_Impl extends AppDatabase {
  /**
   * This hash is written into the master table when the tables are created and passed to
   * RoomOpenHelper as both identity hash and legacy hash. An existing database is checked against
   * it on open, so it has to change together with the schema below.
   */
  private static final String IDENTITY_HASH = "3f2b9c1e8d7a6b5c4d3e2f1a0b9c8d7e";

  /**
   * Volatile because widgetDao and sensorDataDao read these fields outside the lock. Without it,
   * another thread could see a half-built DAO.
   */
  private volatile WidgetDao _widgetDao;

  private volatile DeviceStepSensorDao _deviceStepSensorDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 3: an older file goes through the configuration's migrations, then onValidateSchema
    // checks the result.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column names, types and NOT NULL flags here must match the widget map in
        // onValidateSchema exactly, or every open fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `widget` (`id` TEXT NOT NULL, `widgetType` TEXT NOT NULL, `dataFormatId` TEXT NOT NULL, `metricId` TEXT NOT NULL, `icon` TEXT, `startValue` REAL NOT NULL, `goalValue` REAL NOT NULL, `currentValue` REAL NOT NULL, `annotation` TEXT NOT NULL, `unitsId` TEXT, `recommendation` TEXT, `rangeMin` REAL NOT NULL, `rangeMax` REAL NOT NULL, `rangeIncrement` REAL NOT NULL, `goalLabel` TEXT, `dataFormatName` TEXT, PRIMARY KEY(`id`))");
        // Keyed by the walk's start time. The end and steps columns allow null, so a walk just
        // started, with no end and no steps, can be stored.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_steps` (`activityStartTimestamp` INTEGER NOT NULL, `activityEndTimestamp` INTEGER, `steps` REAL, PRIMARY KEY(`activityStartTimestamp`))");
        _db.execSQL(RoomMasterTable.CREATE_QUERY);
        // Storing the hash here is what lets a later open tell whether the file matches this
        // schema.
        _db.execSQL(RoomMasterTable.createInsertQuery(IDENTITY_HASH));
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Room calls this when it rebuilds the database instead of migrating it, and all data in
        // both tables is lost.
        _db.execSQL("DROP TABLE IF EXISTS `widget`");
        _db.execSQL("DROP TABLE IF EXISTS `user_steps`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were added to the builder.
        if (mCallbacks != null) {
          for (RoomDatabase.Callback callback : mCallbacks) {
            callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker initialised before the callbacks run, so a
        // callback can already query and observe.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback callback : mCallbacks) {
            callback.onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Room's sync triggers for full-text tables are removed before any migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Tables are checked one at a time, and the first mismatch is returned with its expected and
      // found description, which fails the open. For example, a `steps` column marked NOT NULL on
      // disk would not match the nullable one expected here, so user_steps would be invalid.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsWidget = new HashMap<String, TableInfo.Column>(16);
        column(_columnsWidget, "id", "TEXT", true, 1);
        column(_columnsWidget, "widgetType", "TEXT", true, 0);
        column(_columnsWidget, "dataFormatId", "TEXT", true, 0);
        column(_columnsWidget, "metricId", "TEXT", true, 0);
        column(_columnsWidget, "icon", "TEXT", false, 0);
        column(_columnsWidget, "startValue", "REAL", true, 0);
        column(_columnsWidget, "goalValue", "REAL", true, 0);
        column(_columnsWidget, "currentValue", "REAL", true, 0);
        column(_columnsWidget, "annotation", "TEXT", true, 0);
        column(_columnsWidget, "unitsId", "TEXT", false, 0);
        column(_columnsWidget, "recommendation", "TEXT", false, 0);
        column(_columnsWidget, "rangeMin", "REAL", true, 0);
        column(_columnsWidget, "rangeMax", "REAL", true, 0);
        column(_columnsWidget, "rangeIncrement", "REAL", true, 0);
        column(_columnsWidget, "goalLabel", "TEXT", false, 0);
        column(_columnsWidget, "dataFormatName", "TEXT", false, 0);
        RoomOpenHelper.ValidationResult _widget = validate(_db, "widget", _columnsWidget);
        if (!_widget.isValid) {
          return _widget;
        }
        final HashMap<String, TableInfo.Column> _columnsUserSteps = new HashMap<String, TableInfo.Column>(3);
        // Position 1 marks the single primary-key column, and 0 marks the others.
        column(_columnsUserSteps, "activityStartTimestamp", "INTEGER", true, 1);
        column(_columnsUserSteps, "activityEndTimestamp", "INTEGER", false, 0);
        column(_columnsUserSteps, "steps", "REAL", false, 0);
        return validate(_db, "user_steps", _columnsUserSteps);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The file name comes from the builder's configuration. With no name, the helper opens an
    // in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  private static void column(HashMap<String, TableInfo.Column> columns, String name, String type, boolean notNull, int primaryKeyPosition) {
    // Every expected column has no default value and is taken as declared by the entity.
    columns.put(name, new TableInfo.Column(name, type, notNull, primaryKeyPosition, null, TableInfo.CREATED_FROM_ENTITY));
  }

  private static RoomOpenHelper.ValidationResult validate(SupportSQLiteDatabase _db, String table, HashMap<String, TableInfo.Column> columns) {
    final TableInfo expected = new TableInfo(table, columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
    final TableInfo existing = TableInfo.read(_db, table);
    // TableInfo equality compares the columns, foreign keys and indices. Both sets are empty here,
    // so an index added on disk also fails the check.
    if (!expected.equals(existing)) {
      return new RoomOpenHelper.ValidationResult(false, table + "\n Expected:\n" + expected + "\n Found:\n" + existing);
    }
    return new RoomOpenHelper.ValidationResult(true, null);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: neither table has full-text shadow tables, and there are no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "widget", "user_steps");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables end up empty or neither does.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `widget`");
      _db.execSQL("DELETE FROM `user_steps`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after the transaction ends. VACUUM cannot run inside a
      // transaction, so it is skipped while an outer transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public WidgetDao widgetDao() {
    // Double-checked locking: the usual path takes no lock, and the lock ensures only one instance
    // is made.
    if (_widgetDao != null) {
      return _widgetDao;
    }
    synchronized (this) {
      if (_widgetDao == null) {
        _widgetDao = new WidgetDaoImpl(this);
      }
      return _widgetDao;
    }
  }

  @Override
  public DeviceStepSensorDao sensorDataDao() {
    if (_deviceStepSensorDao != null) {
      return _deviceStepSensorDao;
    }
    synchronized (this) {
      if (_deviceStepSensorDao == null) {
        // The DeviceStepSensorDao handed out here is a UserStepDao built on this database.
        _deviceStepSensorDao = new UserStepDao(this);
      }
      return _deviceStepSensorDao;
    }
  }
}
