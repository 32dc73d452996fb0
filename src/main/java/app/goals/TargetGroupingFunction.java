/*
 * Maps stream items for the targets screen. Every kind except 1 hands a single potential target to
 * the presenter's loadTargets. Kind 1 folds a flat list of potential targets into categories: an
 * id containing a hyphen joins the category whose id equals the part before its first hyphen.
 * TargetScreenConsumer uses kind 0 inside a flatMap and kind 1 on the collected list.
 */
package app.goals;

import com.lorriro.rest.model.goals.PotentialTarget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

import logging.Logger;

import kotlin.text.StringsKt;

public final class TargetGroupingFunction implements Function {
    public final TargetsPresenter presenter;
    public final int kind;

    public TargetGroupingFunction(TargetsPresenter presenter, int kind) {
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                TargetsPresenter targetsPresenter = this.presenter;
                PotentialTarget it = (PotentialTarget) obj;
                Intrinsics.checkNotNullParameter(targetsPresenter, "this$0");
                Intrinsics.checkNotNullParameter(it, "it");
                return targetsPresenter.loadTargets(it);
            case 1:
                TargetsPresenter targetsPresenter2 = this.presenter;
                List list1 = (List) obj;
                Intrinsics.checkNotNullParameter(targetsPresenter2, "this$0");
                Intrinsics.checkNotNullParameter(list1, "it");
                Logger.debug("groupTargetsByType " + list1);
                ArrayList arrayList = new ArrayList();
                Iterator iterator = list1.iterator();
                while (true) {
                    if (iterator.hasNext()) {
                        Object next = iterator.next();
                        PotentialTarget potentialTarget = (PotentialTarget) next;
                        // An id without a hyphen always opens a new category of its own. An id
                        // with one is treated as the child of a parent id.
                        if (StringsKt.contains(potentialTarget.getId(), "-", false)) {
                            // Takes the text before the first hyphen. For example, id "a-b-c"
                            // gives parent id "a", and the later parts are ignored.
                            String substring = (String) StringsKt.split(potentialTarget.getId(), new String[]{"-"}, false, 0).get(0);
                            Object found;
                            // Runs a linear search over the categories built so far for one whose
                            // target id equals the parent id. The first match wins.
                            Iterator iterator2 = arrayList.iterator();
                            while (true) {
                                if (iterator2.hasNext()) {
                                    Object candidate = iterator2.next();
                                    PotentialTargetCategory potentialTargetCategory = (PotentialTargetCategory) candidate;
                                    if (Intrinsics.areEqual(potentialTargetCategory.potentialTarget.getId(), substring)) {
                                        found = candidate;
                                        break;
                                    }
                                } else {
                                    found = null;
                                    break;
                                }
                            }
                            PotentialTargetCategory potentialTargetCategory2 = (PotentialTargetCategory) found;
                            // Input order matters here. A child seen before its parent, or whose
                            // parent never appears, becomes a category of its own. For example,
                            // [a-1, a] yields two childless categories, a-1 and a, while [a, a-1]
                            // yields one category a with child a-1.
                            if (potentialTargetCategory2 == null) {
                                arrayList.add(new PotentialTargetCategory(potentialTarget, new ArrayList()));
                            } else {
                                // The child is appended to its parent's list and gets no category
                                // entry of its own.
                                potentialTargetCategory2.targetsForCategory.add(potentialTarget);
                            }
                        } else {
                            arrayList.add(new PotentialTargetCategory(potentialTarget, new ArrayList()));
                        }
                    } else {
                        // The categories come back in the order in which their first target
                        // appeared.
                        return arrayList;
                    }
                }
            default:
                TargetsPresenter targetsPresenter3 = this.presenter;
                PotentialTarget it2 = (PotentialTarget) obj;
                Intrinsics.checkNotNullParameter(targetsPresenter3, "this$0");
                Intrinsics.checkNotNullParameter(it2, "it");
                return targetsPresenter3.loadTargets(it2);
        }
    }
}
