/*
 * Shows notification settings as a RecyclerView list of header rows, per-setting switch rows, a
 * card shown when notifications are disabled, and an emails toggle button. ListAdapter diffs each
 * submitted SettingsItem2 list through DIFF_CALLBACK, so a non-null change payload leads to a
 * partial rebind instead of a full one. Each item's viewType picks the holder built in
 * onCreateViewHolder, and onBindViewHolder casts the item to the type that holder expects. Every
 * holder's bind takes a fromPayload flag. Text and click listeners are set only on a full bind,
 * while enabled, checked and visible state is refreshed on every bind.
 */
package app.notifications.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.databinding.ItemNotificationsDisabledBinding as ChallengeCardBinding
import com.allianz.wellness.databinding.ItemNotificationsSettingsBinding as UiBindingHolder
import com.allianz.wellness.databinding.ItemNotificationsSettingsHeaderBinding as DispatchTask
import app.util.setVisibleOrGone
import com.allianz.wellness.R
import com.google.android.material.switchmaterial.SwitchMaterial
import com.lorriro.ui.views.NotificationSettingsToggleButton
import notifications.settings.EmailsButtonItem
import notifications.settings.HeaderItem
import notifications.settings.NotificationItem
import notifications.settings.TwoItem as NotificationsDisabledItem
import notifications.settings.SettingsItem2
import com.allianz.wellness.databinding.ItemNotificationsEmailsButtonBinding as IndicatorBinding

/**
 * onSwitchChanged receives the id and checked state from each switch row's click.
 */
