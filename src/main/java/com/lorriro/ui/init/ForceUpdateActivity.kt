package com.lorriro.ui.init

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.di.AppComponentImpl
import com.allianz.wellness.databinding.ActivityForceUpdateBinding
import com.lorriro.LorriroApp
import com.lorriro.analytics.ManagerAnalytics
import com.lorriro.analytics.enums.EventAction
import com.lorriro.analytics.enums.EventCategory
import dagger.internal.DoubleCheck

/**
 * The screen that asks the user to update the app: the server no longer supports this version.
 * Its one button opens the app's store page and leaves, so coming back from the store doesn't show
 * it again.
 */
class ForceUpdateActivity : AppCompatActivity() {

    lateinit var managerAnalytics: dagger.Lazy<ManagerAnalytics>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        managerAnalytics = DoubleCheck.lazy(((application as LorriroApp).component() as AppComponentImpl).managerAnalyticsProvider)
        val binding = ActivityForceUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.updateButton.setOnClickListener {
            val urlString = LorriroApp.getStoreUrl(this)
            managerAnalytics.get().trackEvent(EventCategory.GLOBAL, EventAction.PAGEVIEW, urlString)
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(urlString)))
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, ForceUpdateActivity::class.java)
    }
}
