/*
 * Shows an action plan's description and drives the host ActionPlanActivity's shared action
 * button. onCreateView checks for the required views, both inside the details container and at the
 * top level, before binding. onViewCreated then loads the plan by the "actionPlanId" argument,
 * fills in the description and labels the button either "view progress" or "join". The same
 * started-and-not-completed test in onPlanUpdated either switches to page 2 or sends a join
 * request. A successful join goes to onActionPlanJoined, and a failure goes to onActionPlanFailed.
 * When sharing is enabled in AppConfig, a share menu item sends the plan's name, id and a frontend
 * link.
 */
package actionplan.progress;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.changetarget.ui.PathJoiner;
import androidx.viewbinding.ViewBindings;
import app.config.AppConfig;
import api.ApiErrorRecoveryFunction;
import api.SchedulerProvider;
import com.allianz.wellness.databinding.FragmentDapDetailsBinding;
import app.di.AppComponent;
import app.di.AppComponentImpl;
import app.diff.ActionPlanFragment;
import app.endpoint.EndpointSelector;
import dagger.internal.DoubleCheck;
import app.metrics.ShareHelper;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.ui.UiUtils;

import com.allianz.wellness.R;
import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.rest.model.lanmetix.ActionPlan;
import com.lorriro.rest.model.lanmetix.LanmeTixInfo;
import com.lorriro.ui.lanmetix.ActionPlanActivity;
import timber.log.Timber;


import java.util.ArrayList;
import java.util.List;

public class ActionPlanDetailsFragment extends ActionPlanFragment {

    public static final int STABILITY;

    static {
        STABILITY = 0;
    }

    public FragmentDapDetailsBinding binding;

    /**
     * Set in onViewCreated from the model manager, and null when the id matches no plan;
     * onPlanUpdated and the share action read it.
     */
    public ActionPlan actionPlan;

    public AppConfig appConfig;


