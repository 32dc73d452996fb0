/*
 * Each value is an RxJava Function that reduces one response model to the list it holds, for use
 * as a map step on a stream of those responses.
 */
package app.challenge.actions

import com.lorriro.rest.model.goals.PotentialTarget
import com.lorriro.rest.model.goals.WidgetCategoryIndex
import com.lorriro.rest.model.onboarding.Focus
import com.lorriro.rest.model.onboarding.GetFocusOptionsResponse
import com.lorriro.rest.model.trackers.GetTrackersResponse
import com.lorriro.rest.model.trackers.Tracker
import io.reactivex.functions.Function

/**
 * Take the list out of the server's list answers.
 */
object BodyUnwrappers {
    @JvmField val trackers = Function<GetTrackersResponse, List<Tracker>> { it.trackers }
    /**
     * The focus options answer keeps its list under results.
     */
    @JvmField val focusAreas = Function<GetFocusOptionsResponse, List<Focus>> { it.results }
    /**
     * The widget category index keeps its targets under questionList.
     */
    @JvmField val potentialTargets = Function<WidgetCategoryIndex, List<PotentialTarget>> { it.questionList }
}
