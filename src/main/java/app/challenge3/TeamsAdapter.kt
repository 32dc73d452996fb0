/*
 * Shows a list of teams in a RecyclerView, binding each row's avatar and name from the team's
 * content and reporting a tapped row by sending that team's id through the subject given to the
 * constructor.
 */
package app.challenge3

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.databinding.ItemChallengeListBinding as PayloadSyncer
import com.lorriro.rest.model.enterprise.challenge.Team
import com.lorriro.ui.views.user.AvatarView
import io.reactivex.subjects.PublishSubject

class TeamsAdapter(val teamDetailsSelectedSubject: PublishSubject<Int>) :
    RecyclerView.Adapter<TeamsAdapter.TeamViewHolder>() {
    /**
     * Assigning a new list does not redraw any rows by itself; the adapter reads it only in
     * getItemCount and onBindViewHolder.
     */
    var teams: List<Team> = emptyList()


    override fun getItemCount(): Int {
        return teams.size
    }

    override fun onBindViewHolder(holder: TeamViewHolder, position: Int) {
        val challenge = teams[position]
        val content = challenge.content
        (holder.binding.avatarView as AvatarView).setAvatar(content.badgeSrc, content.name, true)
        (holder.binding.displayName as TextView).text = content.name
        // The listener is replaced on every bind, so a recycled row reports the team it currently
        // shows.
        holder.binding.root.setOnClickListener { teamDetailsSelectedSubject.onNext(challenge.id) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamViewHolder {
        return TeamViewHolder(PayloadSyncer.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class TeamViewHolder(val binding: PayloadSyncer) :
        RecyclerView.ViewHolder(binding.root)
}
