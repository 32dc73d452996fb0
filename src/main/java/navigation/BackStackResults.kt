package navigation

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

/**
 * A result that another destination left for this one under [key] (in this destination's back
 * stack entry's saved state), or null when none was left.
 */
fun <T> Fragment.getBackStackResult(key: String): T? =
    NavHostFragment.findNavController(this).currentBackStackEntry?.savedStateHandle?.get<T>(key)
