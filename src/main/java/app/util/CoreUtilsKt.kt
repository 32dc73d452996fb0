/*
 * Gathers small helpers used across the app: coroutine plumbing, number and text checks, URI query
 * parsing, and skeleton placeholders shown while views and lists load. The placeholder helpers
 * work in pairs, showViewShimmer with hideViewShimmer and showShimmer with hideShimmer. The show
 * call stores its state object in the view's tag so that the matching hide call can find it and
 * undo the swap, and a hide call without an earlier show does nothing. toCompletionState and
 * recoverResult convert between Result values and coroutine completion states, and the file-level
 * suppressions let this file reach the coroutine library's internal classes used for that.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("CoreUtilsKt")

package app.util

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.allianz.wellness.R
import ui.shimmer.ShimmerAttachListener
import ui.shimmer.ShimmerBinding
import ui.shimmer.ShimmerRecycler
import java.net.URL
import java.util.regex.Pattern
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.createFailure
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.CompletedWithCancellation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@JvmField
var flag: Boolean? = null

/**
 * A fresh Job is added only when the context has none, so the scope always carries a Job that
 * cancelling the scope can act on.
 */
fun newCoroutineScope(context: CoroutineContext): CoroutineScope =
    CoroutineScope(if (context[Job] == null) context + Job() else context)

fun checkRadix(radix: Int): Int {
    if (radix < 2 || radix > 36) {
        // The range is printed as "2..36", so radix 1 gives "radix 1 was not in valid range
        // 2..36".
        throw IllegalArgumentException("radix $radix was not in valid range ${2..36}")
    }
    return radix
}

// Formats an ARGB color as "#AARRGGBB".
fun colorToHex(color: Int): String {
    val builder = StringBuilder("#")
    builder.append(Integer.toHexString(color))
    // toHexString drops leading zeros, so zeros are inserted right after the '#': 0x0000FF00 gives
    // "ff00", which becomes "#0000ff00". Negative colors already have eight digits.
    while (builder.length < 9) {
        builder.insert(1, "0")
    }
    return builder.toString()
}

/**
 * Creates the coroutine without starting it and without a dispatcher; it runs only when the
 * returned continuation is resumed.
 */
fun <T> (suspend () -> T).createUnintercepted(
    completion: Continuation<T>
): Continuation<Unit> = createCoroutineUnintercepted(completion)

fun <R, T> (suspend R.() -> T).createUnintercepted(
    receiver: R,
    completion: Continuation<T>
): Continuation<Unit> = createCoroutineUnintercepted(receiver, completion)

/**
 * Uppercase forms are compared first, then the lowercase of those, so letters whose uppercase
 * forms differ but share a lowercase form still match. With ignoreCase false, only exact equality
 * counts.
 */
fun Char.equalsIgnoreCase(other: Char, ignoreCase: Boolean) =
    if (this == other) true else if (!ignoreCase) false else {
        val thisUpper = this.uppercaseChar()
        val otherUpper = other.uppercaseChar()
        if (thisUpper == otherUpper) true else thisUpper.lowercaseChar() == otherUpper.lowercaseChar()
    }

/**
 * Splits the raw query on '&', then each pair on '=', and decodes both parts; a repeated key
 * collects all its values in order. For example, "a=1&a=2&b" gives {a=[1, 2], b=[null]}, a pair
 * with an empty key such as "=x" is skipped, and an empty or missing query yields an empty map.
 */
fun getQueryParameters(uri: Uri): Map<String?, List<String?>> {
    val map = HashMap<String?, MutableList<String?>>()
    val encodedQuery = uri.encodedQuery
    if (android.text.TextUtils.isEmpty(encodedQuery)) {
        return map
    }
    for (pair in Pattern.compile("&").split(encodedQuery)) {
        val parts = Pattern.compile("=").split(pair)
        val key = if (parts.size >= 1) Uri.decode(parts[0]) else null
        // Pattern.split drops trailing empty strings, so "a=" yields one part and a null value.
        val value = if (parts.size >= 2) Uri.decode(parts[1]) else null
        if (!android.text.TextUtils.isEmpty(key)) {
            var list = map[key]
            if (list == null) {
                list = ArrayList()
                map[key] = list
            }
            list.add(value)
        }
    }
    return map
}

/**
 * Undoes showViewShimmer using the ShimmerBinding kept in the tag: it stops the animation, then
 * puts the source view back at its recorded index with its original layout params.
 */
fun View.hideViewShimmer() {
    val binding = tag
    if (binding is ShimmerBinding) {
        val skeletonView = binding.viewReplacer.targetView
        if (skeletonView is ShimmerFrameLayout) {
            skeletonView.stopShimmer()
        }
        val replacer = binding.viewReplacer
        val parentView = replacer.sourceParentView
        // sourceParentView is set only once a swap has happened, so a view that was never swapped
        // is left as it is.
        if (parentView != null) {
            parentView.removeView(replacer.currentView)
            replacer.sourceParentView?.addView(
                replacer.sourceView,
                replacer.sourceViewIndexInParent,
                replacer.sourceLayoutParams
            )
            replacer.currentView = replacer.sourceView
            replacer.targetView = null
        }
    }
}

/**
 * Puts back the adapter that showShimmer saved before it switched to the skeleton adapter.
 */
fun RecyclerView.hideShimmer() {
    val screen = tag
    if (screen is ShimmerRecycler) {
        screen.recyclerView?.adapter = screen.actualAdapter
    }
}

val Int.isSuccessCode
    get() = when (this / 100) {
        2 -> true
        else -> false
    }

