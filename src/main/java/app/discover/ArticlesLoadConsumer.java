/*
 * Reacts to the stages of an article load for one view, with the kind field choosing the stage.
 * The subscription branch may show a loading state. The result branch logs success, settles the
 * loading or empty state and hands the list to the view. The refresh flag, fixed at construction,
 * keeps the two branches consistent with each other.
 */
package app.discover;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;
import logging.Logger;
import io.reactivex.disposables.Disposable;
import com.lorriro.rest.model.articles.Article;

import java.util.List;

public final class ArticlesLoadConsumer implements Consumer {
    // 0 handles the subscription, any other value handles the loaded articles
    public final int kind;
    public final boolean refresh;
    public final ArticlesPresenter.ArticlesView view;

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                boolean subscribeRefresh = this.refresh;
                ArticlesPresenter.ArticlesView subscribeView = this.view;
                Disposable actionResult = (Disposable) value;
                Intrinsics.checkNotNullParameter(subscribeView, "$view");
                // During a refresh the subscription leaves the view state as it is. Only a
                // non-refresh load shows the loading state here.
                if (subscribeRefresh) {
                    return;
                }
                subscribeView.showLoading();
                return;
            default:
                boolean loadRefresh = this.refresh;
                ArticlesPresenter.ArticlesView loadView = this.view;
                // The emitted value must be a List of articles, and its elements are not checked
                // here.
                List<Article> list = (List) value;
                Intrinsics.checkNotNullParameter(loadView, "$view");
                Logger.info("Successfully retrieved articles");
                // A refresh never showed the loading state in the subscription branch, so it calls
                // showEmpty instead of hideLoading before the articles are shown.
                if (true == loadRefresh) {
                    loadView.showEmpty();
                } else {
                    loadView.hideLoading();
                }
                Intrinsics.checkNotNullExpressionValue(list, "articles");
                loadView.showArticles(list);
                return;
        }
    }

    public ArticlesLoadConsumer(boolean refresh, ArticlesPresenter.ArticlesView articlesView, int kind) {
        this.kind = kind;
        this.refresh = refresh;
        this.view = articlesView;
    }
}
