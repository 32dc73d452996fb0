/*
 * Click listener for a ChallengeFragment that pushes a new Object into one of its click streams on
 * each click. Kind 1 feeds leaveClicks, while kind 0 and any other value feed viewTrackersClicks;
 * kind and fragment are fixed at construction.
 */
package app.challenge2;

import android.view.View;

import com.lorriro.feature.challenge.detail.ChallengeFragment;

public final class ChallengeClickListener implements View.OnClickListener {

    public final ChallengeFragment fragment;
    public final int kind;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                fragment.viewTrackersClicks.onNext(new Object());
                break;
            case 1:
                fragment.leaveClicks.onNext(new Object());
                break;
            default:
                fragment.viewTrackersClicks.onNext(new Object());
                break;
        }
    }

    public ChallengeClickListener(ChallengeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }
}
