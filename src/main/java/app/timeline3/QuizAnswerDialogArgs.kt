/*
 * Rebuilds the quiz dialog's three arguments from a Bundle. It throws IllegalArgumentException
 * when any key is missing, or when either string is null.
 */
package app.timeline3

import android.os.Bundle
import androidx.navigation.NavArgs

data class QuizAnswerDialogArgs(val isCorrect: Boolean, val explanation: String, val articleUrl: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): QuizAnswerDialogArgs {
            // The bundle's class loader is set before any value is read, so unmarshalling uses
            // this class's loader.
            bundle.classLoader = QuizAnswerDialogArgs::class.java.classLoader
            val __isCorrect : Boolean
            // containsKey is checked first because getBoolean returns false for an absent key,
            // which would hide a missing argument.
            if (bundle.containsKey("is_correct")) {
                __isCorrect = bundle.getBoolean("is_correct")
            } else {
                throw IllegalArgumentException("Required argument \"is_correct\" is missing and does not have an android:defaultValue")
            }
            val __explanation : String?
            if (bundle.containsKey("explanation")) {
                __explanation = bundle.getString("explanation")
                // getString returns null for a key that is present but was stored as null, so the
                // non-null field needs its own guard.
                if (__explanation == null) {
                    throw IllegalArgumentException("Argument \"explanation\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"explanation\" is missing and does not have an android:defaultValue")
            }
            val __articleUrl : String?
            if (bundle.containsKey("article_url")) {
                __articleUrl = bundle.getString("article_url")
                if (__articleUrl == null) {
                    throw IllegalArgumentException("Argument \"article_url\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"article_url\" is missing and does not have an android:defaultValue")
            }
            return QuizAnswerDialogArgs(__isCorrect, __explanation, __articleUrl)
        }
    }
}
