/*
 * Reacts to a stream error by calling the view model's toggleLike for the held post, then
 * republishing state so observers redraw. Kind 0 republishes the post model, and any other kind
 * republishes the loaded comments as a results state.
 */
package app.post;

import androidx.lifecycle.MutableLiveData;

import com.lorriro.rest.model.enterprise.challenge.Post;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class PostRetryConsumer implements Consumer {
    public final PostCommentsViewModel viewModel;
    public final Post post;
    public final int kind;

    public PostRetryConsumer(final PostCommentsViewModel viewModel, final Post post, final int kind) {
        super();
        this.kind = kind;
        this.viewModel = viewModel;
        this.post = post;
    }


    @Override
    public final void accept(final Object object) {
        switch(kind) {
            case 0: {
                PostCommentsViewModel viewModel = this.viewModel;
                final Post post = this.post;
                Throwable throwableRem = (Throwable) object;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewModel, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(post, "$post");
                // toggleLike runs before publishing, so observers receive the state as it is after
                // the toggle.
                viewModel.toggleLike(post);
                viewModel.postLiveData.postValue(viewModel.postModel);
                return;
            }
            default: {
                PostCommentsViewModel viewModel = this.viewModel;
                final Post post = this.post;
                Throwable throwableRem = (Throwable) object;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewModel, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(post, "$post");
                viewModel.toggleLike(post);
                MutableLiveData<ViewState> live = viewModel.stateLiveData;
                // commentsModel is set by PostCommentsConsumer kind 0 when a page arrives. If no
                // page has arrived yet, this branch throws an uninitialized-property exception
                // instead of posting.
                final List<PostModel> modelList = viewModel.commentsModel;
                if(modelList != null) {
                    live.postValue(new ViewState.ResultsState(modelList));
                    return;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("commentsModel");
                throw null;
            }
        }
    }
}
