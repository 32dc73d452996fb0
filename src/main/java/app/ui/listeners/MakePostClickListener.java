package app.ui.listeners;

import android.view.View;
import android.widget.EditText;

import com.lorriro.feature.newchallenge.post.create.MakePostFragment;

import ik.q_2;

import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.observable.ObservableFlatMapSingle;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt___CollectionsKt;

import app.challenge2.ChallengeCallbacks;
import app.layouts.DialogFirstCheckBinding;
import app.post.DispatchingConsumer;
import challenge.posts.PostActionsUseCase;

/**
 * Type 0 pushes the typed text to the view model. Every other type submits the post with its
 * attachments.
 */
public final class MakePostClickListener implements View.OnClickListener {
    public final int type;
    public final MakePostFragment fragment;

    public MakePostClickListener(MakePostFragment makePostFragment, int i) {
        this.type = i;
        this.fragment = makePostFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0: {
                MakePostFragment fragment = this.fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                CreatePostViewModel createPostViewModel = fragment.viewModel;
                if (createPostViewModel == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                DialogFirstCheckBinding dialogFirstCheckBinding = fragment.binding;
                kotlin.jvm.internal.Intrinsics.checkNotNull(dialogFirstCheckBinding);
                // Passes the text as it stands at click time, not as it changes while typing.
                createPostViewModel.onTextChanged(((EditText) dialogFirstCheckBinding.textInput).getText().toString());
                return;
            }
            default: {
                MakePostFragment fragment = this.fragment;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fragment, "this$0");
                CreatePostViewModel createPostViewModel = fragment.viewModel;
                if (createPostViewModel == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                DialogFirstCheckBinding dialogFirstCheckBinding = fragment.binding;
                kotlin.jvm.internal.Intrinsics.checkNotNull(dialogFirstCheckBinding);
                String text = ((EditText) dialogFirstCheckBinding.textInput).getText().toString();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "text");
                // Submission is skipped only when wl.h_2.u(text) holds and there are no
                // attachments. In that case nothing happens and no state changes.
                if (!wl.h_2.u(text) || !createPostViewModel.hasNoAttachments()) {
                    // State goes to Idle before any upload starts.
                    createPostViewModel.state.setValue(CreatePostState.Idle.INSTANCE);
                    PostActionsUseCase postRepository = createPostViewModel.getPostRepository();
                    List attachments = CollectionsKt___CollectionsKt.g0(createPostViewModel.attachments);
                    AttachmentItem.AddAttachmentButton addAttachmentButton = AttachmentItem.AddAttachmentButton.INSTANCE;
                    ArrayList arrayList = (ArrayList) attachments;
                    // The add-attachment placeholder is not a real attachment, so it is taken out
                    // before uploading. remove drops only its first occurrence.
                    if (arrayList.contains(addAttachmentButton)) {
                        arrayList.remove(addAttachmentButton);
                    }
                    tk.l_2 source = new tk.l_2<>(attachments);
                    ChallengeCallbacks uploadMapper = new ChallengeCallbacks(postRepository);
                    // Each attachment goes through ChallengeCallbacks. With delayErrors false, the
                    // first failed upload ends the whole chain. The chain is given the
                    // repository's ioScheduler and then its mainScheduler.
                    q_2 single = new ObservableFlatMapSingle<>(source, uploadMapper, false).C().p(postRepository.ioScheduler).l(postRepository.mainScheduler);
                    // On success, DispatchingConsumer receives the text. A failure goes to
                    // PostResultConsumer type 0 and becomes ErrorAddingAttachment.
                    DispatchingConsumer dispatchingConsumer = new DispatchingConsumer(createPostViewModel, text);
                    PostResultConsumer postResultConsumer = new PostResultConsumer(createPostViewModel, 0);
                    ConsumerSingleObserver consumerSingleObserver = new ConsumerSingleObserver<>(dispatchingConsumer, postResultConsumer);
                    single.b(consumerSingleObserver);
                    // Registered with the view model's disposables, so the upload belongs to the
                    // view model rather than to the click.
                    createPostViewModel.disposables.b(consumerSingleObserver);
                }
                return;
            }
        }
    }
}
