/*
 * Gives ten different item and screen layouts one shared field set, with a separate constructor
 * for each that records a distinct layoutType from 0 to 9. Apart from commentsText and
 * contentText, which are always TextViews, the fields are typed Object. The same name holds
 * different widget classes, or even nested binding objects, depending on the layout. The static
 * bind serves only layout 9: it finds ten required children under a ConstraintLayout root and
 * hands them to the matching constructor. Code that reads the Object fields must check layoutType
 * first and cast to the class that layout's constructor declares.
 */
package app.layouts;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBindings;
import charts.ChartHeaderBinding;
import com.allianz.wellness.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.lorriro.ui.views.user.AvatarView;
import com.lorriro.ui.views.widgets.habitbutton.HabitButtonView;
import flags.FeatureFlagItemBinding;
import stats.StatsBinding;

/**
 * Each layoutType value from 0 to 9 is set by exactly one constructor, and bind always produces 9.
 */
public final class PostItemBinding {
  // Which of the layouts sharing this binding class it was created for.
  public final int layoutType;

  /**
   * Every constructor stores a LinearLayout here except the layout-9 one, which stores a
   * ConstraintLayout.
   */
  public final Object rootView;

  /**
   * The class varies by layout: an ImageView for 0, ImageButton for 4 to 6, RecyclerView for 1,
   * RelativeLayout for 7 and 8, and a ChartHeaderBinding object rather than a view for 2 and 3.
   */
  public final Object lineView;

  public final Object menuButton;

  /**
   * Every constructor takes a TextView for this field and for contentText, so these two can be
   * used without checking layoutType.
   */
  public final TextView commentsText;

  public final TextView contentText;

  public final Object createdDateText;

  public final Object likesText;

  public final Object userNameText;

  /**
   * Holds a nested binding object instead of a view for layouts 4, 5 and 6, a SwipeRefreshLayout
   * for 2 and 3, and an ImageView for the rest.
   */
  public final Object postImage;

  public final Object userTeamText;

  public final Object cardView;

  /**
   * The class depends on layoutType. An instance from bind has layoutType 9, so userAvatar can be
   * cast to AvatarView. For layout 1 the same cast fails, because that constructor stored a
   * Toolbar.
   */
  public final Object userAvatar;

  /**
   * Layout type 0: apart from the root and the two text views, every reference is an ImageView. A
   * cast such as (TextView) likesText therefore fails for this type.
   */
  public PostItemBinding(LinearLayout rootView, TextView commentsText, TextView contentText,
      ImageView postImage, ImageView cardView, ImageView lineView, ImageView menuButton,
      ImageView createdDateText, ImageView likesText, ImageView userNameText,
      ImageView userTeamText, ImageView userAvatar) {
    layoutType = 0;
    this.rootView = rootView;
    this.commentsText = commentsText;
    this.contentText = contentText;
    this.postImage = postImage;
    this.cardView = cardView;
    this.lineView = lineView;
    this.menuButton = menuButton;
    this.createdDateText = createdDateText;
    this.likesText = likesText;
    this.userNameText = userNameText;
    this.userTeamText = userTeamText;
    this.userAvatar = userAvatar;
  }

