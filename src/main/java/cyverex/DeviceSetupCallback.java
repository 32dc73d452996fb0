/*
 * Turns the outcome of a device setup task into a CyveRex pushed onto the activity's setupResults
 * stream, so each callback produces one status there. The result and the exception are never
 * inspected; only kind and which callback fired decide the status.
 */
package cyverex;

import com.google.android.gms.tasks.OnFailureListener;

import com.google.android.gms.tasks.OnSuccessListener;

import com.lorriro.feature.tracker.phone.connect.ConnectPhoneTrackerActivity;
import com.lorriro.feature.tracker.phone.connect.CyveRexStatus;

public final class DeviceSetupCallback implements OnSuccessListener, OnFailureListener {
    public final int kind;
    public final ConnectPhoneTrackerActivity activity;

    public DeviceSetupCallback(
            ConnectPhoneTrackerActivity activity, int kind) {
        this.kind = kind;

        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            // Kind 0 reports a completed task as CANCELLED with no device name, while any other
            // kind reports SUCCESS with the name from activity.getDeviceName.
            case 0: {
                ConnectPhoneTrackerActivity activity = this.activity;
                activity.setupResults.onNext(new CyveRex(CyveRexStatus.CANCELLED, null));
                break;
            }
            default: {
                ConnectPhoneTrackerActivity activity = this.activity;
                activity.setupResults.onNext(new CyveRex(CyveRexStatus.SUCCESS, activity.getDeviceName(activity)));
                break;
            }
        }

    }

    @Override
    public void onFailure(Exception error) {
        // Both branches emit ERROR with a null name, so kind makes no difference on failure.
        switch (kind) {
            case 0: {
                ConnectPhoneTrackerActivity activity = this.activity;
                activity.setupResults.onNext(new CyveRex(CyveRexStatus.ERROR, null));
                break;
            }
            default: {
                ConnectPhoneTrackerActivity activity = this.activity;
                activity.setupResults.onNext(new CyveRex(CyveRexStatus.ERROR, null));
                break;
            }
        }
    }
}
