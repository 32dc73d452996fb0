/*
 * Shows the screen for a finished action plan: a subtitle with the number of habits mastered and
 * one row per completed habit, each with an icon and a name. onCreateView loads the plan from the
 * model manager by the "actionPlanId" argument, and fills the views in the same pass.
 * onViewCreated shows a not-found message when no plan was loaded. The delete menu item opens a
 * confirmation dialog whose callback, onDeleteConfirmed, passes the plan to loadActionPlan and
 * tracks a leave event. Dependencies arrive through injectComponent before any of this runs.
 */
package actionplan.progress;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import app.changetarget.ui.PathJoiner;
import androidx.viewbinding.ViewBindings;
import api.SchedulerProvider;
import com.allianz.wellness.databinding.FragmentDapCompleteBinding;
import app.di.AppComponent;
import app.di.AppComponentImpl;
import app.diff.ActionPlanFragment;
import dagger.internal.DoubleCheck;
import app.metrics.DialogUtil;
import app.metrics.ImageUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.ui.UiUtils;

import com.allianz.wellness.R;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.rest.model.lanmetix.ActionPlan;
import com.lorriro.rest.model.lanmetix.LanmeTixInfo;
import com.lorriro.rest.model.lanmetix.Habit;
import com.lorriro.rest.model.icons.IconsInfo;
import com.lorriro.rest.model.icons.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * The action plan, the model info and the habit count are set in onCreateView, and the other
 * callbacks read them afterwards.
 */
public class ActionPlanCompletedFragment extends ActionPlanFragment {

	public FragmentDapCompleteBinding binding;

	public ActionPlan mActionPlan;
	public LanmeTixInfo mLanmeTixInfo;

	public int mCompletedHabitCount;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		//Get views
		View view = inflater.inflate(R.layout.fragment_dap_complete, container, false);

		// Each required child is looked up before binding, and i is updated before each lookup, so
		// the exception at the end names the first view that is absent.
		int i = R.id.completed_list_container;
		LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
		if (linearLayout != null) {
			i = R.id.completed_subtitle;
			TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
			if (textView != null) {
				i = R.id.completed_title;
				TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
				if (textView2 != null) {
					binding = FragmentDapCompleteBinding.bind(view);

					// This needs the model manager, so injectComponent must already have run.
					mLanmeTixInfo = getModelManager().lanmeTixInfo;

					mActionPlan = mLanmeTixInfo.getActionPlan(getArguments().getString("actionPlanId"));

					// Set texts
					mCompletedHabitCount = LanmeTixInfo.getCompletedHabitsCount(mActionPlan);
					// The count both picks the plural form and fills the format argument, so 1 and
					// 3 can give differently worded subtitles.
					String title = getResources().getQuantityString(
							R.plurals.action_plan_completed_habit_mastered,
							mCompletedHabitCount,
							mCompletedHabitCount);
					((TextView) binding.completedSubtitle).setText(title);

					// Add completed habits to list
					for (Habit habit : LanmeTixInfo.getCompletedHabits(mActionPlan)) {
						// The row is inflated with attachToRoot false so that its layout params
						// come from the container, and it is added explicitly further down.
						ViewGroup itemLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.item_dap_completed_habit,
								(LinearLayout) binding.completedListContainer, false);

						// Set icon
						ImageView iconView = (ImageView) itemLayout.findViewById(R.id.habit_icon);
						ImageUtils.tintImageView(iconView, android.R.color.white);

						// getIcon may return null for an unknown icon key; iconUrl then stays null
						// and loadImageScaled receives null.
						Result icon = getModelManager().iconsInfo.getIcon(IconsInfo.IconType.GLOBAL, habit.getIcon());
						String iconUrl = icon != null ? ImageUtils.toAbsoluteUrl(icon.getSmallUrl()) : null;
						ImageUtils.loadImageScaled(iconView.getContext(), iconUrl, iconView, null);

						// Set name
						TextView habitNameView = (TextView) itemLayout.findViewById(R.id.habit_name);
						habitNameView.setText(habit.getName());

						((LinearLayout) binding.completedListContainer).addView(itemLayout);
					}

					// The cast holds because the root of fragment_dap_complete is a
					// NestedScrollView.
					return (NestedScrollView) binding.getRoot();
				}
			}
		}
		// Reached only when a lookup above returned null; i holds that view's id, so its resource
		// name goes into the message.
		String str = "Missing required view with ID: ";
		throw new NullPointerException(str.concat(view.getResources().getResourceName(i)));
	}

	@Override
	public String getScreenName() {
		Bundle arguments = getArguments();
		List<String> segments = new ArrayList<>();

		String actionPlanId = arguments != null ? arguments.getString("actionPlanId") : null;

		if(!TextUtils.isEmpty(actionPlanId)) segments.add(actionPlanId);


		// The id is the only possible segment, so the loop runs at most once; with no arguments or
		// an empty id the base path is returned as it stands.
		String url = "ActionPlanProgress/completed/";
		for (String segment : segments) {
			url = PathJoiner.join(url, "/", segment);
		}
		return url;
	}


	@Override
	public void onViewCreated(View v, Bundle savedInstanceState) {
		setHasOptionsMenu(true);

		// Only a message is shown here, and the views built in onCreateView stay as they are.
		if (mActionPlan == null) {
			String actionPlanTitle = getString(R.string.action_plan);
			FragmentActivity activity = getActivity();
			if (activity != null) {
				UiUtils.showMessageText(activity, getString(R.string.not_found, actionPlanTitle));
			}
		}
	}


	// ----------------------------------
	// Lifecycle
	// ----------------------------------

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_dap_progress, menu);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_delete_action_plan:
				// The dialog opens only when a plan is loaded, which is what lets
				// onDeleteConfirmed use mActionPlan without a null check. The item counts as
				// handled either way.
				if (mActionPlan != null) {
					DialogUtil.createDialog(getActivity(),
							getString(R.string.dialog_delete_actionplan_message),
							true,
							this::onDeleteConfirmed);
				}
				return true;
		}

		return false;
	}

	/**
	 * Deleting the completed plan is confirmed: the user leaves it (mActionPlan must be loaded, its
	 * id is the event label).
	 */
	public void onDeleteConfirmed() {
		// The plan is passed on first, and its id then becomes the event label.
		loadActionPlan(mActionPlan);
		trackEventWithLabel(EventCategory.ACTION_PLAN, EventAction.LEAVE_PAGE_SETTINGS, mActionPlan.getId());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the binding when the view is destroyed stops the fragment from holding views it
		// no longer shows; a new binding is created in the next onCreateView.
		binding = null;
	}

	@Override
	public void injectComponent(AppComponent appComponent) {
		// The cast requires the concrete AppComponentImpl; any other AppComponent throws
		// ClassCastException.
		AppComponentImpl appComponentImpl = (AppComponentImpl) appComponent;

		modelManager = appComponentImpl.infoStoreProvider.get();
		// DoubleCheck.lazy creates the analytics manager on its first get() and then returns that
		// same instance; work is subscribed on the provided scheduler and observed on the Android
		// main thread.
		managerAnalytics = DoubleCheck.lazy(appComponentImpl.managerAnalyticsProvider);
		actionPlanRepository = appComponentImpl.actionPlanServiceProvider.get();
		observeScheduler = AndroidSchedulers.mainThread();
		subscribeScheduler = SchedulerProvider.provideInstance();
	}
}
