/*
 * Room migrations from schema 1 to 2 and from 2 to 3. Room runs them in order when it opens an
 * older database. Version 2 rebuilds the widget table by copying it into a new table and swapping
 * names. Version 3 adds the user_steps table that DeviceStepSensorDao reads and writes.
 */
package app.storage

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object DatabaseMigrations {
    /**
     * Room picks migrations by their start and end versions, so a version 1 database runs both
     * entries to reach version 3.
     */
    @JvmField val MIGRATIONS: Array<Migration> = arrayOf<Migration>(
            object : Migration(1, 2) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // The new table must declare exactly the columns and nullability that the
                    // version 2 schema expects, or Room's schema check fails after migrating.
                    database.execSQL(
                        "CREATE TABLE IF NOT EXISTS widget_tmp (" +
                            "id TEXT NOT NULL, " +
                            "widgetType TEXT NOT NULL, " +
                            "dataFormatId TEXT NOT NULL, " +
                            "metricId TEXT NOT NULL, " +
                            "icon TEXT, " +
                            "startValue REAL NOT NULL, " +
                            "goalValue REAL NOT NULL, " +
                            "currentValue REAL NOT NULL, " +
                            "annotation TEXT NOT NULL, " +
                            "unitsId TEXT, " +
                            "recommendation TEXT, " +
                            "rangeMin REAL NOT NULL, " +
                            "rangeMax REAL NOT NULL, " +
                            "rangeIncrement REAL NOT NULL, " +
                            "goalLabel TEXT, " +
                            "dataFormatName TEXT, " +
                            "PRIMARY KEY(id))"
                    )
                    // SELECT * copies columns by position, so the old widget table must have these
                    // 16 columns in this order. A column count mismatch, or an old NULL in a
                    // column that is now NOT NULL, makes this insert fail and the migration throw.
                    database.execSQL(
                        "INSERT INTO widget_tmp (id, widgetType, dataFormatId, metricId, " +
                            "icon, startValue, goalValue, currentValue, annotation, unitsId, recommendation, rangeMin, rangeMax, rangeIncrement, " +
                            "goalLabel, dataFormatName) SELECT * FROM widget"
                    )
                    // The old table is dropped before the rename because renaming to a name that
                    // is still in use fails.
                    database.execSQL("DROP TABLE widget")
                    database.execSQL("ALTER TABLE widget_tmp RENAME TO widget")
                }
            },
            object : Migration(2, 3) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    // activityStartTimestamp is the key, so there is one row per start time; the
                    // end time and steps may be null.
                    database.execSQL("CREATE TABLE IF NOT EXISTS user_steps (" +
                            "activityStartTimestamp INTEGER NOT NULL, " +
                            "activityEndTimestamp INTEGER, " +
                            "steps REAL, " +
                            "PRIMARY KEY(activityStartTimestamp))")
                }
            }
    )
}
