/*
 * Handles clicks in a quiz answer dialog, with kind choosing the action: kind 0 closes the dialog,
 * and any other kind opens the article URL from the dialog's arguments in a custom tab.
 */
package app.timeline3;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import browser.CustomTabsLauncher;

import com.allianz.wellness.R;
import com.lorriro.feature.home.timeline.QuizAnswerDialog;

public final class QuizDialogClickListener implements View.OnClickListener {
        public final int kind;
        public final QuizAnswerDialog quizDialog;

        public QuizDialogClickListener(QuizAnswerDialog quizAnswerDialog, int kind) {
            this.kind = kind;
            this.quizDialog = quizAnswerDialog;
        }

        @Override
        public final void onClick(View view) {
            switch (this.kind) {
                case 0:
                    QuizAnswerDialog quizAnswerDialog = this.quizDialog;
                    Dialog dialog = quizAnswerDialog.getDialog();
                    // A null dialog makes the click do nothing.
                    if (dialog != null) {
                        dialog.dismiss();
                        return;
                    }
                    return;
                default:
                    QuizAnswerDialog quizAnswerDialog2 = this.quizDialog;
                    Context context = view.getContext();
                    int titleRes = R.string.article;
                    // The title is looked up but not used.
                    context.getString(titleRes);
                    // The URL comes from the dialog's arguments, the context from the dialog
                    // itself rather than the clicked view, and the last argument is passed as
                    // true.
                    CustomTabsLauncher.openInCustomTab(quizAnswerDialog2.requireContext(), quizAnswerDialog2.getArgs().getArticleUrl(), true);
                    return;
            }
        }
    }
