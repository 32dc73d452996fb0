/*
 * Drives two buttons on the post composer. Type 0 reads the current post text and hands it to the
 * view model's onTextChanged; any other type submits the post. Submission resets the view model
 * state to Idle and uploads each real attachment through the post repository. It then creates the
 * post with the uploaded files, and failures reach the view model state through
 * PostResultConsumer. The view model's disposables own the subscription.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.EditText;

import com.lorriro.feature.newchallenge.post.create.MakePostFragment;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.observable.ObservableFlatMapSingle;
import io.reactivex.internal.operators.observable.ObservableFromIterable;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import challenge.posts.PostActionsUseCase;
import com.allianz.wellness.databinding.FragmentMakePostBinding;
import com.lorriro.rest.model.enterprise.challenge.UploadedFile;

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
                    // A view model that was never assigned raises
                    // UninitializedPropertyAccessException; the throw null after it is never
                    // reached.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                FragmentMakePostBinding dialogFirstCheckBinding = fragment.binding;
                kotlin.jvm.internal.Intrinsics.checkNotNull(dialogFirstCheckBinding);
                // The text is read straight from the EditText at click time, so the view model
                // gets the field's current content.
                createPostViewModel.onTextChanged(((EditText) dialogFirstCheckBinding.postContent).getText().toString());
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
                FragmentMakePostBinding dialogFirstCheckBinding = fragment.binding;
                kotlin.jvm.internal.Intrinsics.checkNotNull(dialogFirstCheckBinding);
                String text = ((EditText) dialogFirstCheckBinding.postContent).getText().toString();
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(text, "text");
                // Submission is skipped only when the text is blank and there are no
                // attachments. In that case nothing happens and no state changes.
                if (!StringsKt.isBlank(text) || !createPostViewModel.hasNoAttachments()) {
                    // Idle is set before any upload starts, so an earlier error or success state
                    // is replaced while the request runs.
                    createPostViewModel.state.setValue(CreatePostState.Idle.INSTANCE);
                    PostActionsUseCase postRepository = createPostViewModel.getPostRepository();
                    // A mutable copy is made so the add-attachment button entry can be removed
                    // without changing the view model's own list. Kotlin's toMutableList returns
                    // an ArrayList, and the cast below relies on that.
                    List attachments = CollectionsKt.toMutableList(createPostViewModel.getAttachments());
                    Attachment2.AddAttachmentButton addAttachmentButton = Attachment2.AddAttachmentButton.INSTANCE;
                    ArrayList arrayList = (ArrayList) attachments;
                    // The add-attachment button is a list entry, not a file, so it is dropped
                    // before upload. remove takes out only its first occurrence.
                    if (arrayList.contains(addAttachmentButton)) {
                        arrayList.remove(addAttachmentButton);
                    }
                    // An empty list still works. With only the button present, the source emits
                    // nothing, toList yields an empty list and the post is created with no files.
                    ObservableFromIterable<Attachment2> source = new ObservableFromIterable<Attachment2>(attachments);
                    // Uploads start only when the Single is subscribed below. flatMapSingle emits
                    // results as uploads finish, so the list from toList need not follow
                    // attachment order.
                    Function<Attachment2, SingleSource<UploadedFile>> uploadMapper = attachment -> PostSending.upload(postRepository.getRestClient(), attachment);
                    // Each attachment is uploaded (ChallengeCallbacks kind 5). With delayErrors
                    // false, the first failed upload ends the whole chain. The chain is given the
                    // repository's ioScheduler and then its mainScheduler.
                    Single<List<UploadedFile>> single = new ObservableFlatMapSingle<>(source, uploadMapper, false).toList().subscribeOn(postRepository.getIoScheduler()).observeOn(postRepository.getMainScheduler());
                    // On success, the post is made with the text (DispatchingConsumer kind 2). A
                    // failure goes to PostResultConsumer type 0 and becomes ErrorAddingAttachment.
                    Consumer<List<UploadedFile>> dispatchingConsumer = files -> PostSending.createPost(createPostViewModel, StringsKt.isBlank(text) ? null : text, files);
                    // Blank text with attachments is still posted, with the text sent as null: a
                    // text of three spaces plus one image posts only the image.
                    PostResultConsumer postResultConsumer = new PostResultConsumer(createPostViewModel, 0);
                    // The ConsumerSingleObserver is itself the Disposable, so clearing the view
                    // model's disposables cancels pending uploads or a pending result.
                    ConsumerSingleObserver consumerSingleObserver = new ConsumerSingleObserver<>(dispatchingConsumer, postResultConsumer);
                    single.subscribe(consumerSingleObserver);
                    createPostViewModel.getDisposables().add(consumerSingleObserver);
                }
                return;
            }
        }
    }
}
