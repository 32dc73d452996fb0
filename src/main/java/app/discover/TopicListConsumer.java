/*
 * Handles the events of the topic screen, selected by kind. A retry loads the topics again, and a
 * topic click is tracked and then opened in the view. A loaded TopicsList is flattened into a
 * single list of rows for the view. The presenter and view are captured at construction and shared
 * by all three branches, and the two-argument constructor always builds the list-handling variant.
 */
package app.discover;

import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;
import logging.Logger;
import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.rest.model.topics.CategoryTopic;
import com.lorriro.rest.model.topics.Topic;
import com.lorriro.rest.model.topics.TopicsList;

import java.util.ArrayList;

public final class TopicListConsumer implements Consumer {
    // 0 reloads the topics, 1 handles a topic click, any other value handles the loaded list
    public final int kind;
    public final TopicsPresenter.TopicsView view;
    public final TopicsPresenter owner;

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                TopicsPresenter retryPresenter = this.owner;
                TopicsPresenter.TopicsView retryView = this.view;
                Intrinsics.checkNotNullParameter(retryPresenter, "this$0");
                Intrinsics.checkNotNullParameter(retryView, "$view");
                retryPresenter.loadTopics(retryView);
                return;
            case 1:
                TopicsPresenter clickPresenter = this.owner;
                TopicsPresenter.TopicsView clickView = this.view;
                // The click branch expects a Topic, and its id becomes the analytics label before
                // the view opens the topic.
                Topic topic = (Topic) value;
                Intrinsics.checkNotNullParameter(clickPresenter, "this$0");
                Intrinsics.checkNotNullParameter(clickView, "$view");
                clickPresenter.analytics.trackEvent(EventCategory.TOPIC, EventAction.CLICK, topic.getId(), null);
                clickView.showTopic(topic);
                return;
            default:
                TopicsPresenter.TopicsView listView = this.view;
                TopicsPresenter listPresenter = this.owner;
                TopicsList topicsList = (TopicsList) value;
                Intrinsics.checkNotNullParameter(listView, "$view");
                Intrinsics.checkNotNullParameter(listPresenter, "this$0");
                Logger.info("Successfully retrieved topic list");
                // Loading is hidden before the rows are built, so it is hidden even when no rows
                // result.
                listView.hideLoading();
                Intrinsics.checkNotNullExpressionValue(topicsList, "topicsList");
                ArrayList<TopicsPresenter.TopicHeader> items = new ArrayList<>();
                // Rows keep the order of the categories and of the topics within each one. A
                // TopicHeader with a title and no topic is a header row, and one with a topic and
                // no title is a topic row. For a category A with topics t1 and t2, plus an
                // untitled category with no topics, the rows are header A, t1, t2.
                for (CategoryTopic categoryTopic : topicsList.getTopicCategories()) {
                    String categoryTitle = categoryTopic.component2();
                    Iterable categoryTopics = categoryTopic.component3();
                    // a category title becomes a header row, followed by its topics
                    if (categoryTitle != null) {
                        items.add(new TopicsPresenter.TopicHeader(categoryTitle, null));
                    }
                    // A category with no topic collection adds at most its header row.
                    if (categoryTopics == null) {
                        continue;
                    }
                    for (Topic topicItem : (Iterable<Topic>) categoryTopics) {
                        items.add(new TopicsPresenter.TopicHeader(null, topicItem));
                    }
                }
                listView.showTopics(items);
                return;
        }
    }

    public TopicListConsumer(TopicsPresenter.TopicsView topicsView, TopicsPresenter topicsPresenter) {
        // Kind 2 falls through to the default branch, which handles the loaded list.
        this.kind = 2;
        this.view = topicsView;
        this.owner = topicsPresenter;
    }

    public TopicListConsumer(TopicsPresenter topicsPresenter, TopicsPresenter.TopicsView topicsView, int kind) {
        this.kind = kind;
        this.owner = topicsPresenter;
        this.view = topicsView;
    }
}
