/*
 * Opens ActionPlanActivity for the plan id stored in the clicked view's tag, in one of two ways
 * chosen by mode.
 */
package app.diff;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorriro.ui.lanmetix.ActionPlanActivity;

public final class ActionPlanClickListener implements View.OnClickListener {
    public final int mode;

    public ActionPlanClickListener(int i) {
        this.mode = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            // Any mode other than 1 uses the activity's own intent factory.
            default:
                view.getContext().startActivity(ActionPlanActivity.createIntent(view.getContext(), (String) view.getTag()));
                return;
            // Mode 1, used for joined plans from ActionPlanAdapter, builds the intent by hand with
            // screen 2, which ActionPlanResultConsumer maps to the progress screen.
            case 1:
                String str = (String) view.getTag();
                Context context = view.getContext();
                Context context2 = view.getContext();
                int i = ActionPlanActivity.REQUEST_CODE;
                Intent intent = new Intent(context2, ActionPlanActivity.class);
                intent.putExtra("actionPlanId", str);
                intent.putExtra("screen", 2);
                context.startActivity(intent);
                return;
        }
    }
}
