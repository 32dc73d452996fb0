/*
 * Handles the two kinds of events on a topic's article list, chosen by the kind field. A reload
 * asks the presenter to load the topic's articles again as a refresh. An article click records
 * analytics and shows the article's source. The presenter, topic id and view are fixed at
 * construction and shared by both branches, and only the click branch reads the emitted value.
 */
package app.discover;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;
import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.articles.Article;

public final class ArticleClickConsumer implements Consumer {
    // 0 reloads the articles, any other value handles an article click
    public final int kind;
    public final ArticlesPresenter owner;
    public final String topicId;
    public final ArticlesPresenter.ArticlesView view;

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                ArticlesPresenter reloadPresenter = this.owner;
                String reloadTopicId = this.topicId;
                ArticlesPresenter.ArticlesView reloadView = this.view;
                // Each captured reference is checked for null before use, so a missing presenter,
                // topic id or view fails here with an exception instead of deeper inside the load.
                Intrinsics.checkNotNullParameter(reloadPresenter, "this$0");
                Intrinsics.checkNotNullParameter(reloadTopicId, "$topicId");
                Intrinsics.checkNotNullParameter(reloadView, "$view");
                // The third argument true marks this load as a refresh.
                reloadPresenter.loadArticles(reloadTopicId, reloadView, true);
                return;
            default:
                ArticlesPresenter clickPresenter = this.owner;
                String clickTopicId = this.topicId;
                ArticlesPresenter.ArticlesView clickView = this.view;
                // The emitted value must be an Article; any other type throws ClassCastException.
                Article article = (Article) value;
                Intrinsics.checkNotNullParameter(clickPresenter, "this$0");
                Intrinsics.checkNotNullParameter(clickTopicId, "$topicId");
                Intrinsics.checkNotNullParameter(clickView, "$view");
                // Every clicked article is tracked with a label such as discover:tech:42 for topic
                // id tech and article id 42.
                clickPresenter.analytics.trackEvent(EventCategory.ARTICLE, EventAction.CLICK, "discover:" + clickTopicId + ":" + article.getId(), null);
                String source = article.getSource();
                // Without a source, only the click event is sent, because the title and both
                // page-view events need the source.
                if (source != null) {
                    clickView.showTitle(source);
                    clickPresenter.analytics.trackEvent(EventCategory.ARTICLE, EventAction.PAGEVIEW, "discover:" + clickTopicId + ":" + article.getId(), null);
                    clickPresenter.analytics.trackEvent(EventCategory.GLOBAL, EventAction.PAGEVIEW, EventLabel.Companion.create(EventLabel.PAGE_URL, source), null);
                    return;
                }
                return;
        }
    }

    public ArticleClickConsumer(ArticlesPresenter articlesPresenter, String topicId, ArticlesPresenter.ArticlesView articlesView, int kind) {
        this.kind = kind;
        this.owner = articlesPresenter;
        this.topicId = topicId;
        this.view = articlesView;
    }
}
