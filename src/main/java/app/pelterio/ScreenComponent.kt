/*
 * Models the rows of the weekly history list as a sealed hierarchy; each row reports a view type
 * from 0 to 4, a stable string id, an identity check, a contents check and an optional change
 * payload for list diffing.
 */
package app.pelterio

import androidx.annotation.StringRes
import com.lorriro.rest.model.timeline.weeklytarget.UserActivity
import org.threeten.bp.ZonedDateTime

sealed class ScreenComponent {

    abstract fun areContentsTheSame(other: ScreenComponent): Boolean
    abstract fun isSameItem(other: ScreenComponent): Boolean
    abstract fun getStableId(): String
    abstract fun getViewType(): Int
    /**
     * Null means no partial-update payload; only the headline and weekly progress rows override
     * this.
     */
    open fun getChangePayload(other: ScreenComponent): Any? = null

    data class HeadlineItem(@StringRes val headlineTitle: Int,
                            val isCurrentWeek: Boolean) : ScreenComponent() {
        override fun getViewType(): Int = 0

        /**
         * The id is the string resource number, so two headlines with the same title share an id.
         */
        override fun getStableId(): String = headlineTitle.toString()

        override fun isSameItem(other: ScreenComponent): Boolean = other is HeadlineItem && this == other

        override fun areContentsTheSame(other: ScreenComponent): Boolean = other is HeadlineItem && this == other

        /**
         * Returns true only when the other row is a headline with a different title, otherwise
         * null.
         */
        override fun getChangePayload(other: ScreenComponent): Any? {
            return if (other is HeadlineItem && headlineTitle != other.headlineTitle) true else null
        }
    }

    data class WeeklyProgressItem(val progress: Int,
                                  val maxProgress: Int,
                                  val startDate: String,
                                  val endDate: String,
                                  val activities: List<UserActivity>?,
                                  val isCurrentWeek: Boolean,
                                  val expanded: Boolean = false) : ScreenComponent() {
        override fun getViewType(): Int = 1

        /**
         * Weeks are identified by their start date string.
         */
        override fun getStableId(): String = startDate

        /**
         * Identity needs every field to match, including expanded and activities.
         */
        override fun isSameItem(other: ScreenComponent): Boolean =
                other is WeeklyProgressItem && this == other

        /**
         * Contents compare only the start date, so rows differing in progress or expanded still
         * count as the same contents.
         */
        override fun areContentsTheSame(other: ScreenComponent): Boolean =
                other is WeeklyProgressItem && startDate == other.startDate

        override fun getChangePayload(other: ScreenComponent): Any? {
            // True only when the expanded flag differs, otherwise null.
            return if (other is WeeklyProgressItem && expanded != other.expanded) true else null
        }
    }

    object FooterItem : ScreenComponent() {
        override fun getViewType(): Int = 2

        /**
         * The id is the singleton's own toString, which gives the same value on every call within
         * a run.
         */
        override fun getStableId(): String = toString()

        override fun isSameItem(other: ScreenComponent): Boolean = other is FooterItem && this == other

        override fun areContentsTheSame(other: ScreenComponent): Boolean = other is FooterItem && this == other
    }

    data class TrackersSyncItem(val lastUpdatedTime: ZonedDateTime? = null,
                                val syncingInProgress: Boolean = false) :
            ScreenComponent() {

        override fun getViewType(): Int = 3

        /**
         * Every sync row shares the class's simple name as its id, whatever its fields hold.
         */
        override fun getStableId(): String = TrackersSyncItem::class.java.simpleName

        override fun isSameItem(other: ScreenComponent): Boolean = other is TrackersSyncItem && this == other

        override fun areContentsTheSame(other: ScreenComponent): Boolean = other is TrackersSyncItem && this == other
    }

    object DividerItem : ScreenComponent() {
        override fun getViewType(): Int = 4

        override fun getStableId(): String = toString()

        override fun isSameItem(other: ScreenComponent): Boolean = other is DividerItem && this == other

        override fun areContentsTheSame(other: ScreenComponent): Boolean = other is DividerItem && this == other

    }
}
