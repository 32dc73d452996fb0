package app.ui.listeners;

import com.lorriro.rest.model.enterprise.challenge.PostsList;

import app.mvp.SingleLiveEvent;

/**
 * Callback for the create-post flow. Type 0 handles attachment upload errors, types 1 and 3 handle
 * a created post, and type 2 and every other type handle post errors.
 */
public final class PostResultConsumer implements mk.e_2 {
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
                // Each error is logged and then placed in the state, so observers receive the
                // original Throwable.
                tm.a_2.e(error, "Error uploading attachment");
                SingleLiveEvent<CreatePostState> singleLiveEvent = viewModel.state;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(error, "it");
                singleLiveEvent.setValue(new CreatePostState.ErrorAddingAttachment(error));
                return;
            }
            case 1: {
                CreatePostViewModel viewModel = this.viewModel;
                PostsList postsList = (PostsList) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewModel, "this$0");
                tm.a_2.a("Successfully post to the challenge");
                // Type 1 reports success without a challenge id; type 3 passes params.challengeId.
                viewModel.state.setValue(new CreatePostState.PostCreatedState(null, 1));
                return;
            }
            case 2: {
                CreatePostViewModel viewModel = this.viewModel;
                Throwable error = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewModel, "this$0");
                tm.a_2.e(error, "Error making post to the challenge");
                SingleLiveEvent<CreatePostState> singleLiveEvent = viewModel.state;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(error, "throwable");
                singleLiveEvent.setValue(new CreatePostState.ErrorCreatingPost(error));
                return;
            }
            case 3: {
                CreatePostViewModel viewModel = this.viewModel;
                PostsList postsList = (PostsList) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewModel, "this$0");
                tm.a_2.a("Successfully post to the challenge");
                SingleLiveEvent<CreatePostState> singleLiveEvent = viewModel.state;
                String challengeId = viewModel.params.challengeId;
                singleLiveEvent.setValue(new CreatePostState.PostCreatedState(challengeId));
                return;
            }
            default: {
                CreatePostViewModel viewModel = this.viewModel;
                Throwable error = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewModel, "this$0");
                tm.a_2.e(error, "Error making post to the challenge");
                SingleLiveEvent<CreatePostState> singleLiveEvent = viewModel.state;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(error, "throwable");
                singleLiveEvent.setValue(new CreatePostState.ErrorCreatingPost(error));
                return;
            }
        }
    }
}