    public EndpointSelector endpointSelector;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dap_details, container, false);

        // The badge views are searched inside the details container while the description and
        // subtitle are searched in the whole view, so two id variables track which lookup failed.
        int i = R.id.container_details;
        View containerView = ViewBindings.findChildViewById(view, i);
        if (containerView != null) {
            RelativeLayout containerLayout = (RelativeLayout) containerView;

            // Views of the badge section inside the details container
            int badgeId = R.id.badge_description;
            TextView badgeDescription = (TextView) ViewBindings.findChildViewById(containerView, badgeId);
            if (badgeDescription != null) {
                badgeId = R.id.badge_find_more;
                TextView badgeFindMore = (TextView) ViewBindings.findChildViewById(containerView, badgeId);
                if (badgeFindMore != null) {
                    badgeId = R.id.badge_image;
                    ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(containerView, badgeId);
                    if (badgeImage != null) {
                        badgeId = R.id.badge_show_all_action_plans;
                        TextView badgeShowAll = (TextView) ViewBindings.findChildViewById(containerView, badgeId);
                        if (badgeShowAll != null) {
                            badgeId = R.id.badge_title;
                            TextView badgeTitle = (TextView) ViewBindings.findChildViewById(containerView, badgeId);
                            if (badgeTitle != null) {
                                badgeId = R.id.badge_use_action_plan;
                                TextView badgeUseActionPlan = (TextView) ViewBindings.findChildViewById(containerView, badgeId);
                                if (badgeUseActionPlan != null) {
                                    // Reached only after all six badge views were found.
                                    i = R.id.dap_details_description;
                                    TextView descriptionView = (TextView) ViewBindings.findChildViewById(view, i);
                                    if (descriptionView != null) {
                                        i = R.id.overview_subtitle;
                                        TextView subtitleView = (TextView) ViewBindings.findChildViewById(view, i);
                                        if (subtitleView != null) {
                                            binding = FragmentDapDetailsBinding.bind(view);
                                            return binding.getRoot();
                                        }
                                    }
                                    // Reached when the description or the subtitle is absent; i
                                    // holds the id that failed.
                                    String str = "Missing required view with ID: ";
                                    throw new NullPointerException(str.concat(view.getResources().getResourceName(i)));
                                }
                            }
                        }
                    }
                }
            }
            // Reached when a badge view is absent; badgeId names it, resolved through the
            // container's resources.
            String str = "Missing required view with ID: ";
            throw new NullPointerException(str.concat(containerView.getResources().getResourceName(badgeId)));
        }
        String str = "Missing required view with ID: ";
        // Reached only when the details container itself is absent, so i is still
        // R.id.container_details.
        throw new NullPointerException(str.concat(view.getResources().getResourceName(i)));
    }


    // ----------------------------------
    // UI Events
    // ----------------------------------

    @Override

    public void onPlanUpdated() { //Opens the progress tab for a running plan, otherwise joins the plan
        if (LanmeTixInfo.isStarted(actionPlan) &&!LanmeTixInfo.isCompleted(actionPlan)) { //If the user has satrted but haven't completed
            // For a running plan no request is made; the host moves to page 2 and refreshActivity
            // is called.
            ActionPlanActivity activity = getActionPlanActivity();
            if (activity != null) {
                activity.showPage(2);
                refreshActivity();
            }
        } else {
            // Join plan
            getBaseActivity().showProgress();

            // The join call runs on subscribeScheduler, and its result is delivered on
            // observeScheduler, which is the main thread. The subscription is added to the
            // fragment's disposable container. The progress shown just above is hidden in
            // onActionPlanJoined.
            String id = actionPlan.getId();
            getDisposable().add(actionPlanRepository.api.joinActionPlan(id).onErrorResumeNext(new ApiErrorRecoveryFunction(actionPlanRepository, 11))
                    .subscribeOn(subscribeScheduler)
                    .observeOn(observeScheduler)
                    .subscribe(this::onActionPlanJoined, this::onActionPlanFailed));

            //Track event where join button is pressed
            trackEventWithLabel(EventCategory.ACTION_PLAN, EventAction.JOIN_BUTTON_BOTTOM, actionPlan.getId());
        }
    }

    /**
     * The plan is joined: the join button goes and the plan opens on its progress page.
     */
    public void onActionPlanJoined() {
        Timber.v("successfullyJoinedActionPlan() called with: %s", "[No Params]");
        // Hides the progress indicator shown when the join request was sent.
        getBaseActivity().hideProgress();
        ActionPlanActivity actionPlanActivity = getActionPlanActivity();
        if (actionPlanActivity != null) {
            // The button hides because the plan is now running, and page 2 is the same progress
            // page that onPlanUpdated opens for a started plan.
            actionPlanActivity.binding.actionButton.setVisibility(View.GONE);
            actionPlanActivity.showPage(2);
            refreshActivity();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The share item exists only when sharing is enabled, so the R.id.action_share branch
        // below can be reached only in that case.
        if(appConfig.isShareEnabled()){
            inflater.inflate(R.menu.menu_action_plan_details, menu);
        }
    }

    @Override
    public String getScreenName() {
        Bundle arguments = getArguments();
        List<String> segments = new ArrayList<>();

        String actionPlanId = arguments != null ? arguments.getString("actionPlanId") : null;

        if(!TextUtils.isEmpty(actionPlanId)) segments.add(actionPlanId);


        // Unlike the completed screen, the base path has no trailing slash, and the plan id is
        // joined on only when it is present and non-empty.
        String url = "ActionPlanDetails";
        for (String segment : segments) {
            url = PathJoiner.join(url, "/", segment);
        }
        return url;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        switch (itemId) {
            case R.id.action_share:
                Activity activity = getActivity();
                // The analytics manager is fetched before the null check, so the lazy instance is
                // created even when nothing is shared.
                ManagerAnalytics analytics = managerAnalytics.get();
                ActionPlan plan = actionPlan;
                EndpointSelector selector = endpointSelector;
                if (activity != null && plan != null) {
                    String shareTitle = activity.getString(R.string.share_actionplan);
                    String name = plan.getName();
                    // The same string id is passed to the share text and used as the analytics
                    // label.
                    String id = String.valueOf(plan.getId());
                    // The last argument is the share-link format resource, filled with the
                    // frontend URL from EndpointSelector.
                    ShareHelper.share(activity, shareTitle, R.string.share_actionplan_text, name, id,
                            activity.getString(R.string.url_action_plan_share, selector.getFrontendUrl()));
                    analytics.trackEvent(EventCategory.ACTION_PLAN, EventAction.SHARE, id, null);
                }
                // The click is reported as handled even when the activity or the plan is null and
                // nothing was shared.
                return true;
        }

        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // Unlike getScreenName, this requires the arguments bundle; a null bundle would throw
        // here.
        String actionPlanId = getArguments().getString("actionPlanId");

        // A lookup that finds no plan leaves actionPlan null, which the branch below handles.
        actionPlan = getModelManager().lanmeTixInfo.getActionPlan(actionPlanId);

        if (actionPlan == null) {//If actionplan is null, show text that the action plan is not found
            String actionPlanTitle = getString(R.string.action_plan);
            UiUtils.showMessageText(getActivity(), getString(R.string.not_found, actionPlanTitle));
            return;
        }

        // Set views
        ((TextView) binding.dapDetailsDescription).setText(actionPlan.getDescription());

        //Show the activity's action button
        ActionPlanActivity activity = getActionPlanActivity();
        // The action button belongs to the host activity, so it is made visible again each time
        // this page's view is created.
        if(activity != null){
            ((Button) activity.binding.actionButton).setVisibility(View.VISIBLE);
        }

        // Set button states
        if (LanmeTixInfo.isStarted(actionPlan) && !LanmeTixInfo.isCompleted(actionPlan)) {// Actionplan is started, not finished, show the view progress button
            // The condition is the one onPlanUpdated tests, so the label always matches what
            // pressing the button does: view_progress opens the progress page, and
            // join_action_plan sends the join request.
            ActionPlanActivity activity2 = getActionPlanActivity();
                if (activity2 != null) {
                    ((Button) activity2.binding.actionButton).setText(R.string.view_progress);
                }

        }else {// Actionplan is not started or already completed, show join action plan button
            ActionPlanActivity inequality_activity = getActionPlanActivity();
                if (inequality_activity != null) {
                    ((Button) inequality_activity.binding.actionButton).setText(R.string.join_action_plan);
                }
        }
    }


    @Override
    public void injectComponent(AppComponent appComponent) {
        AppComponentImpl appComponentImpl = (AppComponentImpl) appComponent;

        modelManager = appComponentImpl.infoStoreProvider.get();
        managerAnalytics = DoubleCheck.lazy(appComponentImpl.managerAnalyticsProvider);
        actionPlanRepository = appComponentImpl.actionPlanServiceProvider.get();
        observeScheduler = AndroidSchedulers.mainThread();
        subscribeScheduler = SchedulerProvider.provideInstance();
        // The two extra dependencies for this screen are configuration, which is read by the share
        // menu, and the endpoint selector, which supplies the frontend URL for share links.
        appConfig = appComponentImpl.configurationPreferencesProvider.get();
        endpointSelector = appComponentImpl.endpointSelectorProvider.get();

    }
}
