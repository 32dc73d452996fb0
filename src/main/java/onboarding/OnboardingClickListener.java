/*
 * One View.OnClickListener class serves seven unrelated targets. Each constructor stores its
 * target with a fixed type, and onClick casts the target back according to that type. Depending on
 * the branch, a click updates a focus selection or an onboarding flag, opens a picker dialog,
 * starts a journey request whose results go to PlansMainHandler, forwards to a preference's own
 * click listener, or performs back navigation. type and target are final and always set together,
 * so each branch's cast matches the constructor that chose it.
 */
package onboarding;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import api.ActionPlanService;
import api.ApiErrorRecoveryFunction;

import androidx.navigation.fragment.NavHostFragment;
import app.journey.PlansMainHandler;
import app.onboarding2.Hba1cPickerDialog;
import app.zenmenia.GetStartedFragment;
import app.profile2.DateSetListener;

import com.allianz.wellness.R;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.onboarding.Focus;
import com.lorriro.ui.onboarding.OnboardingActivity;
import com.lorriro.ui.onboarding.fragments.OnboardingPreDiabetesFragmentOnViewCreated1_1;
import com.lorriro.ui.plans.PlansMainFragment;
import com.lorriro.ui.mimedor.MimedorFragment;
import com.lorriro.ui.settings.preference.AvatarPreference;
import com.lorriro.ui.trackers.AboutTrackersActivity;

import io.reactivex.Single;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleResumeNext;

import org.threeten.bp.LocalDate;

public final class OnboardingClickListener implements View.OnClickListener {
   /**
    * Values 0 to 5 select a case. The value 6, set for AboutTrackersActivity, lands in default.
    */
   public final int type;
   public final Object target;

   public OnboardingClickListener(PlansMainFragment fragment) {
      this.type = 3;
      this.target = fragment;
   }

   public OnboardingClickListener(AvatarPreference preference) {
      this.type = 5;
      this.target = preference;
   }

   public OnboardingClickListener(AboutTrackersActivity activity) {
      this.type = 6;
      this.target = activity;
   }

   public OnboardingClickListener(FocusListAdapter.FocusViewHolder holder) {
      this.type = 0;
      this.target = holder;
   }

   public OnboardingClickListener(OnboardingPreDiabetesFragment fragment) {
      this.type = 1;
      this.target = fragment;
   }

   public OnboardingClickListener(OnboardingSmokingFragment fragment) {
      this.type = 2;
      this.target = fragment;
   }

   public OnboardingClickListener(GetStartedFragment fragment) {
      this.type = 4;
      this.target = fragment;
   }

