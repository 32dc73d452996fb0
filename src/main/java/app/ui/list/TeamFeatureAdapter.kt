/*
 * Shows either a list of teams or a list of feature-flag switches, chosen by which constructor
 * runs. The no-argument constructor sets mode 0: source holds an ArrayList of Team rows, and items
 * holds a PublishSubject that receives whichever team is tapped. The other constructor sets mode
 * 1: items holds the PreferenceItem array, and source holds the SharedPreferencesFlagsProvider
 * that backs each switch. Every override branches on mode and casts source and items to match, so
 * each field's real type depends on that constructor.
 */
package app.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.databinding.ItemFeatureFlagBinding as FeatureFlagItemBinding
import app.dispatch2.ConsumerClickListener
import app.featureflag.FeatureToggleListener
import app.featureflag.PreferenceItem
import app.featureflag.PreferenceViewHolder
import app.featureflag.SharedPreferencesFlagsProvider
import com.allianz.wellness.databinding.ItemSelectTeamViewBinding as ItemSelectTeamBinding
import androidx.viewbinding.ViewBindings
import android.view.View
import com.allianz.wellness.R
import com.lorriro.rest.model.challenges.Team
import com.lorriro.utils.extensions.loadImage
import io.reactivex.subjects.PublishSubject

class TeamFeatureAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Mode 0: the mutable team list whose size is the row count. Mode 1: the flags provider handed
     * to each holder.
     */
    var source: Any
    val items: Any
    val mode: Int

    constructor(items: Array<out PreferenceItem>, source: app.featureflag.SharedPreferencesFlagsProvider) : super() {
        mode = 1
        this.items = items
        this.source = source
    }

    constructor() : super() {
        mode = 0
        items = PublishSubject.create<Any?>()
        source = ArrayList<Team>()
    }

    /**
     * Mode 0 counts the team list, so an empty ArrayList gives 0 rows; any other mode counts the
     * preference array.
     */
    override fun getItemCount(): Int = when (mode) {
        0 -> (source as List<*>).size
        else -> (items as Array<*>).size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = when (mode) {
        0 -> {
            val viewHolder = holder as TeamViewHolder
            val item = (source as List<Team>)[position]
            // Stores the bound team on the holder so the click listener made once in
            // onCreateViewHolder emits the team now shown, even after recycling.
            viewHolder.team = item
            (viewHolder.binding.teamName as TextView).text = item.displayName
            (viewHolder.binding.teamBadge as ImageView).loadImage(item.badgeImage)
        }
        else -> {
            // The switch listener is removed before isChecked is restored from preferences,
            // because setting isChecked fires any attached listener and would otherwise report a
            // stored value as a user change.
            val viewHolder = holder as PreferenceViewHolder<*>
            (items as Array<PreferenceItem>)[position].run {
                (viewHolder.binding.title as TextView).text = title
                (viewHolder.binding.description as TextView).text = description
                (viewHolder.binding.toggle as SwitchCompat).setOnCheckedChangeListener(null)
                (viewHolder.binding.toggle as SwitchCompat).isChecked = viewHolder.flagsProvider.preferences.getBoolean(this.key, defaultValue)
                (viewHolder.binding.toggle as SwitchCompat).setOnCheckedChangeListener(FeatureToggleListener(viewHolder, this))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (mode) {
            0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_select_team_view, parent, false)
                // Tracks which required child view was not found for the error message
                var missingId = R.id.teamBadge
                // Looks up the badge, then the name; missingId is advanced before each lookup so
                // the exception names the first view that is absent.
                val teamBadge = ViewBindings.findChildViewById<View>(view, R.id.teamBadge) as ImageView?
                if (teamBadge != null) {
                    missingId = R.id.teamName
                    val teamName = ViewBindings.findChildViewById<View>(view, R.id.teamName) as TextView?
                    if (teamName != null) {
                        val root = view as ConstraintLayout
                        // A root click pushes the holder's team into the PublishSubject; team!!
                        // throws if the row is clicked before any bind.
                        val viewHolder = TeamViewHolder(ItemSelectTeamBinding.bind(root))
                        (viewHolder.binding.root as ConstraintLayout).setOnClickListener(ConsumerClickListener({ (items as PublishSubject<Team>).onNext(viewHolder.team!!) }, 3))
                        return viewHolder
                    }
                }
                // Reached only when a required child lookup returned null.
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
            else -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_feature_flag, parent, false)
                // Tracks which required child view was not found for the error message
                var missingId = R.id.description
                // Checks description, title and toggle in that order, advancing missingId the same
                // way as the team branch.
                val description = ViewBindings.findChildViewById<View>(view, R.id.description) as TextView?
                if (description != null) {
                    missingId = R.id.title
                    val title = ViewBindings.findChildViewById<View>(view, R.id.title) as TextView?
                    if (title != null) {
                        missingId = R.id.toggle
                        val toggle = ViewBindings.findChildViewById<View>(view, R.id.toggle) as SwitchCompat?
                        if (toggle != null) {
                            val root = view as ConstraintLayout
                            val binding = FeatureFlagItemBinding.bind(root)
                            // The holder keeps the provider so bind can read each flag's stored
                            // boolean by key.
                            val flagsProvider = source as SharedPreferencesFlagsProvider
                            return PreferenceViewHolder<PreferenceItem>(binding, flagsProvider)
                        }
                    }
                }
                throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
            }
        }
    }

}
