/*
 * Shows a post card's header (user name, date and comment count) and sends taps on its parts to
 * one ClickListener. The listener is read at tap time, so it may be set or replaced after
 * construction, and taps do nothing until it is set. Both the post container and the post text
 * report onPostClick.
 */
package com.lorriro.feature.challenge.detail.teamwall

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.cardview.widget.CardView
import com.allianz.wellness.R
import com.allianz.wellness.databinding.ViewUserPostBinding
import app.util.loadPlaceholderIcon

class UserPostView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : CardView(context, attrs, defStyleAttr) {
    val binding: ViewUserPostBinding
    @JvmField var onClickListener: ClickListener? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_user_post, this, false)
        addView(view)
        binding = ViewUserPostBinding.bind(view)
        // Zero elevation removes the card's shadow.
        setElevation(0f)
        binding.postContainer.setOnClickListener { onClickListener?.onPostClick() }
        binding.textViewPost.setOnClickListener{ onClickListener?.onPostClick() }
        binding.textViewComments.setOnClickListener{ onClickListener?.onCommentsClick() }
        binding.buttonMore.setOnClickListener{ onClickListener?.onMoreClick() }
        binding.avatarView.setOnClickListener{ onClickListener?.onAvatarClick() }
        binding.textViewUserName.setOnClickListener{ onClickListener?.onUserClick() }
        binding.textViewComments.loadPlaceholderIcon(R.drawable.ic_comment_outline)
    }
    fun setUserName(displayName: String?) {
        binding.textViewUserName.text = displayName
    }

    fun setCreatedDate(dateCreated: String) {
        binding.textViewDate.text = dateCreated
    }

    /**
     * This overloads, and does not override, View.setOnClickListener. It only stores the listener
     * used by the child views, and the card itself gets no click handler.
     */
    fun setOnClickListener(listener: ClickListener) {
        onClickListener = listener
    }

    fun setNumberOfComments(numberComments: Int) {
        // The count picks the plural form and is also its format argument. For example, 1 gives
        // the singular form, and 5 gives the plural form showing 5.
        binding.textViewComments.text = resources.getQuantityString(R.plurals.timeline_card_comments, numberComments, numberComments)
    }

    interface ClickListener {
        fun onPostClick()

        fun onUserClick()

        fun onCommentsClick()

        fun onMoreClick()


        fun onAvatarClick()
    }

    companion object {
        private val INITIAL_VALUE = 0
    }
}
