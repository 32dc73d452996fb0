/*
 * Holds references to a bound layout's views in seven untyped slots, root plus first through
 * sixth, along with a variant number that records which of fourteen constructors filled them. Each
 * constructor assigns its arguments to the fields with the same names, so what a slot holds
 * depends on the variant. The static bind method looks up six child views by ID under a
 * RelativeLayout. If one is absent, it throws with that view's resource name; otherwise it builds
 * a variant-4 instance. The typed root getters only cast root, so the caller must know which
 * layout type it holds.
 */
package app.layouts;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.allianz.wellness.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lorriro.feature.challenge.detail.teamvs.ChallengeCompetitionView;
import com.lorriro.feature.challenge.list.enddate.ChallengeStartEndDateTextView;
import com.lorriro.feature.newchallenge.post.PostView;
import androidx.viewbinding.ViewBindings;
import com.lorriro.ui.views.height.BuddyHeightView;
import com.lorriro.ui.views.user.AvatarView;

public final class BuddyHeightBinding {
  /**
   * Every branch performs the same cast, so variant never changes the result, and a root of
   * another type makes the cast throw ClassCastException. Variants 0, 1, 4 and 5 take a
   * RelativeLayout root, and bind always produces variant 4.
   */
  public RelativeLayout getRelativeRoot() {
    switch (variant) { case 0: return (RelativeLayout)root; case 4: return (RelativeLayout)root; default: return (RelativeLayout)root; }
  }

  /**
   * As with getRelativeRoot, the switch does not affect the outcome. Variants 2, 7, 9, 10, 11 and
   * 12 pass a ConstraintLayout root; a RelativeLayout, CoordinatorLayout or CardView root fails
   * the cast.
   */
  public ConstraintLayout getConstraintRoot() {
    switch (variant) { case 7: return (ConstraintLayout)root; case 9: return (ConstraintLayout)root; case 10: return (ConstraintLayout)root; default: return (ConstraintLayout)root; }
  }

  /**
   * The cast succeeds for variants 3 and 6, whose constructors take a CoordinatorLayout root.
   * RelativeLayout, ConstraintLayout and CardView roots throw ClassCastException.
   */
  public CoordinatorLayout getRoot() {
    switch (variant) { case 3: return (CoordinatorLayout)root; default: return (CoordinatorLayout)root; }
  }

  // Identifies which layout the constructor used bound.
  public final int variant;
  /**
   * The top-level view passed to the constructor, stored as Object. Its declared type depends on
   * the variant: RelativeLayout, ConstraintLayout, CoordinatorLayout, CardView or
   * ChallengeCompetitionView.
   */
  public final Object root;
  /**
   * The slots below hold different widget types per variant. For example, second is a TextView in
   * variant 0 but an ImageView in variant 1, so code reading them must cast according to variant.
   */
  public final Object second;
  public final Object third;
  public final Object fourth;
  public final Object fifth;
  public final Object sixth;
  public final Object first;

  public BuddyHeightBinding(
      @NonNull RelativeLayout root,
      @NonNull RelativeLayout first,
      @NonNull TextView second,
      @NonNull LinearLayout third,
      @NonNull RelativeLayout fourth,
      @NonNull TextView fifth,
      @NonNull FrameLayout sixth
  ) {
    this.variant = 0;
    this.root = root;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.fifth = fifth;
    this.sixth = sixth;
  }

  /**
   * Variant 1 lists third before root, but assignment is by name. A positional caller must
   * therefore pass the LinearLayout first and the root RelativeLayout second.
   */
  public BuddyHeightBinding(
      @NonNull LinearLayout third,
      @NonNull RelativeLayout root,
      @NonNull RelativeLayout first,
      @NonNull RelativeLayout fourth,
      @NonNull ImageView second,
      @NonNull ImageView fifth,
      @NonNull ImageView sixth
  ) {
    this.variant = 1;
    this.third = third;
    this.root = root;
    this.first = first;
    this.fourth = fourth;
    this.second = second;
    this.fifth = fifth;
    this.sixth = sixth;
  }

