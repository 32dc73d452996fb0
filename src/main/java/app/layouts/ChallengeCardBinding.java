/*
 * Holds references to a bound layout's views in nine untyped slots, root plus first through
 * eighth, along with a variant number that names which of seventeen constructors filled them.
 * Constructors assign arguments to fields by parameter name, so both the type in each slot and its
 * position in the parameter list vary by variant. The static bind method expects rootView to be an
 * AppBarLayout and looks up seven children by ID. It throws with the resource name of the first
 * absent one, and otherwise builds a variant-1 instance. getRoot returns root only when it is a
 * CoordinatorLayout.
 */
package app.layouts;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.allianz.wellness.R;
import com.allianz.wellness.databinding.ToolbarBinding;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;
import androidx.viewbinding.ViewBindings;
import com.lorriro.ui.views.ViewSelectedIndicator;
import com.lorriro.ui.views.viewpager.CustomDurationViewPager;
import com.lorriro.ui.views.widgets.bubbleseekbar.BubbleDiscreteSeekbar;

public final class ChallengeCardBinding {
  public CoordinatorLayout getRoot() {
    // Every branch performs the same cast, so variant never changes the result. Only variants 0,
    // 8, 11 and 15 pass a CoordinatorLayout as root, and other declared root types yield null
    // here. For variant 16, whose root is any View, the outcome depends on the
    // runtime class.
    if (!(root instanceof CoordinatorLayout)) {
      return null;
    }
    switch (variant) { case 0: return (CoordinatorLayout)root; case 8: return (CoordinatorLayout)root; case 11: return (CoordinatorLayout)root; default: return (CoordinatorLayout)root; }
  }

  // Identifies which layout the constructor used bound.
  public final int variant;
  /**
   * Despite its name, this slot is not always the outer container. Variants 1 and 9 store a
   * TextView here and variant 4 a Button. In instances built by bind, it holds the cardViewLabel
   * view rather than rootView.
   */
  public final Object root;
  /**
   * The slots below carry different widget types per variant. Code reading them must cast
   * according to variant, since a mismatched cast throws ClassCastException.
   */
  public final Object first;
  public final Object second;
  public final Object third;
  public final Object fourth;
  public final Object fifth;
  public final Object sixth;
  public final Object seventh;
  public final Object eighth;

  /**
   * Variant 0 is the one constructor whose parameter order matches the slot numbering exactly,
   * from root through eighth.
   */
  public ChallengeCardBinding(
      @NonNull CoordinatorLayout root,
      @NonNull AppBarLayout first,
      @NonNull LinearLayout second,
      @NonNull EditText third,
      @NonNull TextInputLayout fourth,
      @NonNull EditText fifth,
      @NonNull TextInputLayout sixth,
      @NonNull ScrollView seventh,
      @NonNull Toolbar eighth
  ) {
    this.variant = 0;
    this.root = root;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.fifth = fifth;
    this.sixth = sixth;
    this.seventh = seventh;
    this.eighth = eighth;
  }

  /**
   * Variant 1 is the one bind builds. Positionally, first and third both receive rootView as an
   * AppBarLayout, root gets cardViewLabel and second cardWaveOverlay. Then fifth gets
   * challengeImage, fourth challengeImagePlaceholder, sixth the collapsing toolbar layout, seventh
   * fakeTitle and eighth toolbar.
   */
  public ChallengeCardBinding(
      @NonNull AppBarLayout first,
      @NonNull TextView root,
      @NonNull ImageView second,
      @NonNull AppBarLayout third,
      @NonNull ImageView fifth,
      @NonNull ImageView fourth,
      @NonNull CollapsingToolbarLayout sixth,
      @NonNull TextView seventh,
      @NonNull Toolbar eighth
  ) {
    this.variant = 1;
    this.first = first;
    this.root = root;
    this.second = second;
    this.third = third;
    this.fifth = fifth;
    this.fourth = fourth;
    this.sixth = sixth;
    this.seventh = seventh;
    this.eighth = eighth;
  }

  /**
   * Like variants 1, 3 to 8, 10 to 13 and 15, this parameter list places fifth before fourth. Here
   * the RecyclerView therefore lands in fourth and the TextView before it in fifth. Positional
   * callers must follow the parameter list, not the slot numbering.
   */
  public ChallengeCardBinding(
      @NonNull NestedScrollView root,
      @NonNull TextView first,
      @NonNull CardView second,
      @NonNull TextView third,
      @NonNull TextView fifth,
      @NonNull RecyclerView fourth,
      @NonNull TextView sixth,
      @NonNull CardView seventh,
      @NonNull RecyclerView eighth
  ) {
    this.variant = 2;
    this.root = root;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fifth = fifth;
    this.fourth = fourth;
    this.sixth = sixth;
    this.seventh = seventh;
    this.eighth = eighth;
  }

