/*
 * Feeds the results of reactive comment streams into a post-comments view model, with kind picking
 * the stream: kind 0 takes a loaded page list of comments, kind 1 takes an error, and any other
 * kind takes a liked flag. Each branch publishes through the view model's live data with
 * postValue, which may be called off the main thread and delivers the value to observers on it.
 * Kind 0 stores the page list in commentsModel, which the reply-count step below and
 * PostRetryConsumer read back.
 */
package app.post;

import androidx.lifecycle.MutableLiveData;

import com.lorriro.rest.model.enterprise.challenge.Post;

import androidx.paging.PagedList;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class PostCommentsConsumer implements Consumer {
    public final PostCommentsViewModel viewModel;
    public final int kind;

    public PostCommentsConsumer(final PostCommentsViewModel viewModel, final int kind) {
        super();
        this.kind = kind;
        this.viewModel = viewModel;
    }


    @Override
    public final void accept(final Object object) {
        switch(kind) {
            case 0: {
                PostCommentsViewModel viewModel = this.viewModel;
                PagedList model = (PagedList) object;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewModel, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(model, "it");
                // The null check below passes because the list is stored first, and
                // checkNotNullExpressionValue has already rejected a null model.
                viewModel.commentsModel = model;
                viewModel.stateLiveData.postValue(new ViewState.ResultsState(model));
                Post post = viewModel.postModel.getPost();
                List<PostModel> modelList = viewModel.commentsModel;
                // For example, with an initial load hint of 20 and 7 loaded comments the reply
                // count becomes 7. With 20 loaded, the count is left as it was.
                if(modelList != null) {
                    // The post's reply count is reset to the number of loaded comments when the
                    // first page holds them all (a full page may have more), and then the post is
                    // republished.
                    if (modelList.size() < model.getConfig().initialLoadSizeHint) post.setRepliesCount(modelList.size());
                    viewModel.postLiveData.postValue(viewModel.postModel);
                    return;
                }
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("commentsModel");
                throw null;
            }
            case 1: {
                PostCommentsViewModel viewModel = this.viewModel;
                Throwable throwable = (Throwable) object;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewModel, "this$0");
                MutableLiveData<ViewState> live = viewModel.stateLiveData;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(throwable, "it");
                live.postValue(new ViewState.ErrorState(throwable));
                return;
            }
            default: {
                PostCommentsViewModel viewModel = this.viewModel;
                Boolean bool = (Boolean) object;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(viewModel, "this$0");
                viewModel.likedLiveData.postValue(bool);
                return;
            }
        }
    }

}