  public BuddyHeightBinding(
      @NonNull ConstraintLayout root,
      @NonNull ConstraintLayout first,
      @NonNull Button fourth,
      @NonNull LinearLayout third,
      @NonNull TextView second,
      @NonNull ProgressBar fifth,
      @NonNull ImageView sixth
  ) {
    this.variant = 2;
    this.root = root;
    this.first = first;
    this.fourth = fourth;
    this.third = third;
    this.second = second;
    this.fifth = fifth;
    this.sixth = sixth;
  }

  /**
   * Variant 3 stores the Toolbar in third and the inner CoordinatorLayout in second, so the slot
   * numbering does not follow the parameter order.
   */
  public BuddyHeightBinding(
      @NonNull CoordinatorLayout root,
      @NonNull AppBarLayout first,
      @NonNull CollapsingToolbarLayout fourth,
      @NonNull CoordinatorLayout second,
      @NonNull SwipeRefreshLayout fifth,
      @NonNull Toolbar third,
      @NonNull RecyclerView sixth
  ) {
    this.variant = 3;
    this.root = root;
    this.first = first;
    this.fourth = fourth;
    this.second = second;
    this.fifth = fifth;
    this.third = third;
    this.sixth = sixth;
  }

  /**
   * Variant 4 is the one bind builds. The sixth positional argument lands in the third parameter.
   * With bind's arguments, first holds decrease_cm, second height_text, third increase_cm, fourth
   * height_view, fifth height_view_slider and sixth spacing_bottom.
   */
  public BuddyHeightBinding(
      @NonNull RelativeLayout root,
      @NonNull ImageView first,
      @NonNull TextView second,
      @NonNull BuddyHeightView fourth,
      @NonNull ImageView fifth,
      @NonNull ImageView third,
      @NonNull View sixth
  ) {
    this.variant = 4;
    this.root = root;
    this.first = first;
    this.second = second;
    this.fourth = fourth;
    this.fifth = fifth;
    this.third = third;
    this.sixth = sixth;
  }

  public BuddyHeightBinding(
      @NonNull RelativeLayout root,
      @NonNull View first,
      @NonNull TextView second,
      @NonNull TextView fifth,
      @NonNull TextView fourth,
      @NonNull RecyclerView third,
      @NonNull ImageView sixth
  ) {
    this.variant = 5;
    this.root = root;
    this.first = first;
    this.second = second;
    this.fifth = fifth;
    this.fourth = fourth;
    this.third = third;
    this.sixth = sixth;
  }

  /**
   * Variant 6 takes the FrameLayout as its second parameter but stores it in sixth, and the last
   * parameter, a TextView, goes into second.
   */
  public BuddyHeightBinding(
      @NonNull CoordinatorLayout root,
      @NonNull FrameLayout sixth,
      @NonNull RecyclerView first,
      @NonNull PostView fourth,
      @NonNull CoordinatorLayout fifth,
      @NonNull NestedScrollView third,
      @NonNull TextView second
  ) {
    this.variant = 6;
    this.root = root;
    this.sixth = sixth;
    this.first = first;
    this.fourth = fourth;
    this.fifth = fifth;
    this.third = third;
    this.second = second;
  }

  /**
   * Variant 7 takes third as its second parameter, so the LinearLayout goes to third and the
   * ImageView after it to first.
   */
  public BuddyHeightBinding(
      @NonNull ConstraintLayout root,
      @NonNull LinearLayout third,
      @NonNull ImageView first,
      @NonNull ProgressBar fourth,
      @NonNull RecyclerView fifth,
      @NonNull View sixth,
      @NonNull TextView second
  ) {
    this.variant = 7;
    this.root = root;
    this.third = third;
    this.first = first;
    this.fourth = fourth;
    this.fifth = fifth;
    this.sixth = sixth;
    this.second = second;
  }

  public BuddyHeightBinding(
      @NonNull CardView root,
      @NonNull ConstraintLayout first,
      @NonNull TextView second,
      @NonNull Guideline fourth,
      @NonNull Button third,
      @NonNull Button sixth,
      @NonNull TextView fifth
  ) {
    this.variant = 8;
    this.root = root;
    this.first = first;
    this.second = second;
    this.fourth = fourth;
    this.third = third;
    this.sixth = sixth;
    this.fifth = fifth;
  }

