package rewards;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spanned;

import androidx.appcompat.app.d_2;
import androidx.fragment.app.m_2;
import com.allianz.wellness.R;
import isActive.TextFormatter;

/**
 * Confirmation dialog for claiming a reward. Both buttons forward to listener, which the caller
 * must set.
 */
public class ClaimRewardDialogFragment extends m_2 implements DialogInterface.OnClickListener {
    private static final String KEY_REWARD_DISPLAY_NAME = "key_reward_display_name";
    private static final String KEY_REWARD_ID = "key_reward_id";
    private static final String KEY_REWARD_POINTS = "key_reward_points";
    public static final String simpleName = ClaimRewardDialogFragment.class.getSimpleName();
    public DialogInterface.OnClickListener listener;
    public String rewardDisplayName;
    public int rewardId;
    public int rewardPoints;

    /**
     * Once listener is null, button clicks do nothing.
     */
    @Override // androidx.fragment.app.m_2
    public void B5() {
        this.L = true;
        this.listener = null;
    }

    /**
     * The three reward fields are saved under the same keys y5 reads, so they survive recreation.
     */
    @Override // androidx.fragment.app.m_2
    public void M5(Bundle bundle) {
        super.M5(bundle);
        bundle.putInt(KEY_REWARD_ID, this.rewardId);
        bundle.putInt(KEY_REWARD_POINTS, this.rewardPoints);
        bundle.putString(KEY_REWARD_DISPLAY_NAME, this.rewardDisplayName);
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        DialogInterface.OnClickListener onClickListener = this.listener;
        if (onClickListener != null) {
            onClickListener.onClick(dialogInterface, which);
        }
    }

    @Override // androidx.fragment.app.m_2
    public Dialog r6(Bundle bundle) {
        d_2.a_2 builder = new d_2.a_2(e5());
        builder.g(R.string.claim_confirm_title);
        builder.e(R.string.claim_now, this);
        builder.c(R.string.cancel, this);
        // The points and display name fill the subtitle's format arguments. The HTML result
        // becomes the dialog message.
        Spanned message = TextFormatter.fromHtml(o5(R.string.claim_confirm_subtitle, Integer.valueOf(this.rewardPoints), this.rewardDisplayName), 0);
        builder.a.f = message;
        return builder.a();
    }

    @Override // androidx.fragment.app.m_2
    public void y5(Bundle bundle) {
        super.y5(bundle);
        // Saved state takes precedence over this.l. If both are null, rewardId and rewardPoints
        // stay 0 and rewardDisplayName stays null.
        if (bundle == null) {
            bundle = this.l;
        }
        if (bundle != null) {
            this.rewardId = bundle.getInt(KEY_REWARD_ID);
            this.rewardPoints = bundle.getInt(KEY_REWARD_POINTS);
            this.rewardDisplayName = bundle.getString(KEY_REWARD_DISPLAY_NAME);
        }
    }
}