  /**
   * Variant 3 stores the ProgressBar in fourth and the BubbleDiscreteSeekbar in seventh, with
   * TextViews in second, third, fifth, sixth and eighth.
   */
  public ChallengeCardBinding(
      @NonNull ConstraintLayout root,
      @NonNull ImageView first,
      @NonNull TextView second,
      @NonNull TextView third,
      @NonNull TextView fifth,
      @NonNull ProgressBar fourth,
      @NonNull TextView sixth,
      @NonNull BubbleDiscreteSeekbar seventh,
      @NonNull TextView eighth
  ) {
    this.variant = 3;
    this.root = root;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fifth = fifth;
    this.fourth = fourth;
    this.sixth = sixth;
    this.seventh = seventh;
    this.eighth = eighth;
  }

  /**
   * Variant 4 takes the LinearLayout first and the Button second, but stores the Button in root
   * and the LinearLayout in second.
   */
  public ChallengeCardBinding(
      @NonNull LinearLayout second,
      @NonNull Button root,
      @NonNull ImageView first,
      @NonNull TextView third,
      @NonNull TextView fifth,
      @NonNull TextView fourth,
      @NonNull CardView sixth,
      @NonNull RecyclerView seventh,
      @NonNull TextView eighth
  ) {
    this.variant = 4;
    this.second = second;
    this.root = root;
    this.first = first;
    this.third = third;
    this.fifth = fifth;
    this.fourth = fourth;
    this.sixth = sixth;
    this.seventh = seventh;
    this.eighth = eighth;
  }

  /**
   * Variant 5 stores a Barrier in first and a Guideline in fourth, alongside a nested
   * ConstraintLayout in second.
   */
  public ChallengeCardBinding(
      @NonNull ConstraintLayout root,
      @NonNull Barrier first,
      @NonNull ConstraintLayout second,
      @NonNull ImageButton third,
      @NonNull TextView fifth,
      @NonNull Guideline fourth,
      @NonNull ImageView sixth,
      @NonNull Button seventh,
      @NonNull TextView eighth
  ) {
    this.variant = 5;
    this.root = root;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fifth = fifth;
    this.fourth = fourth;
    this.sixth = sixth;
    this.seventh = seventh;
    this.eighth = eighth;
  }

  /**
   * Variant 6 orders its middle parameters fifth, sixth, fourth, so the seventh parameter, a
   * TextInputLayout, ends up in fourth.
   */
  public ChallengeCardBinding(
      @NonNull FrameLayout root,
      @NonNull ImageView first,
      @NonNull Button second,
      @NonNull TextView third,
      @NonNull TextView fifth,
      @NonNull TextView sixth,
      @NonNull TextInputLayout fourth,
      @NonNull FrameLayout seventh,
      @NonNull TextView eighth
  ) {
    this.variant = 6;
    this.root = root;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fifth = fifth;
    this.sixth = sixth;
    this.fourth = fourth;
    this.seventh = seventh;
    this.eighth = eighth;
  }

  /**
   * Variant 7 takes second before first, so the LinearLayout goes to second and the TextView after
   * it to first.
   */
  public ChallengeCardBinding(
      @NonNull RelativeLayout root,
      @NonNull LinearLayout second,
      @NonNull TextView first,
      @NonNull TextView third,
      @NonNull View fifth,
      @NonNull TextView fourth,
      @NonNull TextView sixth,
      @NonNull RecyclerView seventh,
      @NonNull ImageView eighth
  ) {
    this.variant = 7;
    this.root = root;
    this.second = second;
    this.first = first;
    this.third = third;
    this.fifth = fifth;
    this.fourth = fourth;
    this.sixth = sixth;
    this.seventh = seventh;
    this.eighth = eighth;
  }

