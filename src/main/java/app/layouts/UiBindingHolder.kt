/*
 * Keeps four untyped slots whose meaning is set by the constructor that filled them, and the
 * integer kind records which constructor that was. Kinds 0 to 8 hold a layout root and three child
 * views. Kind 9 pairs SharedPreferences with Gson to save and load one object under a key. Kind 10
 * collects strings into a list, and kind 11 chooses a push platform. Kind 12 uses a JSON list in a
 * preference store as a queue, locked on its key string. Each method casts the slots it reads to
 * fixed types, so calling it on an instance with other contents fails at the cast.
 */
package app.layouts

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.urbanairship.AirshipConfigOptions as ConfigOptions
import com.urbanairship.Logger
import com.urbanairship.PreferenceDataStore as PreferenceStore
import com.urbanairship.push.PushProviders as ProviderSet
import com.google.gson.Gson as GsonProvider
import appcheck.PackageAvailability
import com.allianz.wellness.R
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.switchmaterial.SwitchMaterial
import com.google.android.material.tabs.TabLayout
import com.lorriro.ui.plans.ProgressStateLayout
import com.urbanairship.json.JsonValue
import com.urbanairship.push.PushProvider
import app.changetarget.ui.PathJoiner
import androidx.viewbinding.ViewBindings
import kotlin.reflect.KClass

// Airship's store-queue mappers and push-provider source, as kinds 11 and 12 use them.
private typealias JsonMapper = androidx.arch.core.util.Function<Any?, Any?>
/**
 * Has the same shape as JsonMapper; update casts its argument to this name before applying it to
 * the current list.
 */
private typealias ListUpdate = androidx.arch.core.util.Function<Any?, Any?>
private typealias PushProviderSource = javax.inject.Provider<*>

open class UiBindingHolder {

    // Tells which of the merged roles this instance was built for
    @JvmField
    val kind: Int

    // Holds the layout root for kinds 0 to 8, SharedPreferences for kind 9, the preference store
    // for kinds 11 and 12, and null for kind 10.
    @JvmField
    var primary: Any? = null

    // Holds a child view for the layout kinds, Gson for kind 9, the provider source for kind 11
    // and the queue key for kind 12; the queue methods synchronize on this object.
    @JvmField
    var secondary: Any? = null

    // Holds a child view for the layout kinds, the preference key for kind 9, the string list for
    // kind 10, the application context for kind 11 and the serializer for kind 12.
    @JvmField
    var quaternary: Any? = null

    // Holds the class token for kind 9, the config for kind 11 and the deserializer for kind 12,
    // which is applied to each stored JSON element.
    @JvmField
    var tertiary: Any? = null

    constructor(root: ConstraintLayout, imageView: ImageView, firstText: TextView, secondText: TextView) {
        kind = 0
        this.primary = root
        this.secondary = imageView
        this.tertiary = firstText
        this.quaternary = secondText
    }

    constructor(root: LinearLayout, divider: View, checkBox: CheckBox, container: LinearLayout) {
        kind = 1
        this.primary = root
        this.secondary = divider
        this.tertiary = checkBox
        this.quaternary = container
    }

    // Slots are not filled in parameter order: the switch goes to secondary and the two texts go
    // to tertiary and quaternary.
    constructor(root: ConstraintLayout, firstText: TextView, secondText: TextView, toggle: SwitchMaterial) {
        kind = 2
        this.primary = root
        this.tertiary = firstText
        this.quaternary = secondText
        this.secondary = toggle
    }

    constructor(root: RelativeLayout, stateLayout: ProgressStateLayout, text: TextView, container: RelativeLayout) {
        kind = 3
        this.primary = root
        this.secondary = stateLayout
        this.tertiary = text
        this.quaternary = container
    }

    constructor(root: CardView, card: CardView, dismiss: TextView, earnPoint: TextView) {
        kind = 4
        this.primary = root
        this.secondary = card
        this.tertiary = dismiss
        this.quaternary = earnPoint
    }

    constructor(root: RelativeLayout, button: FloatingActionButton, tabs: TabLayout, pager: ViewPager) {
        kind = 5
        this.primary = root
        this.secondary = button
        this.tertiary = tabs
        this.quaternary = pager
    }

    constructor(root: View, list: RecyclerView, progress: ProgressBar, included: Any) {
        kind = 6
        this.primary = root
        this.secondary = list
        this.tertiary = progress
        this.quaternary = included
    }

