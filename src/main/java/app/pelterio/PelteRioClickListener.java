/*
 * Routes a view click on the details screen to one of two adapter callbacks, picked by the classId
 * fixed at construction: 0 invokes onMoreClick and every other value invokes onToggleClick.
 */
package app.pelterio;

import android.view.View;

import com.lorriro.feature.home.pelterio.details.PelteRioDetailsScreenAdapter;

public final class PelteRioClickListener implements View.OnClickListener {

    public final int classId;
    public final PelteRioDetailsScreenAdapter adapter;

    public PelteRioClickListener(PelteRioDetailsScreenAdapter adapter, int classId) {
        this.classId = classId;
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        int classId = this.classId;
        PelteRioDetailsScreenAdapter adapter = this.adapter;
        switch (classId) {
            case 0:
                // The adapter is checked before its callback is read, so a listener built with a
                // null adapter throws on click instead of doing nothing.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0");
                adapter.onMoreClick.invoke();
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(adapter, "this$0");
                adapter.onToggleClick.invoke();
                return;
        }
    }
}
