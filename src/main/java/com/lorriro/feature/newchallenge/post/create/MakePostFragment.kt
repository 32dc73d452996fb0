/*
 * Drives the screen for writing a new challenge post with text, a visibility choice and up to a
 * capped number of image attachments. The fragment shares an activity-scoped view model, writes
 * user actions into it and redraws the toolbar post button, progress bar, attachment strip and
 * error text from its state LiveData. onCreate must run first: it creates the view model and hands
 * it the post use case, and onViewCreated then reads it. Success, discard and leave paths share
 * clearCache and closeScreen, which wipe cached files, reset attachments and pop this screen.
 */
package com.lorriro.feature.newchallenge.post.create

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.allianz.wellness.databinding.FragmentMakePostBinding as DialogFirstCheckBinding
import app.di.ActionToPostCommentsArgs
import app.di.ActionToShowImageArgs
import dialogs.ConfirmationDialogFragment
import app.util.hide
import app.util.observeLiveData
import app.util.setVisibleOrGone
import app.util.show
import gun0912.tedimagepicker.builder.TedImagePicker
import gun0912.tedimagepicker.builder.type.MediaType
import app.ui.listeners.Attachment2
import app.ui.listeners.AttachmentListener
import app.ui.listeners.AttachmentsAdapter
import app.ui.listeners.CreatePostState
import app.ui.listeners.DialogActionListener
import app.ui.listeners.MakePostFragmentArgs as MakePostArgs
import app.ui.listeners.MakePostClickListener
import app.ui.listeners.CreatePostViewModel as MakePostViewModel
import app.ui.listeners.VisibilityChangeListener
import androidx.navigation.fragment.NavHostFragment as NavUtils
import challenge.posts.PostActionsUseCase
import app.metrics.ViewUtils

class MakePostFragment : Fragment(), AttachmentListener {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; outside that window it
     * is null, so the non-null reads below rely on being called while the view exists.
     */
    @JvmField var binding: DialogFirstCheckBinding? = null
    lateinit var viewModel: MakePostViewModel
    private lateinit var postRepository: PostActionsUseCase
    private val navArgs: MakePostArgs by navArgs()

    private val attachmentAdapter = AttachmentsAdapter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DialogFirstCheckBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        // Refreshes the attachment strip on return only when it holds more than one item.
        if (attachmentAdapter.itemCount > 1) {
            attachmentAdapter.notifyDataSetChanged()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Copies the navigation params into the shared view model before any state is built from
        // them.
        viewModel.params = navArgs.params

        // Seeds the state with a DefaultState from the current attachment list before the observer
        // below is attached.
        viewModel.state.value = CreatePostState.DefaultState(viewModel.isTeamChallenge(), viewModel.attachments)

        observeLiveData(viewModel.state) {
            val bind = binding!!

            // The post button and its progress bar live in the toolbar menu item's action view,
            // not in the binding, so each state change looks them up again.
            val item = bind.toolbar.menu.findItem(R.id.action_post)
            val actionLayout = item.actionView
            val postButton: TextView = actionLayout.findViewById(R.id.postButton)
            val progress: ProgressBar = actionLayout.findViewById(R.id.postProgress)

            when (it) {
                is CreatePostState.DefaultState -> {
                    val postCreation = it

                    // The radio group and its label are shown or removed together, driven by the
                    // state's hasPostVisibilitySettings flag.
                    bind.postRadioGroup.setVisibleOrGone(postCreation.hasPostVisibilitySettings)
                    bind.visibilityText.setVisibleOrGone(postCreation.hasPostVisibilitySettings)
                    postButton.isEnabled = true
                    progress.hide()
                    attachmentAdapter.attachments = postCreation.attachments
                    attachmentAdapter.notifyDataSetChanged()
                    bind.errorMessageHolder.hide()
                }
                is CreatePostState.Idle -> {
                    postButton.isEnabled = false
                    postButton.hide()
                    progress.show()
                }
                is CreatePostState.PostCreatedState -> {

                    // Deletes the whole app cache directory and resets the view model's
                    // attachments before leaving.
                    clearCache(this)

                    val serializedPost = it.serializedPost
                    if (serializedPost != null) {
                        // Pops this screen first, so going back from the comments screen skips the
                        // finished composer.
                        NavUtils.findNavController(this).popBackStack()
                        NavUtils.findNavController(this).navigate(
                            ActionToPostCommentsArgs(serializedPost)
                        )
                    } else closeScreen(this)
                }
                is CreatePostState.LeavePostCreationState -> {

                    // Empty content closes at once; otherwise a confirmation dialog is shown with
                    // DialogActionListener as its listener.
                    if (it.isContentEmpty) {
                        clearCache(this)

                        closeScreen(this)
                    } else {
                        val dialog = ConfirmationDialogFragment.newInstance(
                            0, R.string.discard_post_question, R.string.ok, R.string.cancel, false
                        )
                        dialog.listener = DialogActionListener(this)
                        dialog.show(parentFragmentManager, null)
                    }
                }
                is CreatePostState.ErrorCreatingPost -> {
                    // Both error states restore the post button and show the throwable's message;
                    // a null message leaves the text empty.
                    postButton.isEnabled = true
                    postButton.show()
                    progress.hide()

                    bind.errorMessageHolder.show()
                    bind.errorMessageHolder.text = it.throwable.message
                }
                is CreatePostState.ErrorAddingAttachment -> {
                    postButton.isEnabled = true
                    postButton.show()
                    progress.hide()

                    bind.errorMessageHolder.show()
                    bind.errorMessageHolder.text = it.throwable.message
                }
            }
        }

        val mBinding = binding!!
        mBinding.apply {
            toolbar.setNavigationIcon(R.drawable.ic_action_close_black)

            toolbar.setNavigationOnClickListener(
                MakePostClickListener(this@MakePostFragment, 0)
            )
            toolbar.inflateMenu(R.menu.menu_create_post_new)

            // Looks up the same action-view button as the observer, after the menu has been
            // inflated on the line above.
            val postButton = toolbar.menu.findItem(R.id.action_post).actionView
                .findViewById(R.id.postButton) as TextView

            postButton.setOnClickListener(
                MakePostClickListener(this@MakePostFragment, 1)
            )

            // Attachments scroll horizontally in one row.
            attachmentsView.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            attachmentsView.adapter = attachmentAdapter

            postRadioGroup.setOnCheckedChangeListener(
                VisibilityChangeListener(this@MakePostFragment)
            )

            ViewUtils.showKeyboard(postContent)
        }
    }

