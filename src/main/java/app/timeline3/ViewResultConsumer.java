/*
 * RxJava consumer that updates a quiz answer view around timeline loading. The two constructors
 * differ only in argument order, and that order sets the kind. Flag-first builds kind 0, which
 * shows the loading indicator when the flag is false. View-first builds kind 1, which displays an
 * emitted PagedList.
 */
package app.timeline3;

import androidx.paging.PagedList;
import logging.Logger;
import io.reactivex.functions.Consumer;

public final class ViewResultConsumer implements Consumer {
        public final int kind;
        public final QuizAnswerPresenter.QuizAnswerView view;
        public final boolean flag;

        /**
         * View-first argument order yields kind 1.
         */
        public ViewResultConsumer(QuizAnswerPresenter.QuizAnswerView quizAnswerView, boolean flag) {
            this.kind = 1;
            this.view = quizAnswerView;
            this.flag = flag;
        }

        /**
         * Flag-first argument order yields kind 0, and for this kind the emitted item is ignored.
         */
        public ViewResultConsumer(boolean flag, QuizAnswerPresenter.QuizAnswerView timelineView) {
            this.kind = 0;
            this.flag = flag;
            this.view = timelineView;
        }

        @Override
        public final void accept(Object obj) {
            switch (this.kind) {
                case 0:
                    boolean flag = this.flag;
                    QuizAnswerPresenter.QuizAnswerView quizAnswerView = this.view;
                    // With the flag true, kind 0 does nothing.
                    if (!flag) {
                        quizAnswerView.showLoading();
                        return;
                    }
                    return;
                default:
                    QuizAnswerPresenter.QuizAnswerView quizAnswerView2 = this.view;
                    boolean flag2 = this.flag;
                    PagedList commentsModel = (PagedList) obj;
                    // The list's toString() is logged before it is displayed.
                    Logger.log(commentsModel.toString());
                    quizAnswerView2.showTimeline(commentsModel);
                    // The timeline is shown in both branches. The flag then picks between hiding
                    // the loader (false) and showing the empty state (true), and when it is true,
                    // hideLoading is not called here.
                    if (!flag2) {
                        quizAnswerView2.hideLoading();
                        return;
                    } else {
                        quizAnswerView2.showEmptyState();
                        return;
                    }
            }
        }
    }
