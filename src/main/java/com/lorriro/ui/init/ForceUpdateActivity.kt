package com.lorriro.ui.init

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * The screen that asks the user to update the app (its content comes with the start-up screens).
 */
class ForceUpdateActivity : Activity() {
    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, ForceUpdateActivity::class.java)
    }
}
