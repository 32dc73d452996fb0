package app.challenge.wall

import api2.SocialApi
import com.lorriro.rest.model.calleno.Post
import com.lorriro.rest.model.challenges.WallType
import io.reactivex.Single

/** A wall's page of posts (the page from [cursor], the first when none), as PostListPresenter loads them. */
fun SocialApi.getPosts(type: WallType, id: String, cursor: String?): Single<List<Post>> =
        getWallPosts(type, id, cursor ?: "0").map { it.results }
