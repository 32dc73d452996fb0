/*
 * Gives one field set to six different screen layouts, each built by its own constructor that
 * records a layoutType from 0 to 5. Every view field is typed Object because the same name holds
 * different widget classes per layout; skipButton, for instance, is a Button in five of them but
 * an AppCompatRadioButton in type 3. Instances come only from these constructors, with the views
 * already found, and callers must switch on layoutType before casting any field.
 */
package app.layouts;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.appbar.AppBarLayout;
import com.lorriro.ui.custom.StickyCard;
import com.lorriro.ui.views.user.AvatarView;

public final class ScreenBinding {
  // Which of the layouts sharing this binding class it was created for.
  public final int layoutType;

  public final Object titleLayout;

  public final Object skipButton;

  public final Object backgroundImage;

  public final Object header;

  public final Object usageCauseRecyclerView;

  public final Object headerSubtitle;

  public final Object coordinatorLayout;

  public final Object appbarLayout;

  public final Object cardView;

  public final Object stickyCard;

  public final Object startImage;

  public final Object endImage;

  public final Object toolbarLayout;

  public final Object backgroundLayout;

  public final Object nestedScrollView;

  /**
   * Layout type 2: titleLayout and coordinatorLayout are ConstraintLayouts and appbarLayout is a
   * PhotoView. The last eight parameters are declared as plain View, so nothing beyond View is
   * guaranteed for those fields in this type.
   */
  public ScreenBinding(ConstraintLayout titleLayout, ImageView backgroundImage, ImageView header,
      ImageView headerSubtitle, Button skipButton, ConstraintLayout coordinatorLayout,
      PhotoView appbarLayout, View startImage, View endImage, View backgroundLayout,
      View nestedScrollView, View usageCauseRecyclerView, View stickyCard, View cardView,
      View toolbarLayout) {
    layoutType = 2;
    this.titleLayout = titleLayout;
    this.backgroundImage = backgroundImage;
    this.header = header;
    this.headerSubtitle = headerSubtitle;
    this.skipButton = skipButton;
    this.coordinatorLayout = coordinatorLayout;
    this.appbarLayout = appbarLayout;
    this.startImage = startImage;
    this.endImage = endImage;
    this.backgroundLayout = backgroundLayout;
    this.nestedScrollView = nestedScrollView;
    this.usageCauseRecyclerView = usageCauseRecyclerView;
    this.stickyCard = stickyCard;
    this.cardView = cardView;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * Layout type 0: toolbarLayout is a SeekBar, and startImage, endImage, coordinatorLayout and
   * appbarLayout are TextViews. The field names give no hint of the widget class here.
   */
  public ScreenBinding(LinearLayout titleLayout, Button skipButton, ImageView backgroundImage,
      TextView header, RelativeLayout usageCauseRecyclerView, TextView headerSubtitle,
      TextView coordinatorLayout, TextView appbarLayout, CardView cardView,
      RelativeLayout stickyCard, TextView startImage, TextView endImage, SeekBar toolbarLayout,
      TextView backgroundLayout, TextView nestedScrollView) {
    layoutType = 0;
    this.titleLayout = titleLayout;
    this.skipButton = skipButton;
    this.backgroundImage = backgroundImage;
    this.header = header;
    this.usageCauseRecyclerView = usageCauseRecyclerView;
    this.headerSubtitle = headerSubtitle;
    this.coordinatorLayout = coordinatorLayout;
    this.appbarLayout = appbarLayout;
    this.cardView = cardView;
    this.stickyCard = stickyCard;
    this.startImage = startImage;
    this.endImage = endImage;
    this.toolbarLayout = toolbarLayout;
    this.backgroundLayout = backgroundLayout;
    this.nestedScrollView = nestedScrollView;
  }

  /**
   * Layout type 4: five fields hold Buttons (skipButton, nestedScrollView, stickyCard, cardView
   * and toolbarLayout), endImage is a ProgressBar, backgroundLayout is an AvatarView and
   * backgroundImage is a ScrollView.
   */
  public ScreenBinding(ScrollView backgroundImage, Button skipButton, LinearLayout titleLayout,
      ProgressBar endImage, AvatarView backgroundLayout, Button nestedScrollView,
      Button stickyCard, TextView header, RelativeLayout usageCauseRecyclerView,
      TextView headerSubtitle, TextView coordinatorLayout, Button cardView, Button toolbarLayout,
      TextView appbarLayout, TextView startImage) {
    layoutType = 4;
    this.backgroundImage = backgroundImage;
    this.skipButton = skipButton;
    this.titleLayout = titleLayout;
    this.endImage = endImage;
    this.backgroundLayout = backgroundLayout;
    this.nestedScrollView = nestedScrollView;
    this.stickyCard = stickyCard;
    this.header = header;
    this.usageCauseRecyclerView = usageCauseRecyclerView;
    this.headerSubtitle = headerSubtitle;
    this.coordinatorLayout = coordinatorLayout;
    this.cardView = cardView;
    this.toolbarLayout = toolbarLayout;
    this.appbarLayout = appbarLayout;
    this.startImage = startImage;
  }

  /**
   * Layout type 3: titleLayout is a ScrollView, seven fields are AppCompatRadioButtons, and
   * stickyCard, cardView and toolbarLayout are RadioGroups. For this type a caller reads those
   * three as RadioGroup, not as the classes their names suggest.
   */
  public ScreenBinding(ScrollView titleLayout, AppCompatRadioButton skipButton,
      AppCompatRadioButton backgroundImage, AppCompatRadioButton startImage,
      AppCompatRadioButton endImage, AppCompatRadioButton backgroundLayout,
      AppCompatRadioButton nestedScrollView, AppCompatRadioButton usageCauseRecyclerView,
      RadioGroup stickyCard, RadioGroup cardView, RadioGroup toolbarLayout, TextView header,
      TextView headerSubtitle, TextView coordinatorLayout, TextView appbarLayout) {
    layoutType = 3;
    this.titleLayout = titleLayout;
    this.skipButton = skipButton;
    this.backgroundImage = backgroundImage;
    this.startImage = startImage;
    this.endImage = endImage;
    this.backgroundLayout = backgroundLayout;
    this.nestedScrollView = nestedScrollView;
    this.usageCauseRecyclerView = usageCauseRecyclerView;
    this.stickyCard = stickyCard;
    this.cardView = cardView;
    this.toolbarLayout = toolbarLayout;
    this.header = header;
    this.headerSubtitle = headerSubtitle;
    this.coordinatorLayout = coordinatorLayout;
    this.appbarLayout = appbarLayout;
  }

  /**
   * Layout type 5, the only constructor whose first parameter is the CardView. It also holds five
   * ImageViews, a FrameLayout in startImage, a Button in endImage and a ProgressBar in
   * backgroundLayout.
   */
  public ScreenBinding(CardView cardView, Button skipButton, ImageView backgroundImage,
      LinearLayout titleLayout, ImageView appbarLayout, FrameLayout startImage, TextView header,
      TextView headerSubtitle, Button endImage, ProgressBar backgroundLayout,
      LinearLayout nestedScrollView, TextView coordinatorLayout, ImageView usageCauseRecyclerView,
      ImageView stickyCard, ImageView toolbarLayout) {
    layoutType = 5;
    this.cardView = cardView;
    this.skipButton = skipButton;
    this.backgroundImage = backgroundImage;
    this.titleLayout = titleLayout;
    this.appbarLayout = appbarLayout;
    this.startImage = startImage;
    this.header = header;
    this.headerSubtitle = headerSubtitle;
    this.endImage = endImage;
    this.backgroundLayout = backgroundLayout;
    this.nestedScrollView = nestedScrollView;
    this.coordinatorLayout = coordinatorLayout;
    this.usageCauseRecyclerView = usageCauseRecyclerView;
    this.stickyCard = stickyCard;
    this.toolbarLayout = toolbarLayout;
  }

  /**
   * Layout type 1, where each field's declared class agrees with its name: CoordinatorLayout,
   * AppBarLayout, RecyclerView, StickyCard, Toolbar and NestedScrollView. For example,
   * usageCauseRecyclerView is declared a RecyclerView only when layoutType is 1.
   */
  public ScreenBinding(CoordinatorLayout coordinatorLayout, AppBarLayout appbarLayout,
      CardView cardView, TextView header, TextView headerSubtitle, ImageView backgroundImage,
      ImageView startImage, ImageView endImage, FrameLayout backgroundLayout,
      NestedScrollView nestedScrollView, Button skipButton, LinearLayout titleLayout,
      RecyclerView usageCauseRecyclerView, StickyCard stickyCard, Toolbar toolbarLayout) {
    layoutType = 1;
    this.coordinatorLayout = coordinatorLayout;
    this.appbarLayout = appbarLayout;
    this.cardView = cardView;
    this.header = header;
    this.headerSubtitle = headerSubtitle;
    this.backgroundImage = backgroundImage;
    this.startImage = startImage;
    this.endImage = endImage;
    this.backgroundLayout = backgroundLayout;
    this.nestedScrollView = nestedScrollView;
    this.skipButton = skipButton;
    this.titleLayout = titleLayout;
    this.usageCauseRecyclerView = usageCauseRecyclerView;
    this.stickyCard = stickyCard;
    this.toolbarLayout = toolbarLayout;
  }
}
