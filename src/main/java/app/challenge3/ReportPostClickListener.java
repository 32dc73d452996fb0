/*
 * Handles clicks on the report-post form. Index 0 closes the form by popping the navigation back
 * stack and hiding the keyboard. Any other index submits the report. Submitting reads the post id
 * from the fragment arguments and the text typed into the form. When the text is not blank, it
 * emits a Back event on the view model and sends the report through the post use case's REST
 * client, doing the work on the use case's IO scheduler and delivering results on its main
 * scheduler. The resulting subscription is added to the view model's disposables.
 */
package app.challenge3;

import android.view.View;
import android.widget.EditText;

import api.EnterpriseChallengeService;
import api.ErrorMapper;
import kotlin.jvm.internal.Intrinsics;
import app.changetarget.ui.NavUtils;
import app.metrics.ViewUtils;
import callbacks.CompletionAction;
import challenge.posts.PostActionsUseCase;
import com.lorriro.feature.newchallenge.ReportPostFragment;
import com.lorriro.rest.model.enterprise.challenge.ReportPostReason;
import databinding.FragmentReportPostBinding;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.operators.completable.CompletableResumeNext;
import reactive.CompletableTask;
import strings.StringUtils;
import subscriptions.SubscriptionGroup;

import java.util.Objects;

public final class ReportPostClickListener implements View.OnClickListener {
    public final int index;
    public final ReportPostFragment fragment;

    public ReportPostClickListener(ReportPostFragment reportPostFragment, int i) {
        this.index = i;
        this.fragment = reportPostFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.index;
        ReportPostFragment reportPostFragment = this.fragment;
        switch (i) {
            case 0:
                int i2 = ReportPostFragment.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(reportPostFragment, "this$0");
                // The back stack is popped before the keyboard is hidden, and requireView throws
                // if the fragment no longer has a view at that point.
                NavUtils.findNavController(reportPostFragment).popBackStack();
                ViewUtils.hideKeyboard(reportPostFragment.requireView());
                return;
            default:
                int i3 = ReportPostFragment.DEFAULT_FLAGS;
                Intrinsics.checkNotNullParameter(reportPostFragment, "this$0");
                PostViewModel postViewModel = reportPostFragment.viewModel;
                // viewModel must be set before a submit click; if it is not, an
                // uninitialized-property exception naming viewModel is thrown.
                if (postViewModel != null) {
                    String postId = ((ReportPostFragmentArgs) reportPostFragment.args.getValue()).getPostID();
                    FragmentReportPostBinding binding = reportPostFragment.binding;
                    // binding must be non-null here, or checkNotNull throws before any text is
                    // read.
                    Intrinsics.checkNotNull(binding);
                    String text = ((EditText) binding.editText).getText().toString();
                    Intrinsics.checkNotNullParameter(postId, "postId");
                    Intrinsics.checkNotNullParameter(text, "text");
                    // Blank text such as "" or "   " ends the click silently, with no Back event
                    // and no request.
                    if (!StringUtils.isBlank(text)) {
                        // Back is emitted before the request starts, so leaving the screen does
                        // not wait for the server's answer.
                        postViewModel.events.emit(ChallengeEvent.Back.INSTANCE);
                        CompositeDisposable disposables = postViewModel.getDisposables();
                        PostActionsUseCase postActionsUseCase = postViewModel.postRepository;
                        ReportPostReason reportPostReason = new ReportPostReason(text);
                        Objects.requireNonNull(postActionsUseCase);
                        EnterpriseChallengeService enterpriseChallengeService = postActionsUseCase.restClient;
                        Objects.requireNonNull(enterpriseChallengeService);
                        CompletableTask l = enterpriseChallengeService.api.reportPost(postId, reportPostReason);
                        // Failures from reportPost pass through CompletableResumeNext, which uses
                        // this ErrorMapper to pick the completable that continues after the error.
                        ErrorMapper errorMapper = new ErrorMapper(enterpriseChallengeService, 3);
                        Objects.requireNonNull(l);
                        // doOnSubscribe runs PostResultConsumer index 0 when the request starts;
                        // CompletionAction handles completion and PostResultConsumer index 1
                        // handles errors.
                        disposables.add(new CompletableResumeNext(l, errorMapper).subscribeOn(postActionsUseCase.ioScheduler).observeOn(postActionsUseCase.mainScheduler).doOnSubscribe(new PostResultConsumer(postViewModel, 0))
                                .subscribe(new CompletionAction(postViewModel), new PostResultConsumer(postViewModel, 1)));
                        return;
                    }
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                throw null;
        }
    }
}