    // The guideline goes to tertiary and the first image goes to secondary, which is not the
    // parameter order.
    constructor(root: ConstraintLayout, guideline: Guideline, firstImage: ImageView, secondImage: ImageView) {
        kind = 7
        this.primary = root
        this.tertiary = guideline
        this.secondary = firstImage
        this.quaternary = secondImage
    }

    // The list goes to secondary and the text goes to tertiary.
    constructor(root: ConstraintLayout, text: TextView, list: RecyclerView, refresh: SwipeRefreshLayout) {
        kind = 8
        this.primary = root
        this.tertiary = text
        this.secondary = list
        this.quaternary = refresh
    }

    constructor(preferences: SharedPreferences, gson: GsonProvider, type: KClass<*>, key: String) {
        kind = 9
        this.primary = preferences
        this.secondary = gson
        this.tertiary = type
        this.quaternary = key
    }

    // primary stays null and tertiary keeps its null default, so buildPath needs primary assigned
    // before it runs.
    constructor() {
        kind = 10
        this.primary = null
        this.secondary = null
        this.quaternary = ArrayList<String>()
    }

    // Keeps the application context instead of the passed one; resolvePlatform later casts it back
    // for the Play Store check.
    constructor(context: Context, store: PreferenceStore, config: ConfigOptions, providers: PushProviderSource) {
        kind = 11
        this.primary = store
        this.tertiary = config
        this.secondary = providers
        this.quaternary = context.applicationContext
    }

    // The serializer lands in quaternary and the deserializer lands in tertiary, which readList,
    // peekFirst and popFirst apply.
    constructor(store: PreferenceStore, key: String, serializer: JsonMapper, deserializer: JsonMapper) {
        kind = 12
        this.primary = store
        this.secondary = key
        this.quaternary = serializer
        this.tertiary = deserializer
    }

    // TextUtils.isEmpty is true for null and for zero-length strings, so adding "a", null and "b"
    // leaves two elements.
    fun addNonEmpty(s: String?) {
        if (!TextUtils.isEmpty(s)) {
            (quaternary as MutableList<String?>).add(s)
        }
    }

    // An Intent in secondary is used before a Bundle in tertiary. A missing Intent extra gives -1,
    // but a missing Bundle key gives 0, the default of Bundle.getInt.
    fun getIntArg(key: String): Int {
        return when {
            secondary != null -> (secondary as Intent).getIntExtra(key, -1)
            tertiary != null -> (tertiary as Bundle).getInt(key)
            else -> -1
        }
    }

    // This works for kinds whose root is a ConstraintLayout (0, 2, 7 and 8); any other root fails
    // the cast.
    fun getLayout(): ConstraintLayout {
        return when (kind) {
            2 -> primary as ConstraintLayout
            else -> primary as ConstraintLayout
        }
    }

    // Reads, changes and writes the list under the key's lock. readList locks the same String
    // again, which JVM monitors allow because they are reentrant. An empty result deletes the key
    // instead of storing an empty list.
    fun update(updater: JsonMapper) {
        synchronized(secondary as String) {
            val current = readList()
            // The updater must return a List or the cast throws. Its elements are wrapped as they
            // are by JsonValue.wrap and do not pass through the serializer.
            val updated = (updater as ListUpdate).apply(current) as List<*>
            if (updated.size == 0) {
                (primary as PreferenceStore).remove(secondary as String)
            } else {
                (primary as PreferenceStore).put(secondary as String, JsonValue.wrap(updated))
            }
        }
    }

    // Folds each list element onto primary with a slash separator. For example, base "root" with
    // list [a, b] becomes join(join("root", "/", "a"), "/", "b").
    fun buildPath(): String {
        var curPath = primary as String
        for (element in quaternary as List<String>) {
            curPath = PathJoiner.join(curPath, "/", element)
        }
        return curPath
    }

    // apply() writes to disk asynchronously, but the in-memory preferences lose the key at once.
    fun clearStored() {
        with(primary as SharedPreferences) {
            edit()
                    .remove(quaternary as String)
                    .apply()
        }
    }

    // Uses the same lookup order as getIntArg; a missing value gives null from either source.
    fun getStringArg(key: String): String? {
        return when {
            secondary != null -> (secondary as Intent).getStringExtra(key)
            tertiary != null -> (tertiary as Bundle).getString(key)
            else -> null
        }
    }

