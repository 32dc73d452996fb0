package app.di;

import com.lorriro.feature.tracker.phone.connect.ConnectPhoneTrackerActivity;

import app.medication.MedicationBaseFragment;
import app.progress2.ProgressFragment;
import com.lorriro.ui.dashboard.ProgressDetailActivity;
import com.lorriro.ui.goals.SetGoalActivity;
import app.onboarding2.Hba1cPresenter;

/**
 * The application's dependency graph, as the screens see it. {@link AppComponentImpl} builds it
 * (LorriroApp holds the one instance); screens call the members below on it, or cast it to the
 * implementation for its providers.
 */
public interface AppComponent {

    void inject(ConnectPhoneTrackerActivity activity);

    void inject(MedicationBaseFragment fragment);

    /** A widget's progress page (either chart), its detail screen and its goal screen. */
    void inject(ProgressFragment fragment);

    void inject(ProgressDetailActivity activity);

    void inject(SetGoalActivity activity);

    /** The HbA1c format and its labels (the picker dialog, the goal input). */
    Hba1cPresenter createHba1cPresenter();
}
