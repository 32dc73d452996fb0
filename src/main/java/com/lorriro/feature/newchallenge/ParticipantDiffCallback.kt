/*
 * Compares the participant list a TeamMembersAdapter currently holds (old side) with a given new
 * list for DiffUtil, so the adapter must keep its old list until the diff has been calculated.
 */
package com.lorriro.feature.newchallenge

import androidx.recyclerview.widget.DiffUtil
import com.lorriro.rest.model.enterprise.challenge.Participant

class ParticipantDiffCallback(val adapter: TeamDetailsFragment.TeamMembersAdapter, val participants: List<Participant>) : DiffUtil.Callback() {

    /**
     * Same equality test as areContentsTheSame, so matched items never count as changed; DiffUtil
     * reports only inserts, removals and moves.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return adapter.participants[oldItemPosition] == participants[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return adapter.participants[oldItemPosition] == participants[newItemPosition]
    }

    override fun getOldListSize() = adapter.participants.size

    override fun getNewListSize() = participants.size
}
