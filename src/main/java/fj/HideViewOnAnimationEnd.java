/*
 * Animator listener that hides the given view once its animation ends.
 */
package fj;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.urbanairship.iam.html.HtmlActivity;

public class HideViewOnAnimationEnd extends AnimatorListenerAdapter {
    public final View view;

    public HideViewOnAnimationEnd(HtmlActivity htmlActivity, View view) {
        this.view = view;
    }

    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
    public void onAnimationEnd(Animator animator) {
        // 8 is View.GONE, so the hidden view also stops taking layout space.
        this.view.setVisibility(8);
    }
}
