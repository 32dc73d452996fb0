/*
 * Declares a presenter that holds an IO scheduler and a main-thread scheduler, and the view
 * contract it drives: a competition, a score with expected score text, a date period and progress
 * text.
 */
package app.competition2

import app.mvp.BasePresenter
import com.lorriro.rest.model.challenges.Competition
import com.lorriro.rest.model.challenges.Score
import io.reactivex.Observable as k_2
import io.reactivex.Scheduler as p_2
import org.threeten.bp.ZonedDateTime

class CompetitionPresenter(val ioScheduler: p_2,
                           val mainScheduler: p_2) : BasePresenter<CompetitionPresenter.CompetitionView>() {

    interface CompetitionView {
        fun showCompetition(competition: Competition)

        fun showScore(score: Score, expectedScore: String)

        fun showPeriod(start: ZonedDateTime, end: ZonedDateTime)

        fun setProgressText(progressText: String)

        /**
         * All view events arrive on one stream typed Any, so the receiver has to tell the kinds of
         * event apart.
         */
        fun events(): k_2<Any>
    }
}