  /**
   * Variant 8 fills its slots in the order first, third, fifth, fourth, sixth, second, eighth,
   * seventh. The trailing ViewPager2 is therefore stored in seventh and the Toolbar before it in
   * eighth.
   */
  public ChallengeCardBinding(
      @NonNull CoordinatorLayout root,
      @NonNull AppBarLayout first,
      @NonNull CollapsingToolbarLayout third,
      @NonNull CoordinatorLayout fifth,
      @NonNull Button fourth,
      @NonNull Button sixth,
      @NonNull LinearLayout second,
      @NonNull Toolbar eighth,
      @NonNull ViewPager2 seventh
  ) {
    this.variant = 8;
    this.root = root;
    this.first = first;
    this.third = third;
    this.fifth = fifth;
    this.fourth = fourth;
    this.sixth = sixth;
    this.second = second;
    this.eighth = eighth;
    this.seventh = seventh;
  }

  /**
   * Variant 9 puts the ScrollView parameter in seventh, a TextView in root and a CardView in
   * first. Its three EditTexts go to third, fifth and eighth.
   */
  public ChallengeCardBinding(
      @NonNull ScrollView seventh,
      @NonNull TextView root,
      @NonNull TextInputLayout fourth,
      @NonNull EditText third,
      @NonNull TextInputLayout sixth,
      @NonNull EditText fifth,
      @NonNull CardView first,
      @NonNull TextInputLayout second,
      @NonNull EditText eighth
  ) {
    this.variant = 9;
    this.seventh = seventh;
    this.root = root;
    this.fourth = fourth;
    this.third = third;
    this.sixth = sixth;
    this.fifth = fifth;
    this.first = first;
    this.second = second;
    this.eighth = eighth;
  }

  /**
   * Variant 10 stores the LottieAnimationView in fourth, the CustomDurationViewPager in seventh
   * and the ViewSelectedIndicator in third.
   */
  public ChallengeCardBinding(
      @NonNull RelativeLayout root,
      @NonNull RelativeLayout first,
      @NonNull FrameLayout second,
      @NonNull ViewSelectedIndicator third,
      @NonNull ImageView fifth,
      @NonNull LottieAnimationView fourth,
      @NonNull TextView sixth,
      @NonNull CustomDurationViewPager seventh,
      @NonNull TextView eighth
  ) {
    this.variant = 10;
    this.root = root;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fifth = fifth;
    this.fourth = fourth;
    this.sixth = sixth;
    this.seventh = seventh;
    this.eighth = eighth;
  }

  /**
   * Variant 11 fills its slots in the order first, third, fifth, second, fourth. The Button goes
   * to fifth, the LinearLayout to second and the NestedScrollView to fourth.
   */
  public ChallengeCardBinding(
      @NonNull CoordinatorLayout root,
      @NonNull AppBarLayout first,
      @NonNull CollapsingToolbarLayout third,
      @NonNull Button fifth,
      @NonNull LinearLayout second,
      @NonNull NestedScrollView fourth,
      @NonNull SwipeRefreshLayout sixth,
      @NonNull RecyclerView seventh,
      @NonNull Toolbar eighth
  ) {
    this.variant = 11;
    this.root = root;
    this.first = first;
    this.third = third;
    this.fifth = fifth;
    this.second = second;
    this.fourth = fourth;
    this.sixth = sixth;
    this.seventh = seventh;
    this.eighth = eighth;
  }

  /**
   * Variant 12 stores a SwitchMaterial in seventh and a plain View in fourth under a CardView
   * root.
   */
  public ChallengeCardBinding(
      @NonNull CardView root,
      @NonNull ConstraintLayout first,
      @NonNull TextView second,
      @NonNull Button third,
      @NonNull ImageView fifth,
      @NonNull View fourth,
      @NonNull TextView sixth,
      @NonNull SwitchMaterial seventh,
      @NonNull TextView eighth
  ) {
    this.variant = 12;
    this.root = root;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fifth = fifth;
    this.fourth = fourth;
    this.sixth = sixth;
    this.seventh = seventh;
    this.eighth = eighth;
  }

  public ChallengeCardBinding(
      @NonNull RelativeLayout root,
      @NonNull RelativeLayout first,
      @NonNull RelativeLayout second,
      @NonNull TextView third,
      @NonNull TextView fifth,
      @NonNull Button fourth,
      @NonNull ImageView sixth,
      @NonNull TextView seventh,
      @NonNull TextView eighth
  ) {
    this.variant = 13;
    this.root = root;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fifth = fifth;
    this.fourth = fourth;
    this.sixth = sixth;
    this.seventh = seventh;
    this.eighth = eighth;
  }

