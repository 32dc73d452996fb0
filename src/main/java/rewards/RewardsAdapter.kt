/*
 * Binds a mixed list of section headers and reward cards to a RecyclerView. Each RewardListItem
 * becomes a header row when its headerTitle is non-empty and a reward card otherwise;
 * onCreateViewHolder builds the matching holder and onBindViewHolder fills it. Reward cards show
 * an image, a logo, a cost and an optional footer whose style depends on claim state. The footer
 * container's background also records which style a recycled holder last received. Card clicks
 * flow into clickSubject, carrying the reward last bound to that holder.
 */
package rewards

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.content.ContextCompat
import app.dispatch2.ConsumerClickListener
import app.metrics.DateTimeFormatting
import app.metrics.DateUtil
import app.metrics.ImageUtils
import com.allianz.wellness.databinding.FooterBinding
import com.allianz.wellness.R
import com.allianz.wellness.databinding.ItemRewardBinding as b_2
import com.lorriro.rest.model.rewards.RenewalPeriod
import com.lorriro.rest.model.rewards.RewardItem
import header.HeaderViewHolder
import io.reactivex.subjects.PublishSubject
import logging.Logger
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeParseException
import androidx.viewbinding.ViewBindings
import java.util.Locale

class RewardsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A PublishSubject replays nothing, so only subscribers present at click time receive the
     * emitted RewardItem.
     */
    val clickSubject: PublishSubject<RewardItem> = PublishSubject.create()
    /**
     * Appended after the point cost through "%d %s", so a cost of 250 with label "pts" reads "250
     * pts"; a null label prints as "null".
     */
    var pointsLabel: String? = null
    /**
     * Assigning a new list calls no notify method here, so whoever sets it must tell the adapter
     * that the data changed.
     */
    var items: List<RewardListItem> = arrayListOf()

    override fun getItemCount() = items.size

    /**
     * View type 1 marks a header row and 2 a reward row. An empty headerTitle counts as no header,
     * so such an item must carry a rewardItem or the non-null assertion in the bind throws.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items[position].headerTitle.isNullOrEmpty()) {
            2
        } else {
            1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is RewardViewHolder) {
            val binding = holder.binding
            val reward = items[position].rewardItem!!
            holder.item = reward
            // The context comes from the row view, not from the context passed to the adapter's
            // constructor.
            val context = holder.itemView.context

            (binding.rewardImage as ImageView).transitionName = reward.title
            (binding.rewardDescription as TextView).text = reward.title

            // Both the brand logo and the image are asserted non-null. The logo uses its large
            // variant and the card image its small one, each turned into an absolute URL before
            // loading, and only the card image is forced to FIT_CENTER.
            val logoUrl = ImageUtils.toAbsoluteUrl(reward.brandLogo!!.large)
            val imageUrl = ImageUtils.toAbsoluteUrl(reward.image!!.small)
            ImageUtils.loadImageScaled(context, logoUrl, binding.rewardLogo as ImageView, null)
            ImageUtils.loadImageScaled(context, imageUrl, binding.rewardImage as ImageView, ImageView.ScaleType.FIT_CENTER)


            (binding.rewardPointCost as TextView).text = String.format(Locale.getDefault(), "%d %s", reward.pointsCost, pointsLabel)

            // ** RewardFooter visibility **
            when {
                // The footer appears only when the reward has a claim date, an expiry date or a
                // renewal period; with none of these, the else branch hides it.
                reward.dateClaimed != null || reward.expiryDate != null || reward.renewalPeriod != null -> {
                    val footer = binding.itemFooter as FooterBinding
                    // Show/hide the footer
                    if (reward.isClaimed()) {
                        // claimed
                        val context = holder.itemView.context
                        // Holders are recycled, so the container's background serves as a marker:
                        // null means the unclaimed style is showing. The claimed colours, title,
                        // check icon and hidden divider are therefore applied only when switching
                        // from that state.
                        if ((footer.cardContainer as LinearLayout).background == null) {
                            run {
                                (footer.cardContainer as LinearLayout).setBackgroundColor(ContextCompat.getColor(context, R.color.branding_primary))
                                (footer.footerTitle as TextView).setTextColor(ContextCompat.getColor(context, R.color.branding_primary_contrast))
                                (footer.footerTitle as TextView).setText(R.string.reward_claimed)
                                (footer.footerIcon as ImageView).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_check_circle))
                                (footer.footerDivider as View).visibility = View.GONE
                            }
                        }
                    } else {
                        val context = holder.itemView.context
                        // This is the reverse switch: a non-null background means the claimed
                        // style is showing. Restoring the text colour, clock icon, null background
                        // and visible divider brings back the unclaimed look, and the title text
                        // is set further down.
                        if ((footer.cardContainer as LinearLayout).background != null) {
                            run {
                                (footer.footerTitle as TextView).setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
                                (footer.footerIcon as ImageView).setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_clock_blue))
                                (footer.cardContainer as LinearLayout).background = null
                                (footer.footerDivider as View).visibility = View.VISIBLE
                            }
                        }
                    }

                    // Shows the footer for every reward that reached this branch; for an unclaimed
                    // reward, the label step below may hide it again.
                    if ((footer.cardContainer as LinearLayout).visibility != View.VISIBLE) {
                        (footer.cardContainer as LinearLayout).visibility = View.VISIBLE

                    }

                    // ** RewardFooter Label text
                    if (!reward.isClaimed()) {
                        // An unclaimed reward gets a label from its expiry date when it has no
                        // renewal period, and otherwise a weekly or monthly availability text.
                        var footerExpiryText: String?
                        if (reward.renewalPeriod == null) {
                            try {
                                // Expects expiryDate to be set whenever the renewal period is
                                // null. Only a DateTimeParseException is caught, which leaves the
                                // label null and so hides the footer.
                                val expiryDate = reward.expiryDate!!
                                val localDateTime = expiryDate.toLocalDateTime()
                                // Only the local date-time of the expiry is kept, and it is placed
                                // in the zone that DateUtil names before the relative span is
                                // computed.
                                val zoneId = ZoneId.of(DateUtil.getTimeZoneId())
                                val relativeTime = DateTimeFormatting.getRelativeTimeSpan(ZonedDateTime.of(localDateTime, zoneId), 1000L, 16)
                                // The relative span is lower-cased with the default locale before
                                // it is inserted into the expires_formatter string.
                                footerExpiryText = holder.itemView.resources.getString(R.string.expires_formatter,
                                    relativeTime.toLowerCase())
                            } catch (e: DateTimeParseException) {
                                footerExpiryText = null
                                Logger.error(e, "Error sorting rewards")
                            }
                        } else if (reward.renewalPeriod === RenewalPeriod.WEEKLY) {
                            // Identity comparison works for the enum: WEEKLY gets the weekly text,
                            // and any other non-null period falls through to the monthly text.
                            footerExpiryText = holder.itemView.context.getString(R.string.available_weekly)
                        } else {
                            footerExpiryText = holder.itemView.context.getString(R.string.available_monthly)
                        }
                        (footer.footerTitle as TextView).text = footerExpiryText
                        (footer.cardContainer as LinearLayout).visibility = if (TextUtils.isEmpty(footerExpiryText)) View.GONE else View.VISIBLE
                    }
                }
                else -> ((binding.itemFooter as FooterBinding).cardContainer as LinearLayout).visibility = View.GONE
            }
        } else {
            // Header rows reach this branch only with a non-empty title, since an empty title
            // yields view type 2.
            val title = items[position].headerTitle
            if (title != null) {
                (holder as HeaderViewHolder).bind(title)
            }
        }
    }

    /**
     * Type 1 gets a header holder; every other type, including the 2 from getItemViewType, gets a
     * reward card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_list_header, parent, false)
                HeaderViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_reward, parent, false)
                // Looks up each item view in turn; the first missing id is reported
                var missingId = R.id.cardContainer
                // Required children are looked up in order: cardContainer and itemFooter, then
                // footerDivider, footerIcon and footerTitle inside the footer. The id to report
                // advances before each lookup, so a failure names the first absent view.
                val cardContainer = ViewBindings.findChildViewById<View>(view, R.id.cardContainer) as LinearLayout?
                if (cardContainer != null) {
                    missingId = R.id.itemFooter
                    val footerView = ViewBindings.findChildViewById<View>(view, R.id.itemFooter)
                    if (footerView != null) {
                        // If the footer is some other view type, this cast throws a
                        // ClassCastException rather than the missing-view error.
                        val footerLayout = footerView as LinearLayout
                        var missingFooterId = R.id.footerDivider
                        val footerDivider = ViewBindings.findChildViewById<View>(footerView, R.id.footerDivider)
                        if (footerDivider != null) {
                            missingFooterId = R.id.footerIcon
                            val footerIcon = ViewBindings.findChildViewById<View>(footerView, R.id.footerIcon) as ImageView?
                            if (footerIcon != null) {
                                missingFooterId = R.id.footerTitle
                                val footerTitle = ViewBindings.findChildViewById<View>(footerView, R.id.footerTitle) as TextView?
                                if (footerTitle != null) {
                                    // The inflated root must itself be a CardView, or the binding fails.
                                    val binding = b_2.bind(view)
                                    // The binding is built only after all five views are found.
                                    // For example, with footerIcon absent, missingFooterId still
                                    // holds footerIcon, and the throw below names that resource.
                                    return RewardViewHolder(binding).apply {
                                        // The click listener is attached once when the holder is
                                        // created, not on every bind; it emits the item bound last
                                        // (app.post.DispatchingConsumer's rewards kind).
                                        val onClickListener = io.reactivex.functions.Consumer<Any> { clickSubject.onNext(item) }
                                        // The listener is set on the card root, so a tap anywhere
                                        // on the card emits the reward.
                                        itemView.setOnClickListener(ConsumerClickListener(onClickListener, 4))
                                    }
                                }
                            }
                        }
                        // Reached when any of the three footer children is absent; the resource
                        // name is resolved through the footer view's resources.
                        throw NullPointerException("Missing required view with ID: " + footerView.resources.getResourceName(missingFooterId))
                    }
                }
                // Reached when cardContainer or itemFooter itself is absent.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        }
    }

    /**
     * getItemViewType looks only at headerTitle, so a row with both fields set shows as a header.
     */
    data class RewardListItem(val rewardItem: RewardItem? = null, val headerTitle: String? = null)
    /**
     * The root is cast to CardView, so item_reward must have a CardView root.
     */
    inner class RewardViewHolder(val binding: b_2) : RecyclerView.ViewHolder(binding.root as CardView) {
        /**
         * Assigned on each bind; because it is lateinit, reading it before the first bind throws.
         */
        lateinit var item: RewardItem
    }
}
