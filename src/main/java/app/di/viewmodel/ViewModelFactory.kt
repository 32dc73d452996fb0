/*
 * Builds view models in one of two modes, chosen by which public constructor was used. One mode
 * looks up a provider by class in a map; the other only makes PostViewModel from a use case. Both
 * constructors feed the private one, which stores a mode flag and an untyped dependency that
 * create casts back.
 */
package app.di.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.challenge3.PostViewModel
import challenge.posts.PostActionsUseCase
import javax.inject.Provider

// kind 0 looks view models up in a map of providers, kind 1 only builds PostViewModel
class ViewModelFactory private constructor(
        private val kind: Int,
        private val dependency: Any
) : ViewModelProvider.Factory {

    constructor(viewModels: Map<Class<*>, @JvmSuppressWildcards Provider<ViewModel>>) : this(0, viewModels)

    constructor(postActionsUseCase: PostActionsUseCase) : this(1, postActionsUseCase)

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when (kind) {
            0 -> {
                val viewModels = dependency as Map<Class<*>, Provider<ViewModel>>
                viewModels[modelClass]?.get() as T
            }
            else -> {
                // This passes when modelClass is PostViewModel or one of its supertypes. For
                // example, asking for ViewModel itself is accepted.
                if (!modelClass.isAssignableFrom(PostViewModel::class.java)) {
                    throw IllegalArgumentException("Can't find viewmodel for " + modelClass.canonicalName)
                }
                PostViewModel(dependency as PostActionsUseCase) as T
            }
        }
    }

}
