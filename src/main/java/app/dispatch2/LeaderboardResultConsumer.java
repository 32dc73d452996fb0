/*
 * Runs one of thirteen leaderboard presenter callbacks as an RxJava Consumer, picked by the kind
 * given at construction. Kinds 0, 1, 5, 6, 9 and 10 only set an empty, paging, refreshing, error
 * or loading flag on the presenter's view. Kinds 2, 7 and 11 pass a LeaderBoards result to
 * onBoardsLoaded. Kinds 3 and 8 and the default log a Throwable, and kind 4 turns a RetryLoad into
 * a page request. The emitted object is cast according to kind, so an instance must receive only
 * the type its kind expects or a ClassCastException follows.
 */
package app.dispatch2;

import io.reactivex.functions.Consumer;
import com.lorriro.feature.challenge.detail.leaderboard.LeaderboardPresenter;
import com.lorriro.feature.challenge.detail.leaderboard.RetryLoad;
import com.lorriro.rest.model.challenges.LeaderBoards;
import logging.Logger;
import app.mvp.BasePresenter;

public final class LeaderboardResultConsumer implements Consumer {
    /**
     * Shared by every branch. Its view, loadedPages, page fields and session are read at each
     * accept call and are not cached here.
     */
    public final LeaderboardPresenter presenter;
	// Selects which presenter callback this consumer runs.
	public final int kind;

    public LeaderboardResultConsumer(LeaderboardPresenter presenter, int kind) {
	    this.kind = kind;
	    this.presenter = presenter;
    }

    @Override public final void accept(Object o) {
	    // Any kind outside 0 to 11 falls to the default branch, which treats the emitted value as
	    // a Throwable.
	    switch ( kind ) {
		    case 0  : {
					                                                                              // The flag-only kinds ignore the emitted value. They
					                                                                              // read the view through BasePresenter and cast it to
					                                                                              // LeaderboardPresenter.View, and they skip the call
					                                                                              // when no view is set.
					                                                                              BasePresenter presenter = this.presenter;

					LeaderboardPresenter.View view = (LeaderboardPresenter.View) presenter.view;
					if ( view != null ) {
						view.setEmptyState(true);
					}
	                                                                              }
		             break;
		    case 1  : {
					                                                                              BasePresenter presenter = this.presenter;

					LeaderboardPresenter.View view = (LeaderboardPresenter.View) presenter.view;
					if ( view != null ) {
						view.setNextPageLoading(false);
					}
	                                                                              }
		             break;
		    case 2  : {
					                                                                              LeaderboardPresenter presenter = this.presenter;
					                                                                              // The empty state is cleared on the view before the
					                                                                              // boards are handed to the presenter, so the view
					                                                                              // already has that flag off when onBoardsLoaded
					                                                                              // runs.
					                                                                              LeaderBoards boards = (LeaderBoards)o;

					LeaderboardPresenter.View view = presenter.view;
					if ( view != null ) {
						view.setEmptyState(false);
					}

					presenter.onBoardsLoaded(boards);
	                                                                              }
		             break;
		    case 3  : {
					                                                                              LeaderboardPresenter presenter = this.presenter;
					                                                                              Throwable throwable = (Throwable)o;

					// After logging, the page held in previousPage is dropped from loadedPages, so
					// the presenter no longer counts that page as loaded.
					Logger.e(throwable, "Error getting previous leader board");
					presenter.loadedPages.remove(presenter.previousPage);

					LeaderboardPresenter.View view = presenter.view;
					if ( view != null ) {
						view.setNextPageLoading(true);
					}
	                                                                              }
		             break;
		    case 4  : {
					                                                                              LeaderboardPresenter presenter = this.presenter;
					                                                                              // Only TOP and BOTTOM start a load. TOP requests the
					                                                                              // previous page and BOTTOM the next one, while any
					                                                                              // other value, null included, does nothing.
					                                                                              RetryLoad load = (RetryLoad)o;

					if ( load == RetryLoad.TOP ) {
						presenter.loadPreviousPage();
					} else if ( load == RetryLoad.BOTTOM ) {
						presenter.loadNextPage();
					}
	                                                                              }
		             break;
		    case 5  : {
					                                                                              BasePresenter presenter = this.presenter;

					LeaderboardPresenter.View view = (LeaderboardPresenter.View) presenter.view;
					if ( view != null ) {
						view.setRefreshing(true);
					}
	                                                                              }
		             break;
		    case 6  : {
					                                                                              BasePresenter presenter = this.presenter;

					LeaderboardPresenter.View view = (LeaderboardPresenter.View) presenter.view;
					if ( view != null ) {
						view.setPreviousPageLoading(false);
					}
	                                                                              }
		             break;
		    case 7  : {
					                                                                              LeaderboardPresenter presenter = this.presenter;
					                                                                              // Follows the same steps as kind 2, but it ends the
					                                                                              // refresh indicator instead of clearing the empty
					                                                                              // state before delivering the boards.
					                                                                              LeaderBoards boards = (LeaderBoards)o;

					LeaderboardPresenter.View view = presenter.view;
					if ( view != null ) {
						view.setRefreshing(false);
					}

					presenter.onBoardsLoaded(boards);
	                                                                              }
		             break;
		    case 8  : {
					                                                                              LeaderboardPresenter presenter = this.presenter;
					                                                                              Throwable throwable = (Throwable)o;

					// Follows the same steps as kind 3 for the other page: nextPage is removed
					// from loadedPages, and then the view's previous-page flag is set.
					Logger.e(throwable, "Error getting next leader board");
					presenter.loadedPages.remove(presenter.nextPage);

					LeaderboardPresenter.View view = presenter.view;
					if ( view != null ) {
						view.setPreviousPageLoading(true);
					}
	                                                                              }
		             break;
		    case 9  : {
					                                                                              BasePresenter presenter = this.presenter;

					LeaderboardPresenter.View view = (LeaderboardPresenter.View) presenter.view;
					if ( view != null ) {
						view.setError(false);
					}
	                                                                              }
		             break;
		    case 10 : {
					                                                                              BasePresenter presenter = this.presenter;

					LeaderboardPresenter.View view = (LeaderboardPresenter.View) presenter.view;
					if ( view != null ) {
						view.setLoading(true);
					}
	                                                                              }
		             break;
		    case 11 : {
					                                                                              LeaderboardPresenter presenter = this.presenter;
					                                                                              LeaderBoards boards = (LeaderBoards)o;

					// The boards are delivered first. The view then gets the competition id, which
					// is read from the session at that moment.
					presenter.onBoardsLoaded(boards);

					LeaderboardPresenter.View view = presenter.view;
					if ( view != null ) {
						view.setCompetitionId(presenter.session.getCompetitionId());
					}
	                                                                              }
		             break;
		    default : {
					                                                                              BasePresenter presenter = this.presenter;
					                                                                              Throwable throwable = (Throwable)o;

					// After logging, the loading indicator is hidden and the error state is shown.
					// The view is read again before the second call, so each call is skipped on
					// its own if no view is set.
					Logger.e(throwable, "Error getting initial leader board");

					LeaderboardPresenter.View view = (LeaderboardPresenter.View) presenter.view;
					if ( view != null ) {
						view.setLoading(false);
					}

					view = (LeaderboardPresenter.View) presenter.view;
					if ( view != null ) {
						view.setError(true);
					}
	                                                                              }
		             break;
	    }
    }
}
