/*
 * Consumer that acts on a competition view, with the kind given to the constructor choosing the
 * reaction. Kind 0 treats the value as an Integer, kind 1 and any kind outside 0 to 4 treat it as
 * a Throwable, and kinds 2 to 4 ignore it.
 */
package app.challenge2;
import io.reactivex.functions.Consumer;

import timber.log.Timber;

public final class ResultConsumer implements Consumer {

    public final ChallengeCompetitionPresenter.CompetitionView view;
    public final int kind;

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0:
                // The snackbar appears only when the count is exactly 0.
                if ((Integer) o == 0) view.showNoTrackerSnackBar();
                break;
            case 1: {
                Throwable error = (Throwable) o;
                Timber.e(error, "Error leaving challenge");
                String message = error.getMessage();
                // A null error message becomes an empty string, so showError never receives null.
                view.showError(message == null ? "" : message);
                break;
            }
            case 2:
                view.showDeleteDialog();
                break;
            case 3:
                view.setLoading(false);
                break;
            case 4:
                view.setLoading(false);
                break;
            default: {
                Throwable error = (Throwable) o;
                Timber.e(error, "Error retrieving challenge");
                view.setJoinEnabled(true);
                break;
            }
        }
    }

    public ResultConsumer(ChallengeCompetitionPresenter.CompetitionView view, int kind) {
        this.kind = kind;
        this.view = view;
    }
}