    override fun onAttachmentClick(attachment: Attachment2) {
        // The cast assumes only image attachments are clickable.
        val url = (attachment as Attachment2.ImageAttachment).filePath
        NavUtils.findNavController(this).navigate(
            ActionToShowImageArgs(url, null)
        )
    }

    override fun onAttachmentDelete(attachment: Attachment2) {
        viewModel.attachments.remove(attachment)
        // Puts the add button back at the front of the list if the removal took it out, then
        // republishes DefaultState so the adapter redraws.
        if (!viewModel.attachments.contains(Attachment2.AddAttachmentButton)) {
            viewModel.attachments.add(0, Attachment2.AddAttachmentButton)
        }
        viewModel.state.value = CreatePostState.DefaultState(viewModel.isTeamChallenge(), viewModel.attachments)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Pulls the post use case from the application component; it is stored here and handed to
        // the view model below.
        postRepository = (LorriroApp.instance.component as app.di.AppComponentImpl).postActionsUseCase()

        // Bound to this fragment's lifecycle, the callback takes over the back press and passes
        // the current text to viewModel.onTextChanged instead of popping the screen.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            viewModel.onTextChanged(
                binding!!.postContent.text.toString()
            )
        }

        // The view model is scoped to the activity, so its attachments and state outlive this
        // fragment's view.
        viewModel = ViewModelProvider(requireActivity())[MakePostViewModel::class.java]
        viewModel.postRepository = postRepository
    }

    override fun onAddAttachmentClick() {
        // A true contentEmpty blocks the picker; a null value is treated as not empty.
        if (viewModel.contentEmpty.value == true) return

        val ctx = context
        if (ctx == null) return

        // Uses context rather than requireContext so a detached fragment returns quietly instead
        // of throwing.
        TedImagePicker.with(ctx)
            .mediaType(MediaType.IMAGE)
            // the attachment list also holds the add-attachment button, hence the + 1
            .max(MAX_AMOUNT_ATTACHMENT - viewModel.attachments.size + 1, R.string.attachment_limit_warning)
            .startMultiImage { uriList ->
                viewModel.prepareAttachments(uriList, requireActivity().applicationContext)
            }
    }

    companion object {
        /**
         * The cap counts images only, not the add button.
         */
        private const val MAX_AMOUNT_ATTACHMENT = 3

        @JvmStatic fun clearCache(fragment: MakePostFragment) {
            // Silently does nothing on the file side if the fragment has no context.
            fragment.context?.cacheDir?.deleteRecursively()
            fragment.viewModel.resetAttachments()
        }

        @JvmStatic fun closeScreen(fragment: MakePostFragment) {
            // Pops the screen, then hides the keyboard via the activity that is still attached.
            NavUtils.findNavController(fragment).popBackStack()

            ViewUtils.hideKeyboard(fragment.requireActivity())
        }
    }
}
