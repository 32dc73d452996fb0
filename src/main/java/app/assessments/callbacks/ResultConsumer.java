/*
 * Works as one RxJava Consumer shared by many screens, where the constructor fixes kind and the
 * target it acts on. accept casts the incoming value to whatever that kind expects. Some kinds
 * handle subscribe Disposables, some take error Throwables, and some take results such as
 * notification events, messages or slider values. Each case casts target back to the type its
 * constructor stored. Delivering a value of the wrong type for a kind throws ClassCastException.
 */
package app.assessments.callbacks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.assessment.HealthRiskResultsPresenter;
import kotlin.jvm.internal.Intrinsics;
import app.dashboard.ruler.GoalInputBaseFragment;
import app.discover.ArticlesPresenter;
import app.discover.TopicsPresenter;
import app.mvp.BasePresenter;
import app.progress2.ProgressFragment;
import app.rangeslider.SliderModel;
import app.rewards.RewardsPresenter;
import app.ui.UiUtils;
import app.ui.listeners.DialogActionListener;

import com.allianz.wellness.R;
import com.lorriro.rest.ResponseException;
import com.lorriro.ui.dashboard.ProgressDetailActivity;
import com.lorriro.ui.me.rewards.detail.RewardDetailPresenter;
import com.lorriro.ui.settings.notifications.NotificationsSettingsFragment;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import notifications.NotificationsEvent;

import logging.Logger;