  /**
   * Requires ten children, looked up in the order line, menuButton, postImage, then the six text
   * views and the avatar. id tracks the current lookup, so the exception names the first one
   * missing.
   */
  public static PostItemBinding bind(View rootView) {
    // This cast runs before any lookup, so a root of another class throws a ClassCastException
    // instead of the missing-view error.
    ConstraintLayout rootLayout = (ConstraintLayout) rootView;
    int id;
    missingId: {
      id = R.id.line;
      // This view is fetched as a plain View with no cast, so any view class is accepted for this
      // ID.
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ImageButton menuButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.postImage;
      ImageView postImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (postImage == null) {
        break missingId;
      }

      id = R.id.textViewComments;
      TextView commentsText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (commentsText == null) {
        break missingId;
      }

      id = R.id.textViewContent;
      TextView contentText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.textViewCreatedDate;
      TextView createdDateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (createdDateText == null) {
        break missingId;
      }

      id = R.id.textViewLikes;
      TextView likesText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (likesText == null) {
        break missingId;
      }

      id = R.id.textViewUserName;
      TextView userNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      id = R.id.textViewUserTeam;
      TextView userTeamText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userTeamText == null) {
        break missingId;
      }

      id = R.id.userAvatar;
      AvatarView userAvatar = (AvatarView) ViewBindings.findChildViewById(rootView, id);
      if (userAvatar == null) {
        break missingId;
      }

      // The root is passed twice, so for this type cardView and rootView are the same
      // ConstraintLayout. The remaining arguments follow the layout-9 constructor's parameter
      // order exactly.
      return new PostItemBinding(rootLayout,
          rootLayout, lineView,
          menuButton, postImage,
          commentsText, contentText,
          createdDateText, likesText,
          userNameText, userTeamText,
          userAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Layout type 5. This constructor and the next two differ only in the declared type of the
   * second argument, so the compile-time type of what the caller passes picks 5, 6 or 4. A bare
   * null in that position would match all three and fail to compile.
   */
  public PostItemBinding(LinearLayout rootView, HeaderBinding postImage, ImageButton cardView,
      TextView commentsText, ImageButton lineView, TextView contentText, TextView menuButton,
      TextView createdDateText, ImageButton likesText, AvatarView userNameText,
      TextView userTeamText, TextView userAvatar) {
    layoutType = 5;
    this.rootView = rootView;
    this.postImage = postImage;
    this.cardView = cardView;
    this.commentsText = commentsText;
    this.lineView = lineView;
    this.contentText = contentText;
    this.menuButton = menuButton;
    this.createdDateText = createdDateText;
    this.likesText = likesText;
    this.userNameText = userNameText;
    this.userTeamText = userTeamText;
    this.userAvatar = userAvatar;
  }

  public PostItemBinding(LinearLayout rootView, SectionBinding postImage, ImageButton cardView,
      TextView commentsText, ImageButton lineView, TextView contentText, TextView menuButton,
      TextView createdDateText, ImageButton likesText, AvatarView userNameText,
      TextView userTeamText, TextView userAvatar) {
    layoutType = 6;
    this.rootView = rootView;
    this.postImage = postImage;
    this.cardView = cardView;
    this.commentsText = commentsText;
    this.lineView = lineView;
    this.contentText = contentText;
    this.menuButton = menuButton;
    this.createdDateText = createdDateText;
    this.likesText = likesText;
    this.userNameText = userNameText;
    this.userTeamText = userTeamText;
    this.userAvatar = userAvatar;
  }

  public PostItemBinding(LinearLayout rootView, DetailsBinding postImage, ImageButton cardView,
      TextView commentsText, ImageButton lineView, TextView contentText, TextView menuButton,
      TextView createdDateText, ImageButton likesText, AvatarView userNameText,
      TextView userTeamText, TextView userAvatar) {
    layoutType = 4;
    this.rootView = rootView;
    this.postImage = postImage;
    this.cardView = cardView;
    this.commentsText = commentsText;
    this.lineView = lineView;
    this.contentText = contentText;
    this.menuButton = menuButton;
    this.createdDateText = createdDateText;
    this.likesText = likesText;
    this.userNameText = userNameText;
    this.userTeamText = userTeamText;
    this.userAvatar = userAvatar;
  }

  /**
   * Layout type 9, the only one bind uses. The parameter classes match bind's lookups one for one,
   * ending with userAvatar as an AvatarView.
   */
  public PostItemBinding(ConstraintLayout rootView, ConstraintLayout cardView, View lineView,
      ImageButton menuButton, ImageView postImage, TextView commentsText, TextView contentText,
      TextView createdDateText, TextView likesText, TextView userNameText,
      TextView userTeamText, AvatarView userAvatar) {
    layoutType = 9;
    this.rootView = rootView;
    this.cardView = cardView;
    this.lineView = lineView;
    this.menuButton = menuButton;
    this.postImage = postImage;
    this.commentsText = commentsText;
    this.contentText = contentText;
    this.createdDateText = createdDateText;
    this.likesText = likesText;
    this.userNameText = userNameText;
    this.userTeamText = userTeamText;
    this.userAvatar = userAvatar;
  }

  /**
   * Layout type 7: menuButton holds a CardView and createdDateText a HabitButtonView. Casts must
   * follow this parameter list, not the field names.
   */
  public PostItemBinding(LinearLayout rootView, RelativeLayout lineView, CardView menuButton,
      TextView commentsText, TextView contentText, HabitButtonView createdDateText,
      LinearLayout likesText, RelativeLayout userNameText, ImageView postImage,
      TextView userTeamText, ImageView cardView, TextView userAvatar) {
    layoutType = 7;
    this.rootView = rootView;
    this.lineView = lineView;
    this.menuButton = menuButton;
    this.commentsText = commentsText;
    this.contentText = contentText;
    this.createdDateText = createdDateText;
    this.likesText = likesText;
    this.userNameText = userNameText;
    this.postImage = postImage;
    this.userTeamText = userTeamText;
    this.cardView = cardView;
    this.userAvatar = userAvatar;
  }

  /**
   * Layout type 8: the first argument fills lineView, and rootView takes the second argument, a
   * LinearLayout.
   */
  public PostItemBinding(RelativeLayout lineView, LinearLayout rootView, ImageView postImage,
      TextView commentsText, LinearLayout menuButton, ImageView cardView, TextView contentText,
      RelativeLayout createdDateText, ProgressBar likesText, LinearLayout userNameText,
      TextView userTeamText, TextView userAvatar) {
    layoutType = 8;
    this.lineView = lineView;
    this.rootView = rootView;
    this.postImage = postImage;
    this.commentsText = commentsText;
    this.menuButton = menuButton;
    this.cardView = cardView;
    this.contentText = contentText;
    this.createdDateText = createdDateText;
    this.likesText = likesText;
    this.userNameText = userNameText;
    this.userTeamText = userTeamText;
    this.userAvatar = userAvatar;
  }

  /**
   * Layout types 2 and 3 come from this constructor and the next, told apart only by whether
   * cardView is a BarChart or a LineChart. For both, lineView, menuButton, createdDateText,
   * likesText and userNameText hold binding objects rather than views.
   */
  public PostItemBinding(SwipeRefreshLayout postImage, BarChart cardView, LinearLayout rootView,
      TextView commentsText, ChartHeaderBinding lineView, EmptyStateBinding menuButton,
      FeatureFlagItemBinding createdDateText, StatsBinding likesText, TextView contentText,
      SectionBinding userNameText, NestedScrollView userTeamText, SwipeRefreshLayout userAvatar) {
    layoutType = 2;
    this.postImage = postImage;
    this.cardView = cardView;
    this.rootView = rootView;
    this.commentsText = commentsText;
    this.lineView = lineView;
    this.menuButton = menuButton;
    this.createdDateText = createdDateText;
    this.likesText = likesText;
    this.contentText = contentText;
    this.userNameText = userNameText;
    this.userTeamText = userTeamText;
    this.userAvatar = userAvatar;
  }

  public PostItemBinding(SwipeRefreshLayout postImage, LineChart cardView, LinearLayout rootView,
      TextView commentsText, ChartHeaderBinding lineView, EmptyStateBinding menuButton,
      FeatureFlagItemBinding createdDateText, StatsBinding likesText, TextView contentText,
      SectionBinding userNameText, NestedScrollView userTeamText, SwipeRefreshLayout userAvatar) {
    layoutType = 3;
    this.postImage = postImage;
    this.cardView = cardView;
    this.rootView = rootView;
    this.commentsText = commentsText;
    this.lineView = lineView;
    this.menuButton = menuButton;
    this.createdDateText = createdDateText;
    this.likesText = likesText;
    this.contentText = contentText;
    this.userNameText = userNameText;
    this.userTeamText = userTeamText;
    this.userAvatar = userAvatar;
  }

  /**
   * Layout type 1: the leading CoordinatorLayout is stored in cardView, while rootView receives
   * the seventh argument, a LinearLayout.
   */
  public PostItemBinding(CoordinatorLayout cardView, TextView commentsText, RecyclerView lineView,
      AppBarLayout menuButton, CollapsingToolbarLayout createdDateText, Button likesText,
      LinearLayout rootView, ImageView postImage, TextView contentText,
      NestedScrollView userNameText, SwipeRefreshLayout userTeamText, Toolbar userAvatar) {
    layoutType = 1;
    this.cardView = cardView;
    this.commentsText = commentsText;
    this.lineView = lineView;
    this.menuButton = menuButton;
    this.createdDateText = createdDateText;
    this.likesText = likesText;
    this.rootView = rootView;
    this.postImage = postImage;
    this.contentText = contentText;
    this.userNameText = userNameText;
    this.userTeamText = userTeamText;
    this.userAvatar = userAvatar;
  }
}
