package com.lorriro.feature.tracker.list

import android.content.pm.PackageManager
import android.text.TextUtils
import com.lorriro.rest.model.trackers.Tracker
import timber.log.Timber as a_2

/**
 * Returns true when a tracker is unavailable. This covers a non-Lorriro tracker with no mapped
 * package, no context, or an app that is not installed.
 */
class TrackerListPresenterInstalledFilter(private val presenter: TrackerListPresenter) : (Tracker) -> Boolean {
    override fun invoke(tracker: Tracker) : Boolean {
        val repository = presenter.trackerRepository
        // Lorriro trackers count as available; others only when their app is installed
        val available = if (!tracker.isLorriroApp) {
            val packageName = repository.trackerPackages[tracker.id]
            val context = repository.context
            if (!TextUtils.isEmpty(packageName)) {
                var versionName: String? = null
                if (packageName != null && context != null) {
                    try {
                        versionName = context.packageManager
                            .getPackageInfo(packageName, PackageManager.GET_ACTIVITIES).versionName
                    } catch (e: PackageManager.NameNotFoundException) {
                        a_2.e("Package name not found")
                    } catch (e: RuntimeException) {
                        a_2.e("Package Manager seems to have failed. Reason= ${e.message}")
                    }
                }
                // A lookup that fails or throws leaves versionName null, so the tracker counts as
                // unavailable.
                versionName != null
            } else {
                false
            }
        } else {
            true
        }
        // The result is inverted, so true means the tracker is unavailable.
        return !available
    }
}
