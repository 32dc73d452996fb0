/*
 * Provides an activity base whose setupLayout binds the shared views, hides content behind the
 * progress bar, and then installs the layout's toolbar as the action bar, with the navigation icon
 * acting as back.
 */
package app.base3

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.allianz.wellness.R

abstract class BaseToolbarActivity : BaseActivity() {

    protected open fun setupLayout() {
        bindViews()
        showContent(false)
        setupToolbar()
    }

    protected open fun setupToolbar() {

        val toolbar = findViewById<View>(R.id.toolbar)
        // A layout without R.id.toolbar, or with a view there that is not an appcompat Toolbar,
        // fails fast with IllegalArgumentException.
        if (toolbar == null) {
            throw IllegalArgumentException("Toolbar is null; did you include 'android.support.v7.widget.Toolbar'" +
                    " with id toolbar in your layout?")
        } else if (!(toolbar is Toolbar)) {
            throw IllegalArgumentException("Toolbar supplied is invalid; you must include " +
                    "'android.support.v7.widget.Toolbar' with id toolbar in your layout.")
        }


        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        // Tapping the navigation icon behaves the same as the system back action.
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    companion object {
        const val defaultFlag2 = 0
    }
}
