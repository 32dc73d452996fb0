/*
 * Reacts to stream items on behalf of a SocialView, with the branch chosen by kind. Kind 0
 * receives text and shows progress only when the text is non-blank, so "" or "  " hides it and "a"
 * shows it. Kinds 1 and above receive a Throwable and show it as a ResponseException.
 */
package app.feed;

import com.lorriro.rest.ResponseException;

import io.reactivex.functions.Consumer;

public final class ViewStateConsumer implements Consumer {
	public final SocialPresenter.SocialView view;
	public final int kind;

	public ViewStateConsumer(SocialPresenter.SocialView view, int kind) {
		this.kind = kind;
		this.view = view;
	}

	@Override
	public final void accept(Object obj) {
		switch (kind) {
			case 0: {
				SocialPresenter.SocialView socialView = view;
				String text = (String) obj;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(socialView, "$view");
				// A null string throws here, before the view is touched.
				kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(text, "it");
				socialView.setProgressVisible(!kotlin.text.StringsKt.isBlank(text));
				return;
			}
			case 1: {
				SocialPresenter.SocialView socialView = view;
				Throwable error = (Throwable) obj;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(socialView, "$view");
				socialView.showError(new ResponseException(error));
				return;
			}
			// Behaves the same as kind 1. Every kind from 2 up lands here.
			default: {
				SocialPresenter.SocialView socialView = view;
				Throwable error = (Throwable) obj;
				kotlin.jvm.internal.Intrinsics.checkNotNullParameter(socialView, "$view");
				socialView.showError(new ResponseException(error));
			}
		}
	}
}
