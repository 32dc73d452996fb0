package com.lorriro.ui.init

import android.app.Activity
import android.content.Context
import android.content.Intent

/**
 * Signs the user out (its content comes with the start-up screens); forced when the server keeps
 * refusing the user's token.
 */
class LogoutActivity : Activity() {
    companion object {
        const val EXTRA_FORCED = "forced"

        @JvmStatic
        fun newIntent(context: Context, forced: Boolean): Intent =
            Intent(context, LogoutActivity::class.java).putExtra(EXTRA_FORCED, forced)
    }
}
