/*
 * Handles values from an RxJava stream for the competition wall view, with the branch fixed by the
 * type passed at construction. Type 0 expects a countdown value and sends its days, hours and
 * minutes to showStats. Every other type expects a Throwable, logs an error message and passes the
 * Throwable, wrapped in a ResponseException, to showError.
 */
package app.competition3;

import timber.log.Timber;

import app.challenge2.CountdownTicker;

import com.lorriro.rest.ResponseException;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

public final class CommentViewConsumer implements Consumer {

    /**
     * Chosen once in the constructor; 0 selects the countdown branch and any other value an error
     * branch.
     */
    public final int type;

    public final CompetitionWallPresenter.View view;

    @Override
    public final void accept(Object o) {
        switch (type) {
            case 0: {
                CompetitionWallPresenter.View view          = this.view;
                CountdownTicker.HoursDaysMinutes remainingTime = (CountdownTicker.HoursDaysMinutes) o;
                Intrinsics.checkNotNullParameter(view, "$view");
                // The three parts are narrowed with an int cast and passed in the days, hours,
                // minutes order that showStats takes.
                view.showStats(
                        (int)
                                (remainingTime.getDays()),
                        (int)
                                (remainingTime.getHours()),
                        (int)
                                (remainingTime.getMinutes()));
                return;
            }
            // Case 1 and the default branch differ only in the logged text.
            case 1: {
                CompetitionWallPresenter.View view2 = this.view;
                Throwable throwable                 = (Throwable) o;
                Intrinsics.checkNotNullParameter(view2, "$view");
                Timber.e("Error Showing Time");

                view2.showError(new ResponseException(throwable));
                return;
            }
            default: {
                CompetitionWallPresenter.View view3 = this.view;
                Throwable throwable                 = (Throwable) o;
                Intrinsics.checkNotNullParameter(view3, "$view");
                Timber.e("Error opening create Comment Screen");
                view3.showError(new ResponseException(throwable));
                return;
            }
        }
    }

    public CommentViewConsumer(CompetitionWallPresenter.View view2, int i) {
        this.type = i;
        this.view = view2;
    }
}
