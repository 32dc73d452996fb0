package navigation

import actionplan.progress.AppUtilsKt
import androidx.fragment.app.Fragment

/**
 * A result that another destination left for this one under [key] (in this destination's back
 * stack entry's saved state), or null when none was left (AppUtilsKt's, in the form its callers
 * call it).
 */
fun <T> Fragment.getBackStackResult(key: String): T? = AppUtilsKt.getBackStackResult(this, key)
