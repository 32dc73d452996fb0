/*
 * RxJava consumer that hands items from a quiz answer screen to a QuizAnswerPresenter, with kind
 * deciding how the item is cast and used. Kind 0 treats the item as an Article: it tracks
 * analytics and shows the article's link. Kind 1 opens a Competition as a challenge. Kind 2
 * submits a QuizData answer with true, and any other kind submits it with false.
 */
package app.timeline3;

import app.mvp.BasePresenter;
import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.articles.Article;
import com.lorriro.rest.model.challenges.Competition;
import com.lorriro.rest.model.timeline.quiz.QuizData;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;

public final class TimelineActionConsumer implements Consumer {
        public final int kind;
        public final QuizAnswerPresenter host;

        public TimelineActionConsumer(QuizAnswerPresenter host, int kind) {
            this.kind = kind;
            this.host = host;
        }

        @Override
        public final void accept(Object obj) {
            switch (this.kind) {
                case 0:
                    QuizAnswerPresenter quizAnswerPresenter = this.host;
                    Article article = (Article) obj;
                    // The click event is tracked before the view check, so it is recorded even
                    // when no view is attached.
                    quizAnswerPresenter.managerAnalytics.trackEvent(EventCategory.ARTICLE, EventAction.CLICK, EventLabel.create(EventLabel.TIMELINE, String.valueOf(article.getId())), null);
                    QuizAnswerPresenter.QuizAnswerView quizAnswerView2 = (QuizAnswerPresenter.QuizAnswerView) quizAnswerPresenter.view;
                    if (quizAnswerView2 != null) {
                        String source = article.getSource();
                        // When a view is attached, an article with a null source throws here,
                        // after the click event but before either page view is tracked.
                        Intrinsics.checkNotNull(source);
                        quizAnswerView2.showArticleLink(source);
                    }
                    // This page view is sent whether or not a view is attached. With no view and a
                    // null source, this ARTICLE page view is sent, but the check below throws
                    // before the GLOBAL one.
                    quizAnswerPresenter.managerAnalytics.trackEvent(EventCategory.ARTICLE, EventAction.PAGEVIEW, EventLabel.create(EventLabel.TIMELINE, String.valueOf(article.getId())), null);
                    String pageUrl = article.getSource();
                    Intrinsics.checkNotNull(pageUrl);
                    quizAnswerPresenter.managerAnalytics.trackEvent(EventCategory.GLOBAL, EventAction.PAGEVIEW, EventLabel.create(EventLabel.PAGE_URL, pageUrl), null);
                    return;
                case 1:
                    // Reads the view through the BasePresenter type. With no attached view, the
                    // competition is ignored.
                    BasePresenter basePresenter = this.host;
                    Competition competition = (Competition) obj;
                    QuizAnswerPresenter.QuizAnswerView quizAnswerView3 = (QuizAnswerPresenter.QuizAnswerView) basePresenter.view;
                    if (quizAnswerView3 != null) {
                        quizAnswerView3.showChallenge(competition.getId());
                        return;
                    }
                    return;
                case 2:
                    QuizAnswerPresenter quizAnswerPresenter2 = this.host;
                    QuizData quizData = (QuizData) obj;
                    // Kind 2 and the default differ only in the boolean passed to submitAnswer.
                    quizAnswerPresenter2.submitAnswer(true, quizData);
                    return;
                default:
                    QuizAnswerPresenter quizAnswerPresenter3 = this.host;
                    QuizData quizData2 = (QuizData) obj;
                    quizAnswerPresenter3.submitAnswer(false, quizData2);
                    return;
            }
        }
    }