  /**
   * Variant 14 starts with third rather than first. The EditText in the seventh parameter position
   * is stored in first and the LinearLayout before it in second.
   */
  public ChallengeCardBinding(
      @NonNull ConstraintLayout root,
      @NonNull EditText third,
      @NonNull TextInputLayout fourth,
      @NonNull EditText fifth,
      @NonNull TextInputLayout sixth,
      @NonNull LinearLayout second,
      @NonNull EditText first,
      @NonNull TextInputLayout seventh,
      @NonNull Switch eighth
  ) {
    this.variant = 14;
    this.root = root;
    this.third = third;
    this.fourth = fourth;
    this.fifth = fifth;
    this.sixth = sixth;
    this.second = second;
    this.first = first;
    this.seventh = seventh;
    this.eighth = eighth;
  }

  /**
   * Variant 15 stores a ToolbarBinding, which is not a view, in seventh. The Toolbar goes to
   * eighth even though it comes first of the two.
   */
  public ChallengeCardBinding(
      @NonNull CoordinatorLayout root,
      @NonNull AppBarLayout first,
      @NonNull ImageView second,
      @NonNull CollapsingToolbarLayout third,
      @NonNull FrameLayout fifth,
      @NonNull FloatingActionButton fourth,
      @NonNull ImageView sixth,
      @NonNull Toolbar eighth,
      @NonNull ToolbarBinding seventh
  ) {
    this.variant = 15;
    this.root = root;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fifth = fifth;
    this.fourth = fourth;
    this.sixth = sixth;
    this.eighth = eighth;
    this.seventh = seventh;
  }

  /**
   * Variant 16 groups its parameters by type: the ImageViews fill first, second, fourth and sixth,
   * and the EditTexts fill third, fifth, seventh and eighth.
   */
  public ChallengeCardBinding(
      @NonNull View root,
      @NonNull ImageView first,
      @NonNull ImageView second,
      @NonNull ImageView fourth,
      @NonNull ImageView sixth,
      @NonNull EditText third,
      @NonNull EditText fifth,
      @NonNull EditText seventh,
      @NonNull EditText eighth
  ) {
    this.variant = 16;
    this.root = root;
    this.first = first;
    this.second = second;
    this.fourth = fourth;
    this.sixth = sixth;
    this.third = third;
    this.fifth = fifth;
    this.seventh = seventh;
    this.eighth = eighth;
  }

  /**
   * Looks up seven children in a fixed order, updating id before each lookup so that on a break it
   * names the missing view. The first null ends the search, so later views are not checked.
   */
  public static ChallengeCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cardViewLabel;
      TextView first = ViewBindings.findChildViewById(rootView, R.id.cardViewLabel);
      if (first == null) {
        break missingId;
      }
      id = R.id.cardWaveOverlay;
      ImageView second = ViewBindings.findChildViewById(rootView, R.id.cardWaveOverlay);
      if (second == null) {
        break missingId;
      }
      // The cast happens only after cardViewLabel and cardWaveOverlay are found. A missing one of
      // those is reported as NullPointerException even when rootView is not an AppBarLayout. Past
      // this point, a root of another type throws ClassCastException.
      AppBarLayout appBar = (AppBarLayout) rootView;
      id = R.id.challengeImage;
      ImageView third = ViewBindings.findChildViewById(rootView, R.id.challengeImage);
      if (third == null) {
        break missingId;
      }
      id = R.id.challengeImagePlaceholder;
      ImageView fourth = ViewBindings.findChildViewById(rootView, R.id.challengeImagePlaceholder);
      if (fourth == null) {
        break missingId;
      }
      id = R.id.collapsing_toolbar_layout;
      CollapsingToolbarLayout fifth = ViewBindings.findChildViewById(rootView, R.id.collapsing_toolbar_layout);
      if (fifth == null) {
        break missingId;
      }
      id = R.id.fakeTitle;
      TextView sixth = ViewBindings.findChildViewById(rootView, R.id.fakeTitle);
      if (sixth == null) {
        break missingId;
      }
      id = R.id.toolbar;
      Toolbar seventh = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (seventh == null) {
        break missingId;
      }
      // rootView is passed twice, filling both first and third. The variant-1 constructor is the
      // only one whose first two parameters accept an AppBarLayout followed by a TextView, so it
      // is the one selected.
      return new ChallengeCardBinding(appBar, first, second, appBar, third, fourth, fifth, sixth, seventh);
    }
    // Converts the ID saved before the failed lookup into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
