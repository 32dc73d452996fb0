/*
 * Forwards an Rx error to a widget view's showError. All kind values run identical code, so kind
 * does not change the behaviour.
 */
package app.progress2;

public final class ErrorConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final WidgetPresenter.WidgetView view;

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                WidgetPresenter.WidgetView view = this.view;
                // The emitted object is cast to Throwable, so a value of any other type fails with
                // ClassCastException before the view is reached.
                Throwable error = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$view");
                view.showError(error);
                return;
            case 1:
                WidgetPresenter.WidgetView view2 = this.view;
                Throwable error2 = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view2, "$view");
                view2.showError(error2);
                return;
            default:
                WidgetPresenter.WidgetView view3 = this.view;
                Throwable error3 = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view3, "$view");
                view3.showError(error3);
                return;
        }
    }

    public ErrorConsumer(WidgetPresenter.WidgetView widgetView, int i) {
        this.kind = i;
        this.view = widgetView;
    }
}
