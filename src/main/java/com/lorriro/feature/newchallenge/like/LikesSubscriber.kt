/*
 * Observer for the paged likes. Each emission clears the placeholder, hands the list to the
 * fragment's adapter and replays the layout animation. The !! needs the fragment's view to still
 * exist.
 */
package com.lorriro.feature.newchallenge.like

import androidx.paging.PagedList
import com.lorriro.rest.model.enterprise.challenge.User
import app.util.hideShimmer as restoreAdapter

internal class LikesSubscriber(val fragment: CymevexFragment) : (PagedList<User>) -> Unit {

    override fun invoke(likes: PagedList<User>) {
        fragment.binding!!.recyclerView.also { recyclerView ->
            recyclerView.restoreAdapter()

            fragment.adapter?.submitList(likes)

            recyclerView.scheduleLayoutAnimation()
        }
    }

}