public final class ResultConsumer
implements Consumer {
    // selects which screen callback this consumer was created for
    public final int kind;
    /**
     * Its type depends on kind, from a view model or view to a plain widget id string.
     */
    public final Object target;

    public ResultConsumer(AssessmentViewModel assessmentViewModel) {
        this.kind = 0;
        this.target = assessmentViewModel;
    }

    public ResultConsumer(ArticlesPresenter.ArticlesView articlesView) {
        this.kind = 4;
        this.target = articlesView;
    }

    public ResultConsumer(HealthRiskResultsPresenter.ResultsView resultsView) {
        this.kind = 1;
        this.target = resultsView;
    }

    public ResultConsumer(NotificationsSettingsFragment notificationsSettingsFragment) {
        this.kind = 9;
        this.target = notificationsSettingsFragment;
    }

    public ResultConsumer(ProgressDetailActivity progressDetailActivity) {
        this.kind = 2;
        this.target = progressDetailActivity;
    }

    public ResultConsumer(ProgressFragment progressFragment) {
        this.kind = 3;
        this.target = progressFragment;
    }

    public ResultConsumer(RewardDetailPresenter.RewardDetailView rewardDetailView) {
        this.kind = 7;
        this.target = rewardDetailView;
    }

    public ResultConsumer(RewardsPresenter.RewardsView rewardsView) {
        this.kind = 8;
        this.target = rewardsView;
    }

    public ResultConsumer(SliderModel sliderModel) {
        this.kind = 10;
        this.target = sliderModel;
    }

    public ResultConsumer(TopicsPresenter topicsPresenter) {
        this.kind = 5;
        this.target = topicsPresenter;
    }

    public ResultConsumer(String widgetId) {
        this.kind = 6;
        this.target = widgetId;
    }

    @Override
    public final void accept(Object object) {
        int kind = this.kind;
        // Kind 10 and any kind without its own case go to the default slider update. Case 0 leaves
        // the switch into the submit-failure code at the end.
        switch (kind) {
            default: {
                SliderModel sliderModel = (SliderModel)this.target;
                Integer updatedValue = (Integer)object;
                Intrinsics.checkNotNullParameter(sliderModel, "this$0");
                Intrinsics.checkNotNullExpressionValue(updatedValue, "updatedValue");
                // The value is checked non-null before the slider is updated, so a null throws.
                sliderModel.updateProgress(updatedValue);
                return;
            }
            case 9: {
                NotificationsSettingsFragment notificationsSettingsFragment = (NotificationsSettingsFragment)this.target;
                NotificationsEvent notificationsEvent = (NotificationsEvent)object;
                Intrinsics.checkNotNullParameter(notificationsSettingsFragment, "this$0");
                // Events are tested in order: error, then disable-emails, then open-settings. Any
                // other event type is ignored.
                if (notificationsEvent instanceof NotificationsEvent.ErrorEvent) {
                    UiUtils.showErrorSnackbar(notificationsSettingsFragment.requireActivity(), new ResponseException(((NotificationsEvent.ErrorEvent)notificationsEvent).cause));
                    return;
                }
                if (notificationsEvent instanceof NotificationsEvent.DisableEmailsEvent) {
                    Context context = notificationsSettingsFragment.getContext();
                    // Without a context, for example when the fragment is detached, no dialog is
                    // shown.
                    if (context != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.EmailsOffConfirmationAlertDialog);
                        builder.setTitle(R.string.claim_confirm_title);
                        // The branding name is passed in as the format argument of the message
                        // string.
                        String message = notificationsSettingsFragment.getString(R.string.settings_notifications_disable_emails, notificationsSettingsFragment.getString(R.string.branding_name));
                        builder.setMessage(message);
                        // Only the positive button acts, and it goes through a
                        // DialogActionListener; cancel just dismisses the dialog.
                        builder.setPositiveButton(R.string.turn_off_all, new DialogActionListener(notificationsSettingsFragment));
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.setCancelable(true);
                        builder.create().show();
                    }
                    return;
                }
                if (!(notificationsEvent instanceof NotificationsEvent.OpenSettingsEvent)) return;
                Context context = notificationsSettingsFragment.getContext();
                if (context == null) {
                    return;
                }
                Intent intent = new Intent();
                // kind is reused as a flag here. On SDK 25 it becomes 0 and opens the app details
                // page by package URI, and on SDK 26 it becomes 1 and opens notification settings
                // by package extra.
                kind = Build.VERSION.SDK_INT;
                // app notification settings screen exists from API 26 on
                kind = kind < 26 ? 0 : 1;
                if (kind != 0) {
                    intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                    intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
                } else {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.addCategory("android.intent.category.DEFAULT");
                    intent.setData(Uri.parse("package:" + context.getPackageName()));
                }
                context.startActivity(intent);
                return;
            }
            case 8: {
                RewardsPresenter.RewardsView rewardsView = (RewardsPresenter.RewardsView)this.target;
                Intrinsics.checkNotNullParameter(rewardsView, "$view");
                // The rewards view is closed whatever value arrives.
                rewardsView.close();
                return;
            }
            case 7: {
                RewardDetailPresenter.RewardDetailView rewardDetailView = (RewardDetailPresenter.RewardDetailView)this.target;
                object = (Throwable)object;
                Intrinsics.checkNotNullParameter(rewardDetailView, "$view");
                Logger.error((Throwable)object, "Error getting reward points", new Object[0]);
                // On a failure to get reward points, the button is turned off and no message is
                // shown to the user.
                rewardDetailView.setButtonEnabled(false);
                return;
            }
            case 6: {
                String widgetId = (String)this.target;
                Throwable throwable = (Throwable)object;
                kind = GoalInputBaseFragment.defaultValue;
                // The widget id appears only in the log; the user sees nothing.
                Logger.error(throwable, "Failed to get widget with ID: %s", widgetId);
                return;
            }
            case 5: {
                BasePresenter topicsPresenter = (TopicsPresenter)this.target;
                String message = (String)object;
                Intrinsics.checkNotNullParameter(topicsPresenter, "this$0");
                TopicsPresenter.TopicsView topicsView = (TopicsPresenter.TopicsView)topicsPresenter.view;
                // With no view attached, the message is dropped.
                if (topicsView != null) {
                    Intrinsics.checkNotNullExpressionValue(message, "it");
                    topicsView.showMessage(message);
                    return;
                }
                return;
            }
            case 4: {
                ArticlesPresenter.ArticlesView articlesView = (ArticlesPresenter.ArticlesView)this.target;
                object = (Throwable)object;
                Intrinsics.checkNotNullParameter(articlesView, "$view");
                Logger.error((Throwable)object, "Failed to get articles", new Object[0]);
                // On failure, the loading state is hidden and the empty state is shown before the
                // error.
                articlesView.hideLoading();
                articlesView.showEmpty();
                articlesView.showError(new ResponseException((Throwable)object));
                return;
            }
            case 3: {
                ProgressFragment progressFragment = (ProgressFragment)this.target;
                object = (Throwable)object;
                Intrinsics.checkNotNullParameter(progressFragment, "this$0");
                Logger.logError((Throwable)object);
                // The duration argument 1 is Toast.LENGTH_LONG.
                Toast.makeText((Context)progressFragment.requireContext(), (int)R.string.error_completing_request, (int)1).show();
                return;
            }
            case 2: {
                ProgressDetailActivity progressDetailActivity = (ProgressDetailActivity)this.target;
                object = (Throwable)object;
                kind = ProgressDetailActivity.REQUEST_CODE;
                Intrinsics.checkNotNullParameter(progressDetailActivity, "this$0");
                Logger.logError((Throwable)object);
                Toast.makeText((Context)progressDetailActivity, (int)R.string.error_completing_request, (int)1).show();
                return;
            }
            case 1: {
                HealthRiskResultsPresenter.ResultsView resultsView = (HealthRiskResultsPresenter.ResultsView)this.target;
                object = (Disposable)object;
                Intrinsics.checkNotNullParameter(resultsView, "$view");
                // Runs on subscribe, so the results view starts refreshing as soon as the request
                // begins.
                resultsView.setRefreshing(true);
                return;
            }
            case 0: 
        }
        BasePresenter basePresenter = (AssessmentViewModel)this.target;
        Throwable throwable = (Throwable)object;
        Intrinsics.checkNotNullParameter(basePresenter, "this$0");
        Logger.error(throwable, "Failed to submit assessment");
        // With no view attached, the failure is only logged.
        AssessmentViewModel.AssessmentView assessmentView = (AssessmentViewModel.AssessmentView)basePresenter.view;
        if (assessmentView != null) {
            Intrinsics.checkNotNullExpressionValue(throwable, "throwable");
            assessmentView.showError(throwable);
            return;
        }
        return;
    }
}