   // Handles the click for the target this listener was created for, selected by type
   @Override
   public final void onClick(View view) {
      switch(this.type) {
      case 0: {
         FocusListAdapter.FocusViewHolder holder = (FocusListAdapter.FocusViewHolder)this.target;
         // The clicked button is checked at once; the old row is refreshed separately through the
         // adapter.
         holder.toggleButton.setChecked(true);
         FocusListAdapter adapter = holder.adapter;
         // The old index is taken before selectedFocus is replaced. The rebind this queues then
         // sees the new selection and unchecks the old row.
         adapter.notifyItemChanged(adapter.focuses.indexOf(adapter.selectedFocus));
         // Uses the holder's current adapter position, which must be a valid index into focuses.
         adapter.selectedFocus = adapter.focuses.get(holder.getAdapterPosition());
         FocusListAdapter.FocusListener listener = adapter.listener;
         if (listener != null) {
            Focus focus = adapter.selectedFocus;
            // The listener must be the OnboardingFocusFragment itself; otherwise the cast throws.
            OnboardingFocusFragment focusFragment = (OnboardingFocusFragment)listener;
            focusFragment.selectedFocus = focus;
            // The focus id serves as both the answer key and the answer value.
            String id = focus.getId();
            String answer = focus.getId();
            focusFragment.getOnboardingInfo().setAnswer(id, answer);
            focusFragment.getOnboardingInfo().setFocus(focus);
            String tag = OnboardingFocusFragment.TAG;
            OnboardingActivity activity = focusFragment.activity;
            // The step tag is recorded on the activity before the step listener is told the step
            // was answered.
            activity.currentStepTag = tag;
            activity.stepListener.onStepAnswered(tag);
         }
         break;
      }
      case 1: {
         OnboardingPreDiabetesFragment fragment = (OnboardingPreDiabetesFragment)this.target;
         Hba1cPickerDialog dialog = new Hba1cPickerDialog();
         // The picked value reaches the fragment through the callback set on the dialog; the tag
         // names the dialog in the child fragment manager.
         dialog.setOnValueSelected(new OnboardingPreDiabetesFragmentOnViewCreated1_1(fragment));
         dialog.show(fragment.getChildFragmentManager(), "Hba1cDialog");
         break;
      }
      case 2: {
         OnboardingSmokingFragment fragment = (OnboardingSmokingFragment)this.target;
         LocalDate date = LocalDate.now();
         // DatePickerDialog months are zero-based, so getMonthValue() - 1 opens the picker on
         // today.
         DatePickerDialog dialog = new DatePickerDialog(fragment.requireContext(), new DateSetListener(fragment), date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
         // The selectable range runs from toEpochMillis of today with offset -1 to toEpochMillis
         // with offset 1.
         dialog.getDatePicker().setMinDate(fragment.toEpochMillis(date, -1));
         dialog.getDatePicker().setMaxDate(fragment.toEpochMillis(date, 1));
         dialog.show();
         break;
      }
      case 3: {
         PlansMainFragment fragment = (PlansMainFragment)this.target;
         // Nothing is tracked or requested unless canSetUpActionPlan allows it.
         if (fragment.canSetUpActionPlan()) {
            fragment.trackEvent(EventCategory.YOURPLAN, EventAction.CLICK, EventLabel.ACTIONPLAN_SETUP);
            ActionPlanService service = fragment.restClientProvider.get();
            Single request = service.api.getJourney();
            ApiErrorRecoveryFunction recovery = new ApiErrorRecoveryFunction(service, 6);
            // Errors go through ApiErrorRecoveryFunction before reaching the observer. The request
            // runs on the IO scheduler and results arrive on the UI scheduler.
            Single scheduled = new SingleResumeNext<>(request, recovery).subscribeOn(fragment.getIoScheduler()).observeOn(fragment.getUiScheduler());
            // Types 4 and 5 select PlansMainHandler's success and error branches.
            PlansMainHandler onSuccess = new PlansMainHandler(fragment, 4);
            PlansMainHandler onError = new PlansMainHandler(fragment, 5);
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
            scheduled.subscribe(observer);
            // The observer is held in the fragment's disposable container, so disposing that
            // container cancels a request still in flight.
            fragment.getDisposable().add(observer);
         }
         break;
      }
      case 4: {
         GetStartedFragment fragment = (GetStartedFragment)this.target;
         Fragment parent = fragment.getParentFragment();
         MimedorFragment mimedorFragment;
         // instanceof is also false for a null parent, so nothing happens unless the host is a
         // MimedorFragment.
         if (parent instanceof MimedorFragment) {
            mimedorFragment = (MimedorFragment)parent;
         } else {
            mimedorFragment = null;
         }
         if (mimedorFragment != null) {
            // The flag is set before navigating to SplashFragment, with no arguments or navigation
            // options.
            SharedPreferences.Editor editor = mimedorFragment.managerPreferences.getOnboardingPreferences().getEncryptedPrefs().edit();
            editor.putBoolean("seenMimeDor", true);
            editor.apply();
            NavHostFragment.findNavController(mimedorFragment).navigate(R.id.SplashFragment, null, null);
         }
         break;
      }
      case 5: {
         AvatarPreference preference = (AvatarPreference)this.target;
         // Forwards the view click to the preference's own click listener; nothing happens if none
         // is set.
         Preference.OnPreferenceClickListener clickListener = preference.getOnPreferenceClickListener();
         if (clickListener != null) {
            clickListener.onPreferenceClick(preference);
         }
         break;
      }
      // Going through the dispatcher lets registered back callbacks run before the activity's
      // default back handling.
      default:
         ((AboutTrackersActivity)this.target).getOnBackPressedDispatcher().onBackPressed();
      }
   }
}
