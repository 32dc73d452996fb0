/*
 * Shows leaderboard participants between optional status rows at the top and bottom. Each end
 * shows at most one extra row, a loading row or a retry row, chosen by the four show flags.
 * getItemViewType maps positions to type 0 for loading, 1 for a participant, 2 for top retry and 3
 * for bottom retry. onBindViewHolder subtracts the top row to find the entry. Taps leave the
 * adapter only through the two subjects, and callers notify the adapter themselves after changing
 * entries or flags.
 */
package app.dispatch2

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.databinding.ItemLeaderboardParticipantTargetBinding
import app.metrics.DateTimeFormatting
import app.metrics.ImageUtils
import app.model.InfoStore
import app.model.SessionManager
import com.allianz.wellness.R
import com.lorriro.feature.challenge.detail.leaderboard.RetryLoad
import com.lorriro.rest.model.challenges.Competition
import com.lorriro.rest.model.challenges.LeaderBoardEntry
import com.lorriro.rest.model.data.dataformats.DataFormat
import com.lorriro.rest.model.data.units.UnitsInfo
import com.lorriro.rest.model.trackers.TrackersInfo
import com.lorriro.rest.model.user.User
import com.lorriro.ui.views.user.AvatarView
import androidx.viewbinding.ViewBindings as d_2
import io.reactivex.subjects.PublishSubject

/**
 * A leaderboard adapter for displaying leaderboards
 */
