/*
 * A single RxJava Consumer class whose type field picks what to do with the value it receives for
 * the thank-you screen. Type 0 shows the progress indicator when a subscription starts. Type 1
 * takes the loaded Assessment, stores it, and fills the screen: title, a greeting with the user's
 * first name, the markdown subtitle, a list of suggestions, and up to two article cards. Any other
 * type logs the Throwable and shows an error message.
 */
package app.assessments.callbacks;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import app.base3.BaseView;
import com.allianz.wellness.databinding.ArticleCardBinding;
import app.ui.UiUtils;

import com.allianz.wellness.R;
import com.lorriro.rest.ResponseException;
import com.lorriro.rest.model.articles.Article;
import com.lorriro.rest.model.assessments.Assessment;
import com.lorriro.rest.model.assessments.Progress;
import com.lorriro.rest.model.assessments.ThanksPageTextMobile;
import com.lorriro.ui.assessments.ThankYouActivity;

import in.uncod.android.bypass.Bypass;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import io.reactivex.functions.Consumer;
import logging.Logger;

public final class ThankYouResultConsumer implements Consumer {

    /**
     * Picks the branch in accept: 0 for the subscription, 1 for the result, anything else for the
     * error.
     */
    public final int type;
    public final ThankYouActivity activity;

    public ThankYouResultConsumer(ThankYouActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override public final void accept(Object obj) {
        switch (type) {
            case 0: {
                BaseView progressDisplay = this.activity;
                // The value here is the subscription's Disposable; only its arrival matters for
                // this branch.
                Disposable actionResult = (Disposable) obj;
                int flags = ThankYouActivity.DEFAULT_FLAGS;
                progressDisplay.showProgress();
                return;
            }
            case 1: {
                final ThankYouActivity activity = this.activity;
                Assessment assessment = (Assessment) obj;
                int flags = ThankYouActivity.DEFAULT_FLAGS;
                Objects.requireNonNull(activity);
                Logger.debug("Successfully retrieved assessment");
                // The model is updated before the null checks, so it holds the assessment even
                // when the screen is left unfilled.
                activity.getModelManager().assessmentInfo.updateAssessment(assessment, activity.assessmentId);
                activity.assessment = assessment;
                // The screen is filled only when the assessment, its progress and a stored profile
                // all exist.
                if (assessment != null && assessment.getProgress() != null && activity.getLoginManager().getStoredProfile() != null) {
                    Progress progress = activity.assessment.getProgress();
                    // A new Bypass instance is created per result and renders the markdown fields
                    // below.
                    activity.bypass = new Bypass(activity);
                    activity.setTitle(activity.assessment.getTitle());
                    android.widget.TextView textView = (TextView) activity.binding.titleView;
                    int resId;
                    resId = R.string.thanks_username;
                    String string;
                    // Formats the thanks_username string with the profile's first name.
                    string = activity.getString(resId, activity.getLoginManager().getStoredProfile().getFirstName());
                    textView.setText(string);
                    // TextUtils.isEmpty is true for null too, so a missing subtitle leaves the
                    // subtitle view unchanged.
                    if (!TextUtils.isEmpty(progress.getThanksPageSubtitle())) {
                        activity.binding.subtitleView.setText(activity.bypass.markdownToSpannable(progress.getThanksPageSubtitle()));
                    }
                    if (activity.progressHelper.isProgressSuggestionsAvailable(progress)) {
                        ThanksPageTextMobile thanksPageTextMobile = progress.getThanksPageTextMobile();
                        // The headline view becomes visible only when there is headline text; the
                        // container below is shown either way.
                        if (!TextUtils.isEmpty(thanksPageTextMobile.getHeadline())) {
                            activity.binding.suggestionsHeadlineView.setVisibility(View.VISIBLE);
                            activity.binding.suggestionsHeadlineView.setText(activity.bypass.markdownToSpannable(thanksPageTextMobile.getHeadline()));
                        }
                        ((LinearLayout) activity.binding.suggestionsContainer).setVisibility(View.VISIBLE);
                        Iterator<String> items = thanksPageTextMobile.getItems().iterator();
                        View view = null;
                        while (items.hasNext()) {
                            // Inflated with attachToRoot false and then added by hand, so each
                            // item gets its own row.
                            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.item_thankyou_suggestion, (LinearLayout) activity.binding.suggestionsContainer, false);
                            ((TextView) viewGroup.findViewById(R.id.suggestion_text_view)).setText(items.next());
                            // Each pass overwrites this, so after the loop it holds the last row's
                            // divider. With three items, the dividers of rows one and two stay
                            // visible and only row three's is hidden.
                            view = viewGroup.findViewById(R.id.suggestion_divider_view);
                            ((LinearLayout) activity.binding.suggestionsContainer).addView(viewGroup);
                        }
                        // the last suggestion needs no divider
                        if (view != null) {
                            view.setVisibility(View.GONE);
                        }
                    }
                    // Both article views are shown whenever the helper reports articles, even if
                    // the list is empty.
                    if (activity.progressHelper.isSuggestedArticlesAvailable(progress)) {
                        List<Article> thanksPageRecommendedArticles = progress.getThanksPageRecommendedArticles();
                        activity.binding.articlesHeaderView.setVisibility(View.VISIBLE);
                        activity.binding.articlesContainer.setVisibility(View.VISIBLE);
                        // At most the first two articles are bound. With one article, the second
                        // card is not touched.
                        if (thanksPageRecommendedArticles.size() > 0) {
                            Article article = thanksPageRecommendedArticles.get(0);
                            activity.bindArticle(((ArticleCardBinding) activity.binding.firstArticleCard).getRoot(), article);
                            if (thanksPageRecommendedArticles.size() > 1) {
                                Article secondArticle = thanksPageRecommendedArticles.get(1);
                                activity.bindArticle(((ArticleCardBinding) activity.binding.secondArticleCard).getRoot(), secondArticle);
                            }
                        }
                    }
                }
                return;
            }
            // Covers every type other than 0 and 1.
            default: {
                ThankYouActivity activity = this.activity;
                Throwable th = (Throwable) obj;
                int flags = ThankYouActivity.DEFAULT_FLAGS;
                Objects.requireNonNull(activity);
                Logger.error(th, "Failed to retrieve assessment");
                // The Throwable is wrapped in a ResponseException before it is shown.
                UiUtils.showErrorMessage(activity, new ResponseException(th));
                return;
            }
        }
    }

}
