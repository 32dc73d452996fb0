/*
 * Full-screen dialog that reports a quiz answer: it reads its navigation arguments, shows a
 * right-answer or wrong-answer title with the explanation, and hands its close and more buttons to
 * QuizDialogClickListener. onCreate sets the full-screen style, onCreateView checks and binds the
 * layout, onViewCreated fills it, and onStart stretches the window and sets its animation.
 */
package com.lorriro.feature.home.timeline

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings
import com.allianz.wellness.R
import com.allianz.wellness.databinding.FragmentDialogQuizAnswerBinding
import app.timeline3.QuizAnswerDialogArgs
import app.timeline3.QuizDialogClickListener

class QuizAnswerDialog : DialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; onViewCreated dereferences it with !!.
     */
    private var binding: FragmentDialogQuizAnswerBinding? = null

    /**
     * Read lazily from the fragment's arguments on first access; if the arguments are missing,
     * that first access throws.
     */
    val args: QuizAnswerDialogArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_dialog_quiz_answer, container, false)
        // Id reported when a required child view is missing
        var missingId = R.id.barrier
        // missingId is updated before each lookup, so the exception names the first child that is
        // absent; e.g. a layout lacking moreButton reports R.id.moreButton and never checks
        // titleView.
        val barrier = ViewBindings.findChildViewById<Barrier>(view, R.id.barrier)
        if (barrier != null) {
            // The cast runs only after barrier is found; a root that is not a ConstraintLayout
            // throws ClassCastException rather than the missing-view error.
            val rootLayout = view as ConstraintLayout
            missingId = R.id.closeButton
            val closeButton = ViewBindings.findChildViewById<ImageButton>(view, R.id.closeButton)
            if (closeButton != null) {
                missingId = R.id.descriptionView
                val descriptionView = ViewBindings.findChildViewById<TextView>(view, R.id.descriptionView)
                if (descriptionView != null) {
                    missingId = R.id.guideline
                    val guideline = ViewBindings.findChildViewById<Guideline>(view, R.id.guideline)
                    if (guideline != null) {
                        missingId = R.id.iconView
                        val iconView = ViewBindings.findChildViewById<ImageView>(view, R.id.iconView)
                        if (iconView != null) {
                            missingId = R.id.moreButton
                            val moreButton = ViewBindings.findChildViewById<Button>(view, R.id.moreButton)
                            if (moreButton != null) {
                                missingId = R.id.titleView
                                val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.titleView)
                                if (titleView != null) {
                                    binding = FragmentDialogQuizAnswerBinding.bind(rootLayout)
                                    return rootLayout
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because super.onStart has shown the dialog, so its window exists by
        // then. dialog is null when the fragment is not shown as a dialog, and the safe calls then
        // skip both settings.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )

        dialog?.window?.setWindowAnimations(R.style.AppTheme_Slide)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // isCorrect picks between the two title strings; e.g. true gives right_answer_start and
        // false gives wrong_answer_start.
        val titleId = if (args.isCorrect) R.string.right_answer_start else R.string.wrong_answer_start
        binding!!.run {
            titleView.text = view.context.getString(titleId)
            descriptionView.text = args.explanation
            // The shared listener tells the buttons apart by code: 0 for close and 1 for more.
            closeButton.setOnClickListener(QuizDialogClickListener(this@QuizAnswerDialog, 0))
            moreButton.setOnClickListener(QuizDialogClickListener(this@QuizAnswerDialog, 1))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // DEFAULT_STYLE is 0, the same value as DialogFragment.STYLE_NORMAL, so the dialog's look
        // comes from AppTheme_FullScreenDialog.
        setStyle(DEFAULT_STYLE, R.style.AppTheme_FullScreenDialog)
    }

    companion object {
        const val DEFAULT_STYLE = 0
    }
}