class NotificationSettingsAdapter(
    val onSwitchChanged: (ItemSwitchAction) -> Unit,
    val onGoToSettings: () -> Unit,
    val onEmailsClick: () -> Unit,
) : ListAdapter<SettingsItem2, NotificationSettingsAdapter.BaseViewHolder<*>>(DIFF_CALLBACK) {

    companion object {
        /**
         * Identity and content checks are delegated to the items themselves. A non-null value from
         * getChangePayload reaches the payload overload of onBindViewHolder.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<SettingsItem2>() {
            override fun areItemsTheSame(oldItem: SettingsItem2, newItem: SettingsItem2): Boolean {
                return oldItem.isSameItemAs(newItem)
            }

            override fun areContentsTheSame(oldItem: SettingsItem2, newItem: SettingsItem2): Boolean {
                return oldItem.hasSameContentAs(newItem)
            }

            // Asks the new item for its payload against the old one. Returning null makes
            // RecyclerView rebind with an empty payload list.
            override fun getChangePayload(oldItem: SettingsItem2, newItem: SettingsItem2): Any? {
                return newItem.getPayload(oldItem)
            }
        }
    }

    /**
     * The returned value must be 0 to 3, matching the branches of onCreateViewHolder, or holder
     * creation throws IllegalArgumentException.
     */
    override fun getItemViewType(position: Int): Int {
        return this.getItem(position).viewType
    }

    /**
     * Full bind, using the default fromPayload = false. The cast relies on the item's viewType
     * matching its holder. A mismatch throws ClassCastException.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        val item = this.getItem(position)
        when (holder) {
            is HeaderViewHolder -> {
                holder.bind(item as HeaderItem)
            }
            is NotificationViewHolder -> {
                holder.bind(item as NotificationItem)
            }
            is DisabledNotificationsViewHolder -> {
                holder.bind(item as NotificationsDisabledItem)
            }
            is EmailsButtonViewHolder -> {
                holder.bind(item as EmailsButtonItem)
            }
        }
    }

    /**
     * Partial bind. DisabledNotificationsViewHolder has no branch here, so a non-empty payload
     * leaves that card as it was.
     */
    override fun onBindViewHolder(
        holder: BaseViewHolder<*>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        val item = this.getItem(position)
        when {
            // No payload means a full rebind, which also resets the texts and click listeners.
            payloads.isEmpty() -> onBindViewHolder(holder, position)
            holder is HeaderViewHolder -> {
                holder.bind(item as HeaderItem, true)
            }
            holder is NotificationViewHolder -> {
                holder.bind(item as NotificationItem, true)
            }
            holder is EmailsButtonViewHolder -> {
                holder.bind(item as EmailsButtonItem, true)
            }
        }
    }

    // Views are bound by hand; a missing view fails with the resource name of its ID.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // 0 is the header, 1 a switch row, 2 the disabled-notifications card and 3 the emails
        // button. The layout is inflated with attachToRoot false because RecyclerView attaches the
        // row itself.
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_notifications_settings_header, parent, false)
                // missingId is moved ahead before each lookup, so it always names the first view
                // not found. For example, if dividerTop exists but headerTitle does not, the
                // message names headerTitle.
                var missingId = R.id.dividerTop
                val dividerTop = view.findViewById<View>(R.id.dividerTop)
                if (dividerTop != null) {
                    missingId = R.id.headerTitle
                    val headerTitle = view.findViewById<TextView>(R.id.headerTitle)
                    if (headerTitle != null) {
                        return HeaderViewHolder(DispatchTask.bind(view))
                    }
                }
                // Reached only when a lookup returned null. getResourceName turns the integer ID
                // into a readable name for the message.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_notifications_settings, parent, false)
                var missingId = R.id.description
                val description = view.findViewById<TextView>(R.id.description)
                if (description != null) {
                    missingId = R.id.title
                    val title = view.findViewById<TextView>(R.id.title)
                    if (title != null) {
                        missingId = R.id.toggle
                        val toggle = view.findViewById<SwitchMaterial>(R.id.toggle)
                        if (toggle != null) {
                            return NotificationViewHolder(UiBindingHolder.bind(view))
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_notifications_disabled, parent, false)
                // Eight views are checked in order, and the first null one determines the reported
                // name.
                var missingId = R.id.cardViewConstraint
                val cardViewConstraint = view.findViewById<ConstraintLayout>(R.id.cardViewConstraint)
                if (cardViewConstraint != null) {
                    missingId = R.id.goToNotifications
                    val goToNotifications = view.findViewById<TextView>(R.id.goToNotifications)
                    if (goToNotifications != null) {
                        missingId = R.id.goToNotificationsButton
                        val goToNotificationsButton = view.findViewById<Button>(R.id.goToNotificationsButton)
                        if (goToNotificationsButton != null) {
                            missingId = R.id.settingsIcon
                            val settingsIcon = view.findViewById<ImageView>(R.id.settingsIcon)
                            if (settingsIcon != null) {
                                missingId = R.id.switchBackground
                                val switchBackground = view.findViewById<View>(R.id.switchBackground)
                                if (switchBackground != null) {
                                    missingId = R.id.title
                                    val title = view.findViewById<TextView>(R.id.title)
                                    if (title != null) {
                                        missingId = R.id.toggleIcon
                                        val toggleIcon = view.findViewById<SwitchMaterial>(R.id.toggleIcon)
                                        if (toggleIcon != null) {
                                            missingId = R.id.turnOnNotifications
                                            val turnOnNotifications =
                                                view.findViewById<TextView>(R.id.turnOnNotifications)
                                            if (turnOnNotifications != null) {
                                                return DisabledNotificationsViewHolder(ChallengeCardBinding.bind(view))
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            3 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_notifications_emails_button, parent, false)
                // The elvis throw stops creation before binding when the button is absent from the
                // inflated layout.
                val emailsSwitcherButton =
                    view.findViewById<NotificationSettingsToggleButton>(R.id.emailsSwitcherButton)
                        ?: throw NullPointerException(
                            "Missing required view with ID: " +
                                view.resources.getResourceName(R.id.emailsSwitcherButton)
                        )
                EmailsButtonViewHolder(IndicatorBinding.bind(view))
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * Each concrete holder fixes T to one item type, and onBindViewHolder casts to that type
     * before calling bind.
     */
    abstract class BaseViewHolder<T>(view: View): RecyclerView.ViewHolder(view) {
        /**
         * The default false here is what the single-argument bind calls use.
         */
        abstract fun bind(item: T, fromPayload: Boolean = false)
    }

    /**
     * Renders a section header whose title and divider come from a HeaderItem.
     */
    inner class HeaderViewHolder(val binding: DispatchTask): BaseViewHolder<HeaderItem>(binding.root) {
        override fun bind(item: HeaderItem, fromPayload: Boolean) {
            if (!fromPayload) {
                binding.headerTitle.text = item.title
            }

            // A null isCategoryEnabled leaves the title's enabled state unchanged, so a recycled
            // view keeps whatever it had before.
            item.isCategoryEnabled?.let { binding.headerTitle.isEnabled = it }

            // The divider visibility is applied on every bind, so a payload can show or hide it.
            binding.dividerTop.setVisibleOrGone(item.isDividerVisible)
        }
    }

    /**
     * Renders one setting with a title, a description and a switch that reports changes through
     * onSwitchChanged.
     */
    inner class NotificationViewHolder(val binding: UiBindingHolder): BaseViewHolder<NotificationItem>(binding.root) {
        override fun bind(item: NotificationItem, fromPayload: Boolean) {
            // The listener is set only on a full bind, so it captures the item id from the latest
            // full bind. Payload binds keep that listener.
            if (!fromPayload) {
                binding.title.text = item.title
                binding.description.text = item.description

                // The checked state is read from the switch when the click happens, not taken from
                // the item.
                binding.toggle.setOnClickListener { onSwitchChanged(ItemSwitchAction(item.id, binding.toggle.isChecked)) }
            }

            // A category that is off forces the switch to look off whatever isToggleOn holds. For
            // example, isCategoryEnabled = false with isToggleOn = true shows the switch unchecked
            // and disabled.
            val toggleState = if (item.isCategoryEnabled == false) {
                // Category is deactivated, so the toggle should be shown "OFF"
                false
            } else {
                // Category is active, so show the current boolean value
                item.isToggleOn
            }
            binding.toggle.isChecked = toggleState
            // Only an explicit false disables the row, and null counts as enabled. With
            // isCategoryEnabled = null and isToggleOn = true, the switch is shown checked and
            // enabled.
            val isEnabled = item.isCategoryEnabled != false
            binding.toggle.isEnabled = isEnabled
            binding.title.isEnabled = isEnabled
            binding.description.isEnabled = isEnabled
        }
    }

    /**
     * Binds the card shown when notifications are disabled. Only its button gets behaviour.
     */
    inner class DisabledNotificationsViewHolder(val binding: ChallengeCardBinding): BaseViewHolder<NotificationsDisabledItem>(binding.root) {
        override fun bind(item: NotificationsDisabledItem, fromPayload: Boolean) {
            if (!fromPayload) {
                // The listener receives the adapter and the code 0, and is attached once per full
                // bind.
                binding.goToNotificationsButton.setOnClickListener(CallbackClickListener(this@NotificationSettingsAdapter, 0))
            }
        }
    }

    /**
     * Binds the emails toggle button, whose state follows EmailsButtonItem.
     */
    inner class EmailsButtonViewHolder(val binding: IndicatorBinding): BaseViewHolder<EmailsButtonItem>(binding.root) {
        override fun bind(item: EmailsButtonItem, fromPayload: Boolean) {
            if (!fromPayload) {
                // The listener receives the adapter and the code 1, and is attached only on a full
                // bind.
                binding.emailsSwitcherButton.setOnClickListener(CallbackClickListener(this@NotificationSettingsAdapter, 1))
            }
            // The state is applied on every bind, so a payload update refreshes it without
            // replacing the listener.
            binding.emailsSwitcherButton.setState(item.emailsEnabled)
        }
    }
}
