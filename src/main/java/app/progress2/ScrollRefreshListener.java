/*
 * Keeps pull-to-refresh enabled only while the fragment's scroll view is at the top. On each
 * scroll change, the swipe layout is enabled exactly when scrollY is 0. If the swipe layout is
 * missing nothing happens, and if the scroll view is missing refreshing is disabled.
 */
package app.progress2;

import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public final class ScrollRefreshListener implements ViewTreeObserver.OnScrollChangedListener {
    public final ProgressFragment fragment;

    @Override
    public final void onScrollChanged() {
        ProgressFragment fragment = this.fragment;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
        SwipeRefreshLayout swipeRefreshLayout = fragment.swipeRefresh;
        if (swipeRefreshLayout != null) {
            FrameLayout frameLayout = fragment.scrollView;
            swipeRefreshLayout.setEnabled(frameLayout != null && frameLayout.getScrollY() == 0);
        }
    }

    public ScrollRefreshListener(ProgressFragment progressFragment) {
        this.fragment = progressFragment;
    }
}
