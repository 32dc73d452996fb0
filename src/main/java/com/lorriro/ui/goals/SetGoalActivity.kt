package com.lorriro.ui.goals

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base3.BaseToolbarActivity
import app.dashboard.ruler.GoalInputFragment
import app.di.AppComponent
import com.allianz.wellness.R

/**
 * Sets a widget's goal: hosts GoalInputFragment, which loads the widget and shows the ruler or the
 * slider for it, and closes the screen once the goal is saved.
 */
class SetGoalActivity : BaseToolbarActivity() {

    /** The goal input tracks its own page, with the widget's id. */
    override val screenName: String
        get() = ""

    public override fun injectComponent(component: AppComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_simple_layout)
        setupLayout()
        // After recreation the framework restores the fragment with its own saved widget id.
        if (savedInstanceState == null) {
            val fragment = GoalInputFragment()
            fragment.arguments = Bundle().apply { putString("widget_id", intent.getStringExtra(EXTRA_WIDGET_ID)) }
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_holder, fragment)
                .commit()
        }
    }

    companion object {
        private const val EXTRA_WIDGET_ID = "extra_widget_id"

        @JvmStatic
        fun newIntent(context: Context, widgetId: String): Intent =
            Intent(context, SetGoalActivity::class.java).putExtra(EXTRA_WIDGET_ID, widgetId)
    }
}
