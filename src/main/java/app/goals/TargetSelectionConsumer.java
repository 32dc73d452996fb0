/*
 * Reacts to selections on the targets screen, chosen by kind. Kind 0 opens a widget as details or
 * as a plain widget, depending on its data format. Kind 1 shows the empty state plus a potential
 * target's id. Kind 2 shows a category's children, or its id when it has none. Any other kind
 * forwards a widget to onWidgetSelected.
 */
package app.goals;

import com.lorriro.rest.model.data.dataformats.DataFormat;
import com.lorriro.rest.model.goals.PotentialTarget;
import com.lorriro.storage.model.Widget;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

import logging.Logger;

public final class TargetSelectionConsumer implements Consumer {
    public final TargetsPresenter.TargetsView view;
    public final int kind;

    public TargetSelectionConsumer(TargetsPresenter.TargetsView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            case 0:
                Widget widget = (Widget) obj;
                TargetsPresenter.TargetsView targetsView = this.view;
                Intrinsics.checkNotNullParameter(targetsView, "$view");
                // The format is parsed from the widget's dataFormatId string. Only
                // DataFormat.HBA1C leads to showWidgetDetails; every other value that fromString
                // returns leads to showWidget.
                DataFormat dataFormatForStringRep = DataFormat.Companion.fromString(widget.dataFormatId);
                if (dataFormatForStringRep == DataFormat.HBA1C) {
                    targetsView.showWidgetDetails(widget);
                    return;
                } else {
                    targetsView.showWidget(widget);
                    return;
                }
            case 1:
                TargetsPresenter.TargetsView targetsView2 = this.view;
                PotentialTarget potentialTarget = (PotentialTarget) obj;
                Intrinsics.checkNotNullParameter(targetsView2, "$view");
                targetsView2.showEmpty();
                targetsView2.showMessage(potentialTarget.getId());
                return;
            case 2:
                TargetsPresenter.TargetsView targetsView3 = this.view;
                PotentialTargetCategory potentialTargetCategory = (PotentialTargetCategory) obj;
                Intrinsics.checkNotNullParameter(targetsView3, "$view");
                Logger.info("Potential target selected: " + potentialTargetCategory);
                targetsView3.showEmpty();
                List list = potentialTargetCategory.targetsForCategory;
                // showEmpty is called first in both outcomes. A category without children, such as
                // a WIDGET target that grouping left empty, falls back to a message with its own
                // id.
                if (!list.isEmpty()) {
                    targetsView3.displayTargets(list);
                    return;
                } else {
                    targetsView3.showMessage(potentialTargetCategory.potentialTarget.getId());
                    return;
                }
            default:
                TargetsPresenter.TargetsView targetsView4 = this.view;
                Widget widget2 = (Widget) obj;
                Intrinsics.checkNotNullParameter(targetsView4, "$view");
                Intrinsics.checkNotNullExpressionValue(widget2, "it");
                targetsView4.onWidgetSelected(widget2);
                return;
        }
    }
}
