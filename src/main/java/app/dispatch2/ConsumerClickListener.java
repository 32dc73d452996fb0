/*
 * Adapts an RxJava Consumer to an Android click listener, so each click hands the clicked View to
 * the stored consumer. The kind field picks a switch branch, but every branch, the default
 * included, ends in the same accept(view) call, so any kind value gives the same behaviour.
 * Checked exceptions from accept are rethrown wrapped in a RuntimeException.
 */
package app.dispatch2;

import android.view.View;

import io.reactivex.functions.Consumer;
import leaderboard.TeamViewHolder;

public final class ConsumerClickListener implements View.OnClickListener {
    /**
     * Receives the clicked View on every click, whatever the kind.
     */
    public final Consumer consumer;
	// Selects which of the original click handlers this instance stands for.
	public final int kind;

    public ConsumerClickListener(Consumer consumer, int kind) {
	    this.kind = kind;
	    this.consumer = consumer;
    }

    /**
     * Runs on each click of the view this listener is set on. The try block covers the whole
     * switch, so a failure in any branch is wrapped the same way.
     */
    @Override public final void onClick(View view) {
	    try {
	    switch ( kind ) {
		    case 0 : {
				                                                                              Consumer consumer = this.consumer;

				consumer.accept(view);
	                                                                              }
		             break;
		    case 1 : {
				                                                                              Consumer consumer = this.consumer;
				                                                                              int none = RetryViewHolder.NONE;

				consumer.accept(view);
	                                                                              }
		             break;
		    case 2 : {
				                                                                              Consumer consumer = this.consumer;

				consumer.accept(view);
	                                                                              }
		             break;
		    case 3 : {
				                                                                              Consumer consumer = this.consumer;
				                                                                              int viewType = TeamViewHolder.VIEW_TYPE;

				consumer.accept(view);
	                                                                              }
		             break;
		    default : {
				                                                                              Consumer consumer = this.consumer;

				consumer.accept(view);
	                                                                              }
		             break;
	    }
	    } catch (Exception e) {
		    // RxJava's Consumer.accept declares Exception, which onClick cannot throw, so it is
		    // rethrown unchecked with the original kept as the cause.
		    throw new RuntimeException(e);
	    }
    }
}
