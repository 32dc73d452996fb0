/*
 * Room access to the user_steps table. It can read all samples, upsert in bulk or one at a time,
 * and delete everything or one sample by start timestamp. The bulk calls suspend; the
 * single-sample calls block the caller.
 */
package app.storage

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.lorriro.storage.model.DeviceStepCounterSensorData

@Dao
interface DeviceStepSensorDao {

    @Query("SELECT * FROM user_steps")
    suspend fun getAll(): List<DeviceStepCounterSensorData>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(samples: Array<DeviceStepCounterSensorData>)

    /**
     * INSERT OR REPLACE works on the start-timestamp key, so a sample with an existing start time
     * overwrites that row's end time and step count.
     */
    @Query("INSERT OR REPLACE INTO user_steps(activityStartTimestamp, activityEndTimestamp, steps) VALUES (:startTimestamp, :endTimestamp, :steps)")
    fun insertSample(startTimestamp: Long, endTimestamp: Long, steps: Float)

    @Query("DELETE FROM user_steps")
    suspend fun deleteAll()

    @Query("DELETE FROM user_steps WHERE activityStartTimestamp = :startTimestamp")
    fun deleteSample(startTimestamp: Long)
}