fun <T> Continuation<T>.interceptContinuation(): Continuation<T> = intercepted()

/**
 * Counts both Java whitespace and Unicode space characters, so a no-break space, which
 * isWhitespace rejects, is still blank.
 */
val Char.isBlank get() = Character.isWhitespace(this) || Character.isSpaceChar(this)

fun CoroutineScope.launchJob(
    context: CoroutineContext = EmptyCoroutineContext,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    block: suspend CoroutineScope.() -> Unit
): Job = launch(context, start, block)

fun toUriOrNull(value: Any?): Uri? {
    // Only a String, Uri or URL is accepted; null and any other type give null.
    if (value !is String && value !is Uri && value !is URL) {
        return null
    }
    return Uri.parse(value.toString())
}

/**
 * The reverse of toCompletionState: an exceptional state becomes a failure value, and any other
 * state passes through unchanged.
 */
fun <T> recoverResult(state: Any?, continuation: Continuation<T>): Any? =
    if (state is CompletedExceptionally) createFailure(state.cause) else state

fun Float.roundToIntChecked(): Int {
    if (isNaN()) {
        throw IllegalArgumentException("Cannot round NaN value.")
    }
    // Math.round rounds halves upward: 2.5f gives 3 and -2.5f gives -2.
    return Math.round(this)
}

/**
 * Swaps this view for an inflated skeleton at the same position in its parent, and stores the
 * binding in the tag for hideViewShimmer.
 */
fun View.showViewShimmer(layoutRes: Int) {
    val builder = ShimmerBinding.Builder(this)
    builder.layoutRes = layoutRes
    val binding = ShimmerBinding(builder)
    val parent = binding.actualView.parent
    // A view with no parent has nowhere to swap into, so no skeleton is inflated, but the tag is
    // still set.
    val skeletonView: View? = if (parent == null) {
        null
    } else {
        val group = parent as ViewGroup
        if (binding.shimmer) {
            val layout = LayoutInflater.from(binding.actualView.context)
                .inflate(R.layout.layout_shimmer, group, false) as ShimmerFrameLayout
            val innerView = LayoutInflater.from(binding.actualView.context)
                .inflate(binding.layoutRes, layout, false)
            // The shimmer wrapper takes on the inner layout's params, so it fills the same space
            // the skeleton would.
            val layoutParams = innerView.layoutParams
            if (layoutParams != null) {
                layout.layoutParams = layoutParams
            }
            layout.addView(innerView)
            layout.addOnAttachStateChangeListener(ShimmerAttachListener(layout))
            layout.startShimmer()
            layout
        } else {
            LayoutInflater.from(binding.actualView.context).inflate(binding.layoutRes, group, false)
        }
    }
    if (skeletonView != null) {
        val replacer = binding.viewReplacer
        // Skipping this when the skeleton is already current avoids removing and re-adding the
        // same view.
        if (replacer.currentView !== skeletonView) {
            if (skeletonView.parent != null) {
                (skeletonView.parent as ViewGroup).removeView(skeletonView)
            }
            // The parent and index are recorded only on the first swap, so later swaps and the
            // restore use the original position.
            if (replacer.sourceParentView == null) {
                val group = replacer.sourceView.parent as ViewGroup
                replacer.sourceParentView = group
                // Remember where the source view sits so it can be put back later.
                for (index in 0 until group.childCount) {
                    val child = group.getChildAt(index) ?: throw IndexOutOfBoundsException()
                    if (replacer.sourceView === child) {
                        replacer.sourceViewIndexInParent = index
                    }
                }
            }
            replacer.targetView = skeletonView
            replacer.sourceParentView?.removeView(replacer.currentView)
            // The skeleton takes the source view's id, so lookups by id still find a view while
            // the skeleton is shown.
            skeletonView.id = replacer.sourceViewId
            replacer.sourceParentView?.addView(
                replacer.targetView,
                replacer.sourceViewIndexInParent,
                replacer.sourceLayoutParams
            )
            replacer.currentView = skeletonView
        }
    }
    tag = binding
}

/**
 * Saves the current adapter before replacing it with a skeleton adapter that shows itemCount
 * placeholder rows; hideShimmer restores the saved adapter.
 */
fun RecyclerView.showShimmer(layoutRes: Int, itemCount: Int = 10) {
    val builder = ShimmerRecycler.Builder(this)
    builder.adapter = adapter
    builder.layoutRes = layoutRes
    builder.itemCount = itemCount
    val screen = ShimmerRecycler(builder)
    screen.recyclerView?.adapter = screen.skeletonAdapter
    val recyclerView = screen.recyclerView
    // Layout is suppressed only when screen.frozen is set and the recycler is not already layout-suppressed
    // false.
    if (!(recyclerView != null && recyclerView.isLayoutSuppressed) && screen.frozen) {
        screen.recyclerView?.suppressLayout(true)
    }
    tag = screen
}

fun <T> LifecycleOwner.observeLiveData(liveData: LiveData<T>, action: (T) -> Unit) {
    // LiveData stops delivering to the observer once this owner is destroyed.
    liveData.observe(this, Observer { action(it) })
}

/**
 * A success becomes the bare value, or a CompletedWithCancellation carrying the handler when one
 * is given; a failure becomes CompletedExceptionally.
 */
fun <T> Result<T>.toCompletionState(onCancellation: ((Throwable) -> Unit)?): Any? {
    val exception = exceptionOrNull()
    return if (exception == null) {
        if (onCancellation != null) CompletedWithCancellation(getOrThrow(), onCancellation) else getOrThrow()
    } else {
        CompletedExceptionally(exception)
    }
}
