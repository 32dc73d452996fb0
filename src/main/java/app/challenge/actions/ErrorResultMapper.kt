package app.challenge.actions

import com.lorriro.rest.model.datapoints.upsert.UpsertRequest
import io.reactivex.functions.Function

/**
 * The Samsung Health sync's data points, read one list per data type, as one list to upload.
 */
object ErrorResultMapper : Function<List<List<UpsertRequest>>, List<UpsertRequest>> {
    override fun apply(perDataType: List<List<UpsertRequest>>): List<UpsertRequest> = perDataType.flatten()
}
