/*
 * Hands a fixed widget to a widget view when an Rx value arrives: kind 0 calls onWidgetSelected
 * and any other kind calls showWidget. The emitted value is ignored; only the widget captured at
 * construction is passed on.
 */
package app.progress2;

import com.lorriro.storage.model.Widget;

public final class WidgetConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final WidgetPresenter.WidgetView view;
    public final Widget widget;

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                WidgetPresenter.WidgetView view = this.view;
                Widget widget = this.widget;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$view");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(widget, "$widget");
                view.onWidgetSelected(widget);
                return;
            default:
                WidgetPresenter.WidgetView view2 = this.view;
                Widget widget2 = this.widget;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view2, "$view");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(widget2, "$widget");
                view2.showWidget(widget2);
                return;
        }
    }

    /**
     * view and widget must be non-null, or accept throws before the view is called.
     */
    public WidgetConsumer(WidgetPresenter.WidgetView widgetView, Widget widget, int i) {
        this.kind = i;
        this.view = widgetView;
        this.widget = widget;
    }
}
