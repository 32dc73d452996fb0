/*
 * Room access to the widget table: reads return RxJava Singles, while writes run on the caller's
 * thread. Both insert methods replace any row that has the same id.
 */
package app.storage

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.lorriro.storage.model.Widget
import io.reactivex.Single

@Dao
interface WidgetDao {

    @Query("SELECT * FROM widget")
    fun getAll(): Single<List<Widget>>

    /**
     * When no row matches, the Single fails with an error instead of emitting a value.
     */
    @Query("SELECT * FROM widget WHERE id = :id")
    fun getById(id: String?): Single<Widget>

    /**
     * REPLACE deletes the row with the same id and inserts the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(widgets: List<Widget?>?)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(widget: Widget?)

    @Update
    fun update(widget: Widget?)

    @Delete
    fun delete(widget: Widget?)

    @Query("DELETE FROM widget")
    fun deleteAll()
}
