/*
 * Turns results of the post creation flow into CreatePostState values on the view model's state
 * event. Type 0 handles an attachment upload error. Types 1 and 3 handle a created post, and type
 * 2 and any other value handle a post creation error. Each error is logged with Timber before the
 * state is set. The incoming object is cast by type, so each consumer must receive the kind of
 * value or error its type expects.
 */
package app.ui.listeners;

import timber.log.Timber;

import com.lorriro.rest.model.enterprise.challenge.PostsList;

import app.mvp.SingleLiveEvent;

public final class PostResultConsumer implements io.reactivex.functions.Consumer {
    /**
     * Fixed at construction; it picks both how the incoming object is cast and which state is
     * produced.
     */
    public final int type;
    public final CreatePostViewModel viewModel;

    public PostResultConsumer(CreatePostViewModel createPostViewModel, int i) {
        this.type = i;
        this.viewModel = createPostViewModel;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0: {
                CreatePostViewModel viewModel = this.viewModel;
                Throwable error = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Timber.e(error, "Error uploading attachment");
                SingleLiveEvent<CreatePostState> singleLiveEvent = viewModel.state;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(error, "it");
                // Upload failures become ErrorAddingAttachment, which keeps them apart from a
                // failed post, reported as ErrorCreatingPost.
                singleLiveEvent.setValue(new CreatePostState.ErrorAddingAttachment(error));
                return;
            }
            case 1: {
                CreatePostViewModel viewModel = this.viewModel;
                PostsList postsList = (PostsList) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Timber.d("Successfully post to the challenge");
                // Type 1 reports success without a post to open; type 3 passes params.serializedPost.
                viewModel.state.setValue(new CreatePostState.PostCreatedState(null));
                return;
            }
            case 2: {
                CreatePostViewModel viewModel = this.viewModel;
                Throwable error = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Timber.e(error, "Error making post to the challenge");
                SingleLiveEvent<CreatePostState> singleLiveEvent = viewModel.state;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(error, "throwable");
                // The Throwable is kept inside the state, so the screen can read the cause as well
                // as the log.
                singleLiveEvent.setValue(new CreatePostState.ErrorCreatingPost(error));
                return;
            }
            case 3: {
                CreatePostViewModel viewModel = this.viewModel;
                PostsList postsList = (PostsList) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Timber.d("Successfully post to the challenge");
                SingleLiveEvent<CreatePostState> singleLiveEvent = viewModel.state;
                // The serialized post comes from the view model's params, not from the PostsList
                // the request returned.
                String serializedPost = viewModel.params.getSerializedPost();
                singleLiveEvent.setValue(new CreatePostState.PostCreatedState(serializedPost));
                return;
            }
            default: {
                CreatePostViewModel viewModel = this.viewModel;
                // The default branch gives the same log message and the same ErrorCreatingPost
                // state as type 2, so any type above 3 acts as type 2.
                Throwable error = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewModel, "this$0");
                Timber.e(error, "Error making post to the challenge");
                SingleLiveEvent<CreatePostState> singleLiveEvent = viewModel.state;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(error, "throwable");
                singleLiveEvent.setValue(new CreatePostState.ErrorCreatingPost(error));
                return;
            }
        }
    }
}
