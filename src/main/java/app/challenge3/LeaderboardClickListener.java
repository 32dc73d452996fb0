/*
 * Turns each click into an event on a PublishSubject by emitting a new Object, so subscribers
 * learn only that a click happened. Both index values do the same thing and differ only in the
 * name used in the null check.
 */
package app.challenge3;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import com.lorriro.feature.newchallenge.SmallLeaderboardFragment;
import io.reactivex.subjects.PublishSubject;

public final class LeaderboardClickListener implements View.OnClickListener {
    public final int index;
    public final PublishSubject subject;

    public LeaderboardClickListener(PublishSubject publishSubject, int i) {
        this.index = i;
        this.subject = publishSubject;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        PublishSubject publishSubject = this.subject;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(publishSubject, "$selectedSubject");
                // A new Object on each click keeps every emission unequal to the one before it.
                publishSubject.onNext(new Object());
                return;
            default:
                Intrinsics.checkNotNullParameter(publishSubject, "$publishSubject");
                publishSubject.onNext(new Object());
                return;
        }
    }
}
