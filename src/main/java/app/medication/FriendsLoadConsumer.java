package app.medication;

import com.lorriro.rest.ResponseException;

import io.reactivex.functions.Consumer;

/**
 * The medication form's done clicks: type 0 asks the view to save the shown form and ignores its
 * payload. Any other type expects a Throwable and wraps it in a ResponseException for the view.
 */
public final class FriendsLoadConsumer implements Consumer {

    public final int type;

    public final MedicationInfoPresenter.MedicationInfoView view;

    public FriendsLoadConsumer(MedicationInfoPresenter.MedicationInfoView medicationInfoView, int i) {
        this.type = i;
        this.view = medicationInfoView;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.type) {
            case 0:
                MedicationInfoPresenter.MedicationInfoView medicationInfoView = this.view;
                medicationInfoView.onSaveComplete();
                return;
            default:
                MedicationInfoPresenter.MedicationInfoView medicationInfoView2 = this.view;
                Throwable th = (Throwable) obj;
                timber.log.Timber.e(th);
                medicationInfoView2.showError2(new ResponseException(th));
                return;
        }
    }
}
