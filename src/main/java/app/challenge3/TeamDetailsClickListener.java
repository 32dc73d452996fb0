package app.challenge3;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.lorriro.feature.newchallenge.TeamDetailsFragment;

/**
 * Forwards a click on the team details screen to the fragment's refreshSubject. Each click emits a
 * new Object, so subscribers get one event per click and should not read the value.
 */
public final class TeamDetailsClickListener implements View.OnClickListener {
    public final int kind;

    public final TeamDetailsFragment fragment;

    public TeamDetailsClickListener(
            TeamDetailsFragment teamDetailsFragment,
            int i) {
        this.kind = i;
        this.fragment = teamDetailsFragment;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                TeamDetailsFragment this$0 = this.fragment;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.getRefreshSubject().onNext(new Object());
                return;
            default:
                TeamDetailsFragment fragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                fragment2.getRefreshSubject().onNext(new Object());
                return;
        }
    }
}
