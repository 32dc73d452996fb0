/*
 * Holds a team row's binding and the Team it currently shows.
 */
package app.ui.list

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.databinding.ItemSelectTeamViewBinding as ItemSelectTeamBinding
import com.lorriro.rest.model.challenges.Team

class TeamViewHolder
    (val binding: ItemSelectTeamBinding) : RecyclerView.ViewHolder(binding.root as ConstraintLayout) {
    // Null until the adapter binds a position.
    var team: Team? = null

    companion object {
        const val VIEW_TYPE = 0
    }
}
