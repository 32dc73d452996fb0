package app.progress2;

import io.reactivex.functions.Action;
import app.mvp.BasePresenter;
import app.storage.WidgetRepository;
import com.lorriro.storage.model.Widget;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import timber.log.Timber;

public final class WidgetLoader implements Consumer {
    public final int kind;
    public final WidgetPresenter owner;

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                // The emitted value is ignored; the presenter's selectedWidget is saved. Save
                // errors go to a kind-1 loader, and the subscription is kept among the presenter's
                // subscriptions.
                WidgetPresenter presenter = this.owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                WidgetRepository widgetRepository = presenter.getRepository();
                Widget widget = presenter.getSelectedWidget();
                if (widget != null) {
                    Disposable disposable = widgetRepository.saveWidget(widget).subscribe((Action) () -> {
                        if (presenter.view != null) {
                            presenter.view.hideProgress();
                            presenter.view.onCompleted();
                        }
                    }, new WidgetLoader(presenter, 1));
                    presenter.addSubscription(disposable);
                    return;
                }
                // A null selectedWidget never reaches the repository.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("widget");
                throw null;
            default:
                // The error is logged first. Progress is hidden and the error shown only while a
                // view is attached, and with no view nothing is shown.
                BasePresenter basePresenter = this.owner;
                Throwable error = (Throwable) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(basePresenter, "this$0");
                Timber.e(error);
                WidgetPresenter.WidgetView widgetView = (WidgetPresenter.WidgetView) basePresenter.view;
                if (widgetView == null) {
                    return;
                }
                widgetView.hideProgress();
                widgetView.showError(error);
                return;
        }
    }

    public WidgetLoader(WidgetPresenter widgetPresenter, int i) {
        this.kind = i;
        this.owner = widgetPresenter;
    }
}
