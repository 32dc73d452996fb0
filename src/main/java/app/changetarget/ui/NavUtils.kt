/*
 * Helpers that let screens reach navigation and coroutine machinery. The NavController lookup
 * prefers a NavHostFragment found while climbing the parent fragments, and only then falls back to
 * the fragment's own view or its dialog window. The ViewModel scope is created on first read and
 * stored as a tag, so every later read returns that same scope.
 */
package app.changetarget.ui

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.CloseableCoroutineScope
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Run standard checks and throw early to fail fast.
 */
fun checkArgument(expression: Boolean, errorMessage: String) {
    if (!expression) {
        throw IllegalArgumentException(errorMessage)
    }
}

/**
 * Finds the [NavController] of the nearest [NavHostFragment] among this fragment and its parents,
 * falling back to the fragment's view or, for a [DialogFragment], its dialog window.
 */
fun Fragment.findNavController(): NavController {
    // Starting at this fragment itself lets a NavHostFragment that calls this find its own
    // controller.
    var parentFragment = this as Fragment?
    while (parentFragment != null) {
        when (parentFragment) {
            is NavHostFragment -> return parentFragment.navController
            else -> {
                val hostCandidate = parentFragment.j5().s
                if (hostCandidate is NavHostFragment) {
                    return hostCandidate.navController
                }
            }
        }

        // The loop ends when a fragment has no parent fragment.
        parentFragment = parentFragment.parentFragment
    }

    // Reached only when no ancestor is or holds a NavHostFragment; the fragment has a view only
    // after its view has been created.
    val view: View? = view
    if (view != null) {
        return Navigation.findNavController(view)
    }

    // A DialogFragment's content sits in its own window, so that window's decor view is searched
    // when the fragment has no view.
    val viewInDialog = (this as? DialogFragment)?.dialog?.window?.decorView
    if (viewInDialog != null) {
        return Navigation.findNavController(viewInDialog)
    }

    throw IllegalStateException("Fragment $this does not have a NavController set")
}

/**
 * setTagIfAbsent keeps the first value stored under the key. SupervisorJob stops one failed child
 * from cancelling its siblings, and Main.immediate skips re-dispatch when the caller is already on
 * the main thread.
 */
val ViewModel.viewModelScope : CoroutineScope
    get() = getTag<CoroutineScope>("androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY") ?: setTagIfAbsent(
        "androidx.lifecycle.ViewModelCoroutineScope.JOB_KEY",
        CloseableCoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    )

inline fun Toolbar.setupActionBarWithNavController(navController: NavController, appBarConfiguration: AppBarConfiguration) =
    NavigationUI.setupWithNavController(this, navController, appBarConfiguration)
