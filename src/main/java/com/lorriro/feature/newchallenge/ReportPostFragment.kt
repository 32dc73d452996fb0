/*
 * Shows a screen where the user types a reason and reports a post. onCreate gets the post use case
 * from the app component and builds a per-fragment view model with it, plus a challenge view model
 * shared across the activity. onViewCreated must run after onCreate because it reads those
 * lateinit fields. Text edits push EmptyContent or FilledContent into the view model's live data,
 * which turns the toolbar's report button on or off. A click sends the text, and Loading, Success
 * or Error coming back from the same live data drive the spinner, the result signal and leaving
 * the screen.
 */
package com.lorriro.feature.newchallenge

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import com.google.android.material.appbar.AppBarLayout
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import app.challenge3.ReportPostFragmentArgs
import app.challenge3.ReportPostState
import app.challenge3.PostViewModel as ReportPostViewModel
import app.challenge3.ChallengeViewModel as SharedChallengeViewModel
import com.allianz.wellness.databinding.FragmentReportPostBinding
import androidx.viewbinding.ViewBindings as d_2
import androidx.navigation.fragment.NavHostFragment as i_2
import challenge.posts.PostActionsUseCase as PostRepository
import app.metrics.ViewUtils.hideKeyboard
import app.di.AppComponentImpl
import app.util.observeLiveData
import app.util.setVisibleOrGone
import app.di.viewmodel.ViewModelFactory

class ReportPostFragment : Fragment() {

    private val args by navArgs<ReportPostFragmentArgs>()

    /**
     * Non-null only between onCreateView and onDestroyView. Every binding!! below depends on being
     * called inside that window.
     */
    private var binding: FragmentReportPostBinding? = null

    private lateinit var viewModel: ReportPostViewModel
    private lateinit var sharedChallengeViewModel: SharedChallengeViewModel
    /**
     * Obtained in onCreate only so it can be handed to the ViewModelFactory that builds viewModel.
     */
    private lateinit var postRepository: PostRepository

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_report_post, container, false)
        // Bind the required views, reporting the id of the first one that is missing.
        var missingId = R.id.app_bar_layout
        val appBarLayout = d_2.findChildViewById<View>(view, R.id.app_bar_layout) as AppBarLayout?
        if (appBarLayout != null) {
            missingId = R.id.reportContent
            val reportContent = d_2.findChildViewById<View>(view, R.id.reportContent) as EditText?
            if (reportContent != null) {
                missingId = R.id.toolbar
                val toolbar = d_2.findChildViewById<View>(view, R.id.toolbar) as Toolbar?
                if (toolbar != null) {
                    // All three required views were found, so bind the whole layout, keep the
                    // binding and return its root.
                    return FragmentReportPostBinding.bind(view)
                        .also { binding = it }
                        .root
                }
            }
        }
        // getResourceName turns the numeric id into its full resource name for the exception
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be freed. Any callback that reaches
        // binding!! after this point throws.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The report button is looked up from the menu's action view on each emission, so this
        // relies on the menu inflated further down.
        observeLiveData(viewModel.postLiveData) { state ->
            val reportButton = binding!!.toolbar.menu.findItem(R.id.action_report)
                .actionView!!.findViewById<TextView>(R.id.reportButton)

            when (state) {
                is ReportPostState.Success -> {
                    showLoading(false)
                    // Tells other observers of the activity-scoped view model that the report went
                    // through, before this screen is popped.
                    sharedChallengeViewModel.confirmSubject.onNext(true)
                    i_2.findNavController(this).popBackStack()
                    hideKeyboard(requireActivity())
                }
                is ReportPostState.Error -> {
                    showLoading(false)
                    Toast.makeText(
                        requireContext(),
                        "Can't report post",
                        Toast.LENGTH_LONG
                    ).show()
                }
                is ReportPostState.Loading -> showLoading(true)
                is ReportPostState.EmptyContent -> reportButton.isEnabled = false
                is ReportPostState.FilledContent -> reportButton.isEnabled = true
            }
        }

        binding!!.toolbar.run {
            setNavigationIcon(R.drawable.ic_action_close_black)
            setNavigationOnClickListener {
                i_2.findNavController(this@ReportPostFragment).popBackStack()
            }
        }

        // This menu's action view holds both reportButton and reportProgress, which the observer
        // and showLoading look up.
        binding!!.toolbar.inflateMenu(R.menu.menu_report_progress)

        binding!!.toolbar.menu
            .findItem(R.id.action_report)
            .actionView!!
            .findViewById<TextView>(R.id.reportButton)
            .setOnClickListener {
                // Only the typed text and the postID nav argument carry data. The header is empty
                // and the user and post type are null.
                viewModel.reportPost(
                    header = "",
                    description = binding!!.reportContent.text.toString(),
                    postId = args.postID,
                    userId = null,
                    postType = null
                )
            }

        binding!!.reportContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                charSequence?.let {
                    // Writes straight into the view model's live data, sharing the channel with
                    // the request states. Deleting the last character, for example, yields an
                    // empty sequence, so EmptyContent disables the button.
                    viewModel.postLiveData.value = when (it.isNotEmpty()) {
                        true -> ReportPostState.FilledContent
                        else -> ReportPostState.EmptyContent
                    }
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        binding!!.reportContent.run {
            val context = this.context
            // Focuses the input and asks for the soft keyboard so the user can type at once. The
            // Success branch hides it again.
            requestFocus()
            val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        postRepository = (LorriroApp.instance.component as AppComponentImpl).postActionsUseCase()
        // Scoped to the activity, so other fragments in the same activity get this same instance.
        sharedChallengeViewModel = ViewModelProvider(requireActivity()).get(SharedChallengeViewModel::class.java)
        viewModel = ViewModelProvider(this, ViewModelFactory(postRepository))
            .get(ReportPostViewModel::class.java)
    }

    /**
     * The two views swap. While loading, the button is gone and the progress bar shows. Otherwise
     * the reverse.
     */
    private fun showLoading(isLoading: Boolean) {
        setVisibleOrGone(
            view = binding!!.toolbar.menu
                .findItem(R.id.action_report)
                .actionView!!
                .findViewById<TextView>(R.id.reportButton),
            visible = !isLoading
        )

        setVisibleOrGone(
            view = binding!!.toolbar.menu
                .findItem(R.id.action_report)
                .actionView!!
                .findViewById<ProgressBar>(R.id.reportProgress),
            visible = isLoading
        )
    }
}
