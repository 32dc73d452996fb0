/*
 * Room database base class that exposes the DAOs for widgets and device step sensor readings.
 */
package com.lorriro.storage

import androidx.room.RoomDatabase
import app.storage.DeviceStepSensorDao
import app.storage.WidgetDao

public abstract class AppDatabase : RoomDatabase() {
    abstract fun widgetDao(): WidgetDao
    abstract fun sensorDataDao(): DeviceStepSensorDao
}
