/*
 * Asks the user to confirm claiming a reward, showing its points and display name in an
 * HTML-formatted message with claim and cancel buttons. onCreate loads the reward id, points and
 * name from saved state or the arguments, onSaveInstanceState writes them back, and onCreateDialog
 * reads them, so onCreate must run first. The fragment is the click listener of both buttons
 * itself and forwards each press to the public listener field, which onDestroy clears.
 */
package rewards;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spanned;

import androidx.appcompat.app.AlertDialog;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;
import com.allianz.wellness.R;

public class ClaimRewardDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    private static final String KEY_REWARD_DISPLAY_NAME = "key_reward_display_name";
    private static final String KEY_REWARD_ID = "key_reward_id";
    private static final String KEY_REWARD_POINTS = "key_reward_points";
    public static final String simpleName = ClaimRewardDialogFragment.class.getSimpleName();
    public DialogInterface.OnClickListener listener;
    public String rewardDisplayName;
    public int rewardId;
    public int rewardPoints;

    @Override // androidx.fragment.app.DialogFragment
    public void onDestroy() {
        super.onDestroy();
        this.listener = null;
    }

    /**
     * The three reward fields are saved under the same keys onCreate reads, so they survive recreation.
     */
    @Override // androidx.fragment.app.DialogFragment
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt(KEY_REWARD_ID, this.rewardId);
        bundle.putInt(KEY_REWARD_POINTS, this.rewardPoints);
        bundle.putString(KEY_REWARD_DISPLAY_NAME, this.rewardDisplayName);
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        DialogInterface.OnClickListener onClickListener = this.listener;
        // With no listener set, or after onDestroy, a press does nothing here beyond the dialog's
        // own dismissal.
        if (onClickListener != null) {
            onClickListener.onClick(dialogInterface, which);
        }
    }

    @Override // androidx.fragment.app.DialogFragment
    public Dialog onCreateDialog(Bundle bundle) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(R.string.claim_confirm_title);
        builder.setPositiveButton(R.string.claim_now, this);
        builder.setNegativeButton(R.string.cancel, this);
        // Points and name fill the subtitle's format arguments in that order, so a null name is
        // formatted as the text "null". Flag 0 is HtmlCompat's legacy parsing mode.
        Spanned message = HtmlCompat.fromHtml(getString(R.string.claim_confirm_subtitle, Integer.valueOf(this.rewardPoints), this.rewardDisplayName), 0);
        builder.setMessage(message);
        return builder.create();
    }

    @Override // androidx.fragment.app.DialogFragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Saved state takes precedence over the arguments. If both are null, rewardId and rewardPoints
        // stay 0 and rewardDisplayName stays null.
        if (bundle == null) {
            // With no saved state, for example on first creation, the reward fields come from the
            // fragment's arguments.
            bundle = getArguments();
        }
        if (bundle != null) {
            this.rewardId = bundle.getInt(KEY_REWARD_ID);
            this.rewardPoints = bundle.getInt(KEY_REWARD_POINTS);
            this.rewardDisplayName = bundle.getString(KEY_REWARD_DISPLAY_NAME);
        }
    }
}