  public BuddyHeightBinding(
      @NonNull ConstraintLayout root,
      @NonNull ConstraintLayout first,
      @NonNull AvatarView fourth,
      @NonNull TextView second,
      @NonNull TextView fifth,
      @NonNull TextView third,
      @NonNull TextView sixth
  ) {
    this.variant = 9;
    this.root = root;
    this.first = first;
    this.fourth = fourth;
    this.second = second;
    this.fifth = fifth;
    this.third = third;
    this.sixth = sixth;
  }

  public BuddyHeightBinding(
      @NonNull ConstraintLayout root,
      @NonNull TextView second,
      @NonNull TextView fifth,
      @NonNull AvatarView first,
      @NonNull TextView fourth,
      @NonNull TextView third,
      @NonNull TextView sixth
  ) {
    this.variant = 10;
    this.root = root;
    this.second = second;
    this.fifth = fifth;
    this.first = first;
    this.fourth = fourth;
    this.third = third;
    this.sixth = sixth;
  }

  public BuddyHeightBinding(
      @NonNull ConstraintLayout root,
      @NonNull SeekBar first,
      @NonNull View fourth,
      @NonNull TextView second,
      @NonNull TextView fifth,
      @NonNull View third,
      @NonNull TextView sixth
  ) {
    this.variant = 11;
    this.root = root;
    this.first = first;
    this.fourth = fourth;
    this.second = second;
    this.fifth = fifth;
    this.third = third;
    this.sixth = sixth;
  }

  public BuddyHeightBinding(
      @NonNull ConstraintLayout root,
      @NonNull Guideline first,
      @NonNull CardView fourth,
      @NonNull CardView second,
      @NonNull ImageView fifth,
      @NonNull ImageView third,
      @NonNull ImageView sixth
  ) {
    this.variant = 12;
    this.root = root;
    this.first = first;
    this.fourth = fourth;
    this.second = second;
    this.fifth = fifth;
    this.third = third;
    this.sixth = sixth;
  }

  /**
   * Variant 13 declares both root and fourth as ChallengeCompetitionView and first as
   * ChallengeStartEndDateTextView.
   */
  public BuddyHeightBinding(
      @NonNull ChallengeCompetitionView root,
      @NonNull ChallengeStartEndDateTextView first,
      @NonNull TextView second,
      @NonNull ChallengeCompetitionView fourth,
      @NonNull TextView fifth,
      @NonNull TextView third,
      @NonNull TextView sixth
  ) {
    this.variant = 13;
    this.root = root;
    this.first = first;
    this.second = second;
    this.fourth = fourth;
    this.fifth = fifth;
    this.third = third;
    this.sixth = sixth;
  }

  /**
   * Looks up the required children in a fixed order. It sets id before each lookup, so when a
   * lookup returns null and the labeled block is left, id names the view that was missing. Only
   * the first missing view is reported; later ones are not checked.
   */
  public static BuddyHeightBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.decrease_cm;
      ImageView second = ViewBindings.findChildViewById(rootView, R.id.decrease_cm);
      if (second == null) {
        break missingId;
      }
      id = R.id.height_text;
      TextView third = ViewBindings.findChildViewById(rootView, R.id.height_text);
      if (third == null) {
        break missingId;
      }
      id = R.id.height_view;
      BuddyHeightView fourth = ViewBindings.findChildViewById(rootView, R.id.height_view);
      if (fourth == null) {
        break missingId;
      }
      id = R.id.height_view_slider;
      ImageView fifth = ViewBindings.findChildViewById(rootView, R.id.height_view_slider);
      if (fifth == null) {
        break missingId;
      }
      id = R.id.increase_cm;
      ImageView sixth = ViewBindings.findChildViewById(rootView, R.id.increase_cm);
      if (sixth == null) {
        break missingId;
      }
      id = R.id.spacing_bottom;
      View seventh = ViewBindings.findChildViewById(rootView, R.id.spacing_bottom);
      if (seventh == null) {
        break missingId;
      }
      // The cast throws ClassCastException if rootView is not a RelativeLayout. No overload other
      // than the variant-4 constructor accepts these seven argument types, so the resulting slot
      // layout is the one traced on that constructor.
      return new BuddyHeightBinding((RelativeLayout) rootView, second, third, fourth, fifth, sixth, seventh);
    }
    // getResourceName turns the numeric ID into its resource name for the message, and the missing
    // view is reported by throwing NullPointerException rather than by returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
