/*
 * Applies a precomputed DiffUtil result to the assessments fragment's pager adapter. run swaps the
 * adapter's question list for the stored one and then dispatches the diff through an
 * AdapterListUpdateCallback, so the adapter gets item-level insert, remove, move and change
 * notifications instead of a full refresh.
 */
package app.db;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

import com.lorriro.ui.assessments.AssessmentsFragment;

import java.util.List;

/**
 * Runs a deferred list update. Kind 1, set by the only constructor here, applies a diff to the
 * assessments pager.
 */
public final class ListUpdateRunnable
implements Runnable {
    /**
     * Always 1 from the constructor. run never reads it.
     */
    public final int kind;
    public final List questions;
    public final Object target;
    /**
     * Held as Object and cast back to DiffUtil.DiffResult in run.
     */
    public final Object diffResult;

    public ListUpdateRunnable(AssessmentsFragment assessmentsFragment, List list, DiffUtil.DiffResult diffResult) {
        this.kind = 1;
        this.target = assessmentsFragment;
        this.questions = list;
        this.diffResult = diffResult;
    }

    @Override
    public final void run() {
        AssessmentsFragment assessmentsFragment = (AssessmentsFragment)this.target;
        List list = this.questions;
        DiffUtil.DiffResult diffResult = (DiffUtil.DiffResult)this.diffResult;
        Intrinsics.checkNotNullParameter(assessmentsFragment, "this$0");
        Intrinsics.checkNotNullParameter(list, "$questions");
        Intrinsics.checkNotNullParameter(diffResult, "$diffResult");
        AssessmentsFragment.PagerAdapter pagerAdapter = assessmentsFragment.pagerAdapter;
        if (pagerAdapter == null) {
            // Fails with an uninitialized-property exception if the fragment has no adapter yet,
            // so this must only be posted after the adapter is assigned.
            Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
            throw null;
        }
        // Set before dispatching, so that any rebinding triggered by the notifications reads the
        // new questions.
        pagerAdapter.questions = list;
        if (pagerAdapter != null) {
            AdapterListUpdateCallback adapterListUpdateCallback = new AdapterListUpdateCallback(pagerAdapter);
            diffResult.dispatchUpdatesTo(adapterListUpdateCallback);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("pagerAdapter");
        throw null;
    }
}
