/*
 * Reacts to events for a MedicationPresenter and a given view, with kind choosing the action. Kind
 * 0 ignores the emitted value and sends the view the stored health details that belong to the
 * presenter's current focus id. Any other kind treats the emitted string as a newly selected
 * focus. It clears the diabetesChanged flag and then hands the focus to onFocusSelected.
 */
package app.profile2;

import app.profile2.MedicationPresenter.MedicationView;

public final class StatusConsumer implements io.reactivex.functions.Consumer {
    public final MedicationView view;
    public final MedicationPresenter owner;

    /**
     * 0 pushes the stored details to the view; any other value handles focus selection and expects
     * String items.
     */
    public final int kind;
    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0: {
                MedicationPresenter this$0 = owner;
                MedicationView $view = view;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter($view, "$view");
                // With no focus id set, the view is not told anything.
                String focusId = this$0.focusId;
                if (focusId != null) {
                    // Focus ids not listed here match no case and leave the view untouched.
                    switch (focusId) {
                        case "stress-management-v2":
                            $view.onStressInfoChanged(this$0.stressInfo);
                            break;

                        case "pregnancy":
                            $view.onDueDateChanged(this$0.dueDate);
                            break;

                        case "quit-smoking":
                            $view.onSmokingInfoChanged(this$0.smokingInfo);
                            break;

                        // Both prediabetes ids call onDiabetesSaved, while "diabetes" calls
                        // onDiabetesChanged; all three pass the same diabetesInfo.
                        case "prediabetes":
                        case "prediabetes-v2":
                            $view.onDiabetesSaved(this$0.diabetesInfo);
                            break;

                        case "diabetes":
                            $view.onDiabetesChanged(this$0.diabetesInfo);
                            break;
                    }
                    return;
                }
                return ;
            }
            default: {
                MedicationPresenter this$0 = owner;
                MedicationView $view = view;
                // The emitted item must be a String, or this cast throws ClassCastException.
                String it = (String) o;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter($view, "$view");
                // A newly chosen focus starts with its health details unedited.
                this$0.diabetesChanged = false;
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(it, "it");
                this$0.onFocusSelected($view, it);
                return;
            }
        }
    }

    public StatusConsumer(MedicationPresenter presenter, MedicationView view, int kind) {
        this.kind = kind;
        this.owner = presenter;
        this.view = view;
    }
}