class LeaderboardAdapter(val modelManager: InfoStore,
						 val competition: Competition?,
						 val loginManager: SessionManager) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	/**
	 * Old list for LeaderboardDiffCallback, which reads it directly, so the diff must run before
	 * this list is replaced.
	 */
	var entries: MutableList<LeaderBoardEntry> = ArrayList()
	/**
	 * If both the loading and the retry flag are set for one end, getItemViewType shows the
	 * loading row and getItemCount still counts only one row.
	 */
	var showTopLoading = false
	var showBottomLoading = false
	var showTopRetry = false
	var showBottomRetry = false
	/**
	 * Emits the User bound to a tapped participant row.
	 */
	val userClicks = PublishSubject.create<User>()
	/**
	 * Emits TOP from a type 2 row and BOTTOM from any other retry row.
	 */
	val retryClicks = PublishSubject.create<RetryLoad>()

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val inflater = LayoutInflater.from(parent.context)
		// Every type other than 0 and 1 is built as a retry row.
		return if (viewType == 0) {
			// loading header and footer
			val view = inflater.inflate(R.layout.item_leaderboard_loading, parent, false)
			LoadingViewHolder(view)
		} else if (viewType != 1) {
			// retry header and footer
			val view = inflater.inflate(R.layout.item_leaderboard_retry, parent, false)
			val retryViewHolder = RetryViewHolder(view, 0)
			retryViewHolder.itemView.setOnClickListener {
				// The view type is fixed at creation, and RecyclerView reuses a holder only for
				// the same type, so the direction stays right after recycling.
				retryClicks.onNext(if (viewType == 2) RetryLoad.TOP else RetryLoad.BOTTOM)
			}
			retryViewHolder
		} else {
			// participant
			val view = inflater.inflate(R.layout.item_leaderboard_participant_target, parent, false)
			val layout = view as ConstraintLayout
			// Each child is looked up in turn and missingId is set before each lookup, so the
			// exception names the first absent view.
			var missingId = R.id.user_avatar
			val userAvatar = d_2.findChildViewById<View>(view, R.id.user_avatar) as AvatarView?
			if (userAvatar != null) {
				missingId = R.id.user_metric_value
				val userMetricValue = d_2.findChildViewById<View>(view, R.id.user_metric_value) as TextView?
				if (userMetricValue != null) {
					missingId = R.id.user_name
					val userName = d_2.findChildViewById<View>(view, R.id.user_name) as TextView?
					if (userName != null) {
						missingId = R.id.user_position
						val userPosition = d_2.findChildViewById<View>(view, R.id.user_position) as TextView?
						if (userPosition != null) {
							missingId = R.id.user_tracker
							val userTracker = d_2.findChildViewById<View>(view, R.id.user_tracker) as TextView?
							if (userTracker != null) {
								val binding = ItemLeaderboardParticipantTargetBinding.bind(layout)
								val holder = LeaderboardViewHolder(binding)
								// holder.user is read at tap time, so the click reports whichever
								// user was bound last.
								holder.binding.contentRoot.setOnClickListener {
									userClicks.onNext(holder.user)
								}
								return holder
							}
						}
					}
				}
			}
			throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		if (holder is LeaderboardViewHolder) {
			// check position for offset
			val offset = if (showTopLoading || showTopRetry) 1 else 0
			val index = position - offset
			// A negative index falls back to the raw position.
			val entry = entries.get(if (index >= 0) index else position)
			// get references to data
			val iconsInfo = modelManager.iconsInfo
			val unitsInfo = modelManager.unitsInfo
			val dataformatsInfo = modelManager.dataformatsInfo
			// Throws if the adapter was built with a null competition.
			val dataformat = competition!!.dataformat
			holder.user = entry.user
			holder.binding.contentRoot.tag = holder.user
			// init position
			var pos = entry.position.toDouble().toString()
			val dotPosition = pos.indexOf(".");
			if (dotPosition != -1) {
				pos = pos.substring(0, dotPosition)
			}
			holder.binding.userPosition.text = pos
			// avatar
			val avatarUrl = ImageUtils.toAbsoluteUrl(holder.user.smallAvatarUrl);
			val displayName = holder.user.displayName;
			ImageUtils.loadAvatar(holder.binding.contentRoot.context, holder.binding.userAvatar, avatarUrl, displayName);
			// highlight user
			val profile = loginManager.getStoredProfile();
			// The color is set in both branches because a recycled holder may still carry another
			// user's highlight.
			if (profile != null && profile.id == holder.user.id) {
				holder.binding.contentRoot.setBackgroundColor(androidx.core.content.ContextCompat.getColor(holder.binding.contentRoot.context, R.color.selected_row));
			} else {
				// Else set as normal.
				holder.binding.contentRoot.setBackgroundColor(androidx.core.content.ContextCompat.getColor(holder.binding.contentRoot.context, R.color.base));
			}
			// name
			holder.binding.userName.text = displayName
			// tracker
			if (!TextUtils.isEmpty(entry.tracker) && entry.lastSynced != null) {
				TrackersInfo.addTrackerToTextView(holder.binding.contentRoot.context, iconsInfo, holder.binding.userTracker, entry.tracker);
			} else {
				holder.binding.userTracker.setCompoundDrawables(null, null, null, null)
			}
			// last synced / not synced
			if (entry.lastSynced != null) {
				holder.binding.userTracker.text = holder.itemView.context.getString(R.string.last_synced, DateTimeFormatting.getRelativeTime(entry.lastSynced))
			} else {
				holder.binding.userTracker.setText(R.string.last_synced_no)
				holder.binding.userTracker.setCompoundDrawables(null, null, null, null)
			}
			// metric
			val metricValue = UnitsInfo.getMetricAbbreviation(holder.binding.contentRoot.context, unitsInfo, dataformatsInfo, entry.units, dataformat, entry.value.toFloat(), DataFormat.STEPS.value)
			holder.binding.userMetricValue.text = metricValue
		}
	}

	override fun getItemCount(): Int {
		// Ten entries with a top loading row and a bottom retry row give 12 items.
		var meta = 0
		if (showTopLoading || showTopRetry) {
			meta++
		}
		if (showBottomLoading || showBottomRetry) {
			meta++
		}
		return meta + entries.size
	}

	override fun getItemViewType(position: Int): Int {
		// Loading is checked before retry at each end; with 12 items and only showBottomRetry set,
		// position 11 gives 3.
		if ((showTopLoading && position == 0) || (showBottomLoading && position == itemCount - 1)) {
			// top or bottom sync
			return 0
		} else if (showTopRetry && position == 0) {
			// top retry
			return 2
		} else if (showBottomRetry && position == itemCount - 1) {
			// bottom retry
			return 3
		} else {
			return 1
		}
	}
}
