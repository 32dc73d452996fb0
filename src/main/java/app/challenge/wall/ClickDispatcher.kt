/*
 * Routes clicks from many screens through one View.OnClickListener. Each secondary constructor
 * pairs a receiver with an argument and records an integer action code. onClick switches on that
 * code, casts obj and arg back to the types that constructor took, and runs the matching
 * behaviour. The casts depend on that pairing, so a new case needs both a constructor with an
 * unused code and a branch in onClick. Many branches forward to a callback, listener or navigation
 * action, while habit selection updates shared counters and views directly.
 */
package app.challenge.wall

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialog
import androidx.viewpager2.widget.ViewPager2
import app.cymevex.CymevexAdapter
import app.assessments.callbacks.ChoiceAdapter
import app.challenge3.ChallengeViewModel
import app.challenge3.TeamsAdapter
import app.challenge2.DispatchingClickListener
import androidx.navigation.Navigation
import app.comments.CommentPostViewHolder
import app.di.ActionToMakePostArgs
import app.di.ActionToShowImageArgs
import app.pelterio.ExpandAction
import app.pelterio.ScreenComponent
import app.layouts.CheckboxChoiceBinding
import app.layouts.WeeklyProgressBinding
import logging.Logger
import app.metrics.DialogUtil
import fh.IntCallback
import app.post.PostModel
import app.rewards.ClickHandler
import app.calleno.PostListView
import app.tracker.TrackerListItem
import app.tracker.TrackerViewHolder
import home.MenuClickListener
import browser.CustomTabsLauncher
import challenge.ChallengeAdapter
import challenge.ChallengeListAdapter
import challenge.posts.PostMenuListener
import com.allianz.wellness.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.lorriro.feature.challenge.detail.teamwall.UserPostView
import com.lorriro.feature.fullscreenimage.FullscreenImageActivity
import com.lorriro.feature.home.pelterio.details.PelteRioDetailsScreenAdapter
import com.lorriro.feature.newchallenge.NewChallengesListFragment
import com.lorriro.feature.newchallenge.TeamLeaderboardFragment
import com.lorriro.feature.newchallenge.post.PostView
import com.lorriro.feature.newchallenge.post.comments.PostCommentsFragment
import com.lorriro.feature.newchallenge.post.create.CreatePostParams
import com.lorriro.feature.target.PotentialTargetBottomSheetAdapter
import com.lorriro.rest.model.Image
import com.lorriro.rest.model.assessments.Item
import com.lorriro.rest.model.dashboard.ProgressHistoryDataPoints
import com.lorriro.rest.model.enterprise.challenge.Challenge
import com.lorriro.rest.model.enterprise.challenge.Team
import com.lorriro.rest.model.enterprise.challenge.User
import com.lorriro.rest.model.goals.PotentialTarget
import com.lorriro.rest.model.calleno.Post
import com.lorriro.ui.assessments.HabitItemsAdapter as HabitAdapter
import com.lorriro.ui.assessments.HabitSelectionActivity
import com.lorriro.ui.custom.CollageMediaView
import com.lorriro.ui.me.rewards.list.RewardListActivity
import com.lorriro.ui.calleno.activities.CommentViewActivity
import post.actions.PostViewHolder
import progress.ProgressHistoryViewHolder

/**
 * The primary constructor is private, so only the typed secondary constructors below can build an
 * instance, and each code arrives with the types its branch casts to.
 */
