/*
 * Tracks a like count, a has-liked flag and the list of users who liked. addUser and removeUser
 * change the list along with the counter, while toggle changes only the count and the flag. For
 * parceling, it writes the count, the flag, the list size and then each user, and CREATOR reads
 * them back in that same order.
 */
package com.lorriro.rest.model.timeline

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.lorriro.rest.model.user.User
import com.google.gson.annotations.SerializedName as JsonFieldName

@SuppressLint("ParcelCreator")
data class Likes(

        @JsonFieldName(value = "total_count")
        var totalCount: Long =0,
        @JsonFieldName(value = "has_liked")
        var hasLiked: Boolean = false,
        var users : MutableList<User> = arrayListOf()

) : Parcelable {
    fun addUser(user: User, hasLiked : Boolean) {
        totalCount++

        if(hasLiked){
            this.hasLiked = true
        }

        users.add(user)

    }

    /**
     * Decrements the count and clears the flag even when userId is not in the list. The result
     * only reports whether a user was found and removed, and returning right after remove stops
     * the loop from going on over the changed list.
     */
    fun removeUser(userId : Long, hasLiked : Boolean) : Boolean{
        // This guard stops totalCount from going below zero.
        if (totalCount > 0) {
            totalCount--
        }
        if (hasLiked) {
            this.hasLiked = false
        }

        for(user in users){
            if(userId == user.id){
                users.remove(user)
                return true
            }
        }
        return false
    }



    /**
     * Flips the flag and moves the count by one to match. For example, false with 4 becomes true
     * with 5. Returns this so the call can be chained.
     */
    fun toggle(): Likes {
        if (hasLiked) {
            totalCount--
        } else {
            totalCount++
        }
        hasLiked = !hasLiked
        return this
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(totalCount)
        // The flag is stored as 1 or 0 and read back as true for any non-zero value.
        out.writeInt(if (hasLiked) { 1 } else { 0 })
        out.writeInt(users.size)

        for(user in users){
            user.writeToParcel(out, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Likes> = object : Parcelable.Creator<Likes> {
            override fun createFromParcel(source: Parcel): Likes {
                val mTotalCount = source.readLong()
                val mHasLiked = source.readInt() != 0

                // The size comes first so the reader knows how many User records follow.
                val size = source.readInt()
                val users = ArrayList<User>(size)

                for(i in 0 until size){
                    users.add(User.CREATOR.createFromParcel(source))
                }

                return Likes(mTotalCount, mHasLiked, users )
            }

            override fun newArray(size: Int) = arrayOfNulls<Likes>(size)
        }
    }
}
