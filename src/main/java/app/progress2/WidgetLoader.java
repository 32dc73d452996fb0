package app.progress2;

import app.di.TaskRunnable;
import app.mvp.BasePresenter;
import app.storage.WidgetRepository;
import com.lorriro.storage.model.Widget;

public final class WidgetLoader implements mk.e_2 {
    public final int kind;
    public final WidgetPresenter owner;

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                // The emitted value is ignored; the presenter's selectedWidget is saved. Save
                // errors go to a kind-1 loader, and the subscription is kept in
                // presenter.subscriptions.
                WidgetPresenter presenter = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                WidgetRepository widgetRepository = presenter.repository;
                Widget widget = presenter.selectedWidget;
                if (widget != null) {
                    lk.b_2 disposable = widgetRepository.saveWidget(widget).k(new TaskRunnable(presenter), new WidgetLoader(presenter, 1));
                    lk.a_2 subscriptions = presenter.subscriptions;
                    subscriptions.b(disposable);
                    return;
                }
                // A null selectedWidget never reaches the repository.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("widget");
                throw null;
            default:
                // The error is logged first. showLoading runs only while a view is attached, and
                // with no view nothing is shown.
                BasePresenter basePresenter = this.owner;
                Throwable error = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                tm.a_2.d(error);
                WidgetPresenter.WidgetView widgetView = (WidgetPresenter.WidgetView) basePresenter.view;
                if (widgetView == null) {
                    return;
                }
                widgetView.showLoading();
                return;
        }
    }

    public WidgetLoader(WidgetPresenter widgetPresenter, int i) {
        this.kind = i;
        this.owner = widgetPresenter;
    }
}