class ClickDispatcher private constructor(val action: Int, val obj: Any, val arg: Any)
	                             :View.OnClickListener {

	override fun onClick(view: View) {
		// Code 24, from the AppCompatDialog constructor, is handled by the else branch.
		when (action) {
			0 -> {
				@Suppress("NAME_SHADOWING") val obj = obj as UserPostView
				val arg = arg as String
				obj.context.startActivity(
					FullscreenImageActivity.FullscreenImageIntentFactory.createIntent(
						obj.context, arg
					)
				)
			}
			1 -> {
				@Suppress("NAME_SHADOWING") val obj = obj as PelteRioDetailsScreenAdapter.WeeklyProgressViewHolder
				val arg = arg as WeeklyProgressBinding
				// Anchors a popup at the options button with start gravity, and the style supplies
				// the offset. Menu item clicks go to a MenuClickListener built on obj.outer.
				PopupMenu(
					obj.itemView.context,
					arg.optionsButton,
					Gravity.START,
					0,
					R.style.PelteRioDetailsPopupMenuOffset
				).also {
					it.menuInflater.inflate(R.menu.menu_weekly_target, it.menu)
					it.setOnMenuItemClickListener(
						MenuClickListener(
							obj.outer
						)
					)
				}.show()
			}
			2 -> {
				@Suppress("NAME_SHADOWING") val obj = obj as PelteRioDetailsScreenAdapter
				val arg = arg as ScreenComponent.WeeklyProgressItem
				// Sends the item's start date with the expanded flag inverted, so a click on an
				// expanded item asks for collapse and the reverse. The item itself is not changed
				// here.
				obj.onActivityClick(
					ExpandAction(
						arg.startDate,
						!arg.expanded
					)
				)
			}
			3 -> {
				@Suppress("NAME_SHADOWING") val obj = obj as NewChallengesListFragment
				val arg = arg as ChallengeViewModel
				// The tabActive view selects page 0, and any other view carrying this listener is
				// treated as the completed tab and selects page 1. The other tab is deselected in
				// the branch and the clicked view is selected afterwards, so the pair shows one
				// selected tab.
				if (view.id == R.id.tabActive) {
					obj.showActiveTab = true
					(obj.binding!!.tabCompleted as Button).isSelected = false
					(obj.binding!!.viewPager as ViewPager2).setCurrentItem(0, true)
				} else {
					obj.showActiveTab = false
					(obj.binding!!.tabActive as Button).isSelected = false
					(obj.binding!!.viewPager as ViewPager2).setCurrentItem(1, true)
				}
				// After either branch, the view model's flag matches the fragment's.
				arg.showActiveTab = obj.showActiveTab
				view.isSelected = true
			}
			4 -> {
				@Suppress("NAME_SHADOWING") val obj = obj as TeamLeaderboardFragment.LeaderboardAdapter
				val arg = arg as Team
				// Emits the team's id to whatever subscribes to the adapter's subject. Case 5 does
				// the same for TeamsAdapter.
				obj.teamDetailsSelectedSubject.onNext(arg.id)
			}
			5 -> {
				@Suppress("NAME_SHADOWING") val obj = obj as TeamsAdapter
				val arg = arg as Team
				obj.teamDetailsSelectedSubject.onNext(arg.id)
			}
			6 -> {
				@Suppress("NAME_SHADOWING") val obj = obj as ChallengeAdapter
				val arg = arg as Challenge
				// onClick is nullable, so the click is dropped when no handler is set.
				obj.onClick?.invoke(arg)
			}
			7 -> {
				@Suppress("NAME_SHADOWING") val obj = obj as ChallengeListAdapter
				val arg = arg as Challenge
				obj.onClick?.invoke(arg)
			}
			8 -> {
				@Suppress("NAME_SHADOWING") val obj = obj as CymevexAdapter
				val arg = arg as User
				obj.itemClickListener(arg)
			}
			9 -> {
				@Suppress("NAME_SHADOWING") val obj = obj as PostView
				val arg = arg as PostModel
				// Owners of the post get the delete menu and everyone else the report menu. For
				// example, currentUserId 7 with post.user.id 7 inflates menu_delete.
				val flags =
					if (arg.currentUserId == arg.post.user.id) R.menu.menu_delete
					else R.menu.menu_report
				PopupMenu(
					obj.context,
					obj.binding.menuButton
				).also { popup ->
					popup.menuInflater.inflate(flags, popup.menu)
					popup.setOnMenuItemClickListener(
						PostMenuListener(obj, arg)
					)
				}.show()
			}
			10 -> {
				@Suppress("NAME_SHADOWING") val obj = obj as PostViewHolder
				// The navigation args take an array, so the list is copied into one, and the first
				// args value is passed as null.
				@Suppress("UNCHECKED_CAST") val arg = (arg as List<Image>).toTypedArray()
				Navigation.findNavController(obj.view).navigate(
					ActionToShowImageArgs(null, arg)
				)
			}
			11 -> {
				@Suppress("NAME_SHADOWING") val obj = obj as TextView
				val arg = arg as PostCommentsFragment
				// Navigates with the clicked TextView's controller to post creation, tagged with
				// the id of the post the comments fragment shows.
				Navigation.findNavController(obj).navigate(
					ActionToMakePostArgs(
						CreatePostParams(
							tag = arg.viewModel.post.id
						)
					)
				)
			}
			12 -> {
				@Suppress("NAME_SHADOWING") val obj = obj as PotentialTargetBottomSheetAdapter
				val arg = arg as PotentialTarget
				obj.onTargetClick(arg)
			}
			13 -> {
				@Suppress("NAME_SHADOWING") val obj = obj as TrackerViewHolder
				val arg = arg as TrackerListItem.TrackerItem
				obj.listener.onTrackerClicked(arg.tracker)
			}
			14 -> {
				@Suppress("NAME_SHADOWING") val obj = obj as HabitAdapter.HabitsHabitViewHolder
				val arg = arg as Item
				// A full selection blocks adding another habit but still lets a selected one be
				// unchecked. For example, with numberOfItems 3 and selectedCount 3, tapping an
				// unselected habit only shows the toast.
				if (obj.outer.selectedCount == obj.outer.numberOfItems
					&& !arg.isHabitSelected
				) {
					val host = obj.outer.activity
					Toast.makeText(
						host.applicationContext,
						host.getString(
							R.string.please_select, host.habitList.numberOfItems.toString()
						),
						Toast.LENGTH_SHORT
					).show()
				} else {
					// The new state comes from flipping the checkbox, not the item. The item and
					// the checkbox are then set to match, and later steps read the checkbox.
					arg.isHabitSelected = !(obj.binding.checkBox as CheckBox).isChecked
					(obj.binding.checkBox as CheckBox).isChecked = arg.isHabitSelected
					val id = arg.id
					val checked = (obj.binding.checkBox as CheckBox).isChecked
					val activity = obj.outer.activity
					// selectedHabitIds on the activity and selectedCount on the adapter change
					// together, so they agree only while every toggle passes through this branch.
					if (checked) {
						activity.selectedHabitIds.add(id)
					} else {
						activity.selectedHabitIds.remove(id)
					}
					if ((obj.binding.checkBox as CheckBox).isChecked) {
						obj.outer.selectedCount++
					} else {
						obj.outer.selectedCount--
					}
					val outer = obj.outer
					// Example: with numberOfItems 3 and selectedCount 2, tapping an unchecked
					// habit raises the count to 3, which gives the footer button branding colours,
					// enables it and sets its listener. Unchecking one drops the count to 2, which
					// greys the button and disables it. The listener is set again each time the
					// count reaches the limit.
					if (outer.selectedCount == outer.numberOfItems) {
						val host = outer.activity
						(host.footer.button as Button).setBackgroundColor(
							host.resources.getColor(
								R.color.branding_primary
							)
						)
						(host.footer.button as Button).setTextColor(
							host.resources.getColor(R.color.branding_primary_contrast)
						)
						(host.footer.button as Button).isEnabled = true
						(host.footer.button as Button).setOnClickListener(
							DispatchingClickListener(host)
						)
					} else {
						val host = outer.activity
						(host.footer.button as Button).setBackgroundColor(
							host.resources.getColor(R.color.divider)
						)
						(host.footer.button as Button).setTextColor(
							host.resources.getColor(R.color.text_primary)
						)
						(host.footer.button as Button).isEnabled = false
					}
				}
			}
			15 -> {
				@Suppress("NAME_SHADOWING") val obj = obj as ChoiceAdapter.CheckboxChoiceViewHolder
				val arg = arg as CheckboxChoiceBinding
				val checkBox = arg.checkBox as CheckBox
				// The checkbox is toggled before the holder is told, so onCheckboxClicked sees the
				// new state.
				checkBox.isChecked = !checkBox.isChecked
				obj.onCheckboxClicked()
			}
			16 -> {
				@Suppress("NAME_SHADOWING") val obj = obj as CollageMediaView
				@Suppress("UNCHECKED_CAST") val arg = arg as List<Image>
				// Passes the whole image list, and does nothing when no imageClickListener is set.
				obj.imageClickListener?.onImagesClick(arg)
			}
			17 -> {
				@Suppress("NAME_SHADOWING") val obj = obj as ProgressHistoryViewHolder
				val arg = arg as ProgressHistoryDataPoints
				// adapterPosition is read at click time, so the listener gets the holder's current
				// position.
				obj.listener?.onDataPointClicked(
					obj.adapterPosition, arg
				)
			}
			18 -> {
				@Suppress("NAME_SHADOWING") val obj = obj as RewardListActivity
				val arg = arg as String
				// Opens the URL string in a custom tab from the reward list activity, passing true
				// through to CustomTabsLauncher.
				CustomTabsLauncher.openInCustomTab(
					obj, arg, true
				)
			}
			20 -> {
				@Suppress("NAME_SHADOWING") val obj = obj as Context
				val arg = arg as String
				obj.startActivity(FullscreenImageActivity.FullscreenImageIntentFactory.createIntent(obj, arg))
			}
			21 -> {
				@Suppress("NAME_SHADOWING") val obj = obj as CommentViewActivity
				val arg = arg as Post
				// The current profile picks the dialog's action by comparing usernames: the post's
				// author sees delete and any other user sees report.
				val m = obj.profileStore.get()
				DialogUtil.showPostActionDialog(
					obj,
					if (m.username == arg.user.userName) R.string.delete
					else R.string.report,
					ClickHandler(obj, m, arg)
				)
			}
			22 -> {
				@Suppress("NAME_SHADOWING") val obj = obj as CommentPostViewHolder
				val arg = arg as Post
				val listener = obj.listener
				val currentUserName = obj.currentUserName
				val position = obj.adapterPosition
				// The listener must be a CommentViewActivity, because the cast throws for any
				// other listener type.
				val presenter = (listener as CommentViewActivity).presenter
				// handled becomes true only when the post has a user with a username and the
				// presenter has a view. In every other case, a debug log records a
				// RuntimeException and no action runs.
				var handled = false
				val user = arg.user
				if (user != null) {
					val postUserName = user.userName
					if (postUserName != null) {
						if (currentUserName != postUserName) {
							val postListView = presenter.view as PostListView?
							if (postListView != null) {
								postListView.onPostShared(arg)
								handled = true
							}
						} else {
							val postListView = presenter.view as PostListView?
							if (postListView != null) {
								postListView.onPostLikeChanged(arg, position)
								handled = true
							}
						}
					}
				}
				if (!handled) {
					Logger.d(RuntimeException("Post does not have user set"))
				}
			}
			23 -> {
				@Suppress("NAME_SHADOWING") val obj = obj as IntCallback
				val arg = arg as BottomSheetDialog
				// The callback receives the clicked view's id, so options in the sheet are told
				// apart only by id. The sheet closes after the callback returns.
				obj.onResult(view.id)
				arg.dismiss()
			}
			else -> {
				@Suppress("NAME_SHADOWING") val obj = obj as AppCompatDialog
				val arg = arg as View.OnClickListener
				// The dialog is dismissed before the wrapped listener runs, so that listener runs
				// with the dialog already closed.
				obj.dismiss()
				arg.onClick(view)
			}
		}
	}

	/**
	 * Each constructor fixes one action code, which must match the branch in onClick that casts to
	 * these same types.
	 */
	constructor(obj: UserPostView, arg: String) : this(0, obj, arg)

	constructor(
		obj: PelteRioDetailsScreenAdapter.WeeklyProgressViewHolder, arg: WeeklyProgressBinding,
	) : this(1, obj, arg)

	constructor(
		obj: PelteRioDetailsScreenAdapter, arg: ScreenComponent.WeeklyProgressItem,
	) : this(2, obj, arg)

	constructor(obj: NewChallengesListFragment, arg: ChallengeViewModel) : this(3, obj, arg)

	constructor(obj: TeamLeaderboardFragment.LeaderboardAdapter, arg: Team) : this(4, obj, arg)

	constructor(obj: TeamsAdapter, arg: Team) : this(5, obj, arg)

	constructor(obj: ChallengeAdapter, arg: Challenge) : this(6, obj, arg)

	constructor(obj: ChallengeListAdapter, arg: Challenge) : this(7, obj, arg)

	constructor(obj: CymevexAdapter, arg: User) : this(8, obj, arg)

	constructor(obj: PostView, arg: PostModel) : this(9, obj, arg)

	constructor(obj: PostViewHolder, arg: List<Image>) : this(10, obj, arg)

	constructor(obj: TextView, arg: PostCommentsFragment) : this(11, obj, arg)

	constructor(
		obj: PotentialTargetBottomSheetAdapter, arg: PotentialTarget
	) : this(12, obj, arg)

	constructor(
		obj: TrackerViewHolder, arg: TrackerListItem.TrackerItem
	) : this(13, obj, arg)

	constructor(obj: HabitAdapter.HabitsHabitViewHolder, arg: Item) : this(14, obj, arg)

	constructor(obj: ChoiceAdapter.CheckboxChoiceViewHolder, arg: CheckboxChoiceBinding) : this(15, obj, arg)

	constructor(obj: CollageMediaView, arg: List<Image>) : this(16, obj, arg)

	constructor(
		obj: ProgressHistoryViewHolder, arg: ProgressHistoryDataPoints
	) : this(17, obj, arg)

	constructor(obj: RewardListActivity, arg: String) : this(18, obj, arg)

	constructor(obj: Context, arg: String) : this(20, obj, arg)

	constructor(obj: CommentViewActivity, arg: Post) : this(21, obj, arg)

	constructor(obj: CommentPostViewHolder, arg: Post) : this(22, obj, arg)

	constructor(obj: IntCallback, arg: BottomSheetDialog) : this(23, obj, arg)

	constructor(obj: AppCompatDialog, arg: View.OnClickListener) : this(24, obj, arg)
}