    // An available provider is chosen before a supported one. When a provider exists, its platform
    // code sets the result. Without one, the result comes from device checks.
    fun resolvePlatform(): Int {
        val providers = (secondary as PushProviderSource).get() as ProviderSet
        val pushProvider: PushProvider? = if (!providers.availableProviders.isEmpty()) {
            providers.availableProviders[0]
        } else if (!providers.supportedProviders.isEmpty()) {
            providers.supportedProviders[0]
        } else {
            null
        }

        // The -1 survives only when a provider reports a code other than 1 or 2.
        var platform = -1
        if (pushProvider != null) {
            val providerPlatform = pushProvider.getPlatform()
            val providerPlatformString = when (providerPlatform) {
                1 -> {
                    platform = 1
                    "amazon"
                }
                2 -> {
                    platform = 2
                    "android"
                }
                else -> "unknown"
            }

            Logger.debug("Setting platform to %s for push provider: %s", providerPlatformString, pushProvider)
        } else {
            // The Play Store check comes first, so an Amazon-made device with Play Store installed
            // still gets 2.
            if (PackageAvailability.isPlayStoreInstalled(quaternary as Context)) {
                platform = 2
                Logger.debug("Google Play Store available. Setting platform to Android.")
            } else if ("amazon".equals(Build.MANUFACTURER, ignoreCase = true)) {
                platform = 1
                Logger.debug("Build.MANUFACTURER is AMAZON. Setting platform to Amazon.")
            } else {
                platform = 2
                Logger.debug("Defaulting platform to Android.")
            }
        }

        return platform
    }

    // Decodes each stored element with the deserializer in tertiary. When the stored value is not
    // a list, optList yields an empty one, so the result is empty too.
    fun readList(): List<Any?> {
        synchronized(secondary as String) {
            val values: MutableList<Any?> = ArrayList()
            for (value in (primary as PreferenceStore).getJsonValue(secondary as String).optList()) {
                values.add((tertiary as JsonMapper).apply(value))
            }
            return values
        }
    }

    // Gson.fromJson returns null for a null string, so nothing stored gives null.
    fun getObject(): Any? {
        return (secondary as GsonProvider).fromJson(loadString(), (tertiary as KClass<*>).java)
    }

    fun loadString(): String? {
        return with(primary as SharedPreferences) {
            getString(quaternary as String, null)
        }
    }

    // Reads without locking and without removing anything; an empty queue gives null.
    fun peekFirst(): Any? {
        val queue = (primary as PreferenceStore).getJsonValue(secondary as String).optList().list as ArrayList<JsonValue>
        return if (queue.isEmpty()) {
            null
        } else {
            (tertiary as JsonMapper).apply(queue[0])
        }
    }

    // Under the key lock, removes the head and writes the rest back, and deletes the key once the
    // queue is empty. For example, [x, y] stores [y] and returns x decoded.
    fun popFirst(): Any? {
        synchronized(secondary as String) {
            val queue = (primary as PreferenceStore).getJsonValue(secondary as String).optList().list as ArrayList<JsonValue>
            if (queue.isEmpty()) {
                return null
            }
            val value = queue.removeAt(0)
            if (queue.isEmpty()) {
                (primary as PreferenceStore).remove(secondary as String)
            } else {
                (primary as PreferenceStore).put(secondary as String, JsonValue.wrap(queue))
            }
            // Decoding happens after the write but still inside the lock.
            return (tertiary as JsonMapper).apply(value)
        }
    }

    // Locks on the same key as update and popFirst, so it does not run in the middle of either on
    // this holder.
    fun clear() {
        synchronized(secondary as String) {
            (primary as PreferenceStore).remove(secondary as String)
        }
    }

    // getObject reverses this step by parsing the stored string into the class held in tertiary.
    fun saveObject(obj: Any) {
        saveString((secondary as GsonProvider).toJson(obj))
    }

    // Passing null to putString removes the key, like clearStored.
    fun saveString(s: String?) {
        with(primary as SharedPreferences) {
            edit()
                    .putString(quaternary as String, s)
                    .apply()
        }
    }

    companion object {
        @JvmStatic
        fun bind(rootView: View): UiBindingHolder {
            val card = rootView as CardView
            // id tracks the view being searched for, so the exception names the first missing one.
            // If dismiss is found but earn_point is not, the message names earn_point.
            var id = R.id.dismiss
            val dismiss = ViewBindings.findChildViewById<View>(rootView, R.id.dismiss) as TextView?
            if (dismiss != null) {
                id = R.id.earn_point
                val earnPoint = ViewBindings.findChildViewById<View>(rootView, R.id.earn_point) as TextView?
                if (earnPoint != null) {
                    return UiBindingHolder(card, card, dismiss, earnPoint)
                }
            }
            val resourceName = rootView.resources.getResourceName(id)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
    }
}
