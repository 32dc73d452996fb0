package com.lorriro.feature.newchallenge

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.allianz.wellness.R
import com.lorriro.rest.model.enterprise.challenge.Participant
import app.util.hide

/**
 * Participant row for team lists: a medium avatar with a left margin, and no position label.
 */
class TeamParticipantItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LeaderboardParticipantItem(context, attrs, defStyleAttr) {

    override fun bindParticipant(participant: Participant?, isCurrentUser: Boolean, value: Long?) {
        super.bindParticipant(participant, isCurrentUser, value)

        // resize the avatar view and add a margin on its left
        val avatarSize = binding.userAvatar.context.resources.getDimensionPixelSize(R.dimen.avatar_medium)
        // The inflated LayoutParams are resized in place, keeping any constraints set on the avatar
        // in XML.
        val layoutParams = (binding.userAvatar.layoutParams as ConstraintLayout.LayoutParams).apply { width = avatarSize; height = avatarSize }
        layoutParams.leftMargin = binding.userAvatar.context.resources.getDimensionPixelSize(R.dimen.padding_normal)
        binding.userAvatar.layoutParams = layoutParams

        // Runs after the base bind so it overrides whatever visibility that bind gave the position
        // label.
        binding.userPosition.hide()
    }
}
