package article;

import app.timeline.TimelinePresenter;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.articles.Article;
import io.reactivex.functions.Consumer;

/**
 * A carousel article's click (home): tracked as a carousel click labelled "id:position", the
 * article's source opened through the attached view, then the article's and the page's views
 * tracked, as the article carousel's click does.
 */
public final class ArticleSelectionConsumer implements Consumer<Article> {

    public final TimelinePresenter presenter;

    public ArticleSelectionConsumer(TimelinePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Article article) {
        presenter.getManagerAnalytics().trackEvent(EventCategory.ARTICLE, EventAction.CLICK, label(article), null);
        TimelinePresenter.TimelineView view = presenter.view;
        if (view != null) {
            view.showError(article.getSource());
        }
        presenter.getManagerAnalytics().trackEvent(EventCategory.ARTICLE, EventAction.PAGEVIEW, label(article), null);
        presenter.getManagerAnalytics().trackEvent(EventCategory.GLOBAL, EventAction.PAGEVIEW,
                EventLabel.create(EventLabel.PAGE_URL, String.valueOf(article.getSource())), null);
    }

    /** The article's id and the carousel's position ("null" with no view attached). */
    private String label(Article article) {
        TimelinePresenter.TimelineView view = presenter.view;
        return EventLabel.create(EventLabel.CAROUSEL, article.getId() + ":" + (view == null ? null : view.getItemCount()));
    }
}
