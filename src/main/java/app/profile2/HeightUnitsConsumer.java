/*
 * Caches fetched unit preferences and then shows the profile height in the matching unit, using a
 * height captured when the consumer was created.
 */
package app.profile2;

import caltetro.AccountUnitPreferences;

import com.lorriro.rest.model.me.UserHeight;
import com.lorriro.rest.model.me.units.UserCalteTro;

import io.reactivex.functions.Consumer;

import kotlin.jvm.internal.Intrinsics;

public final class HeightUnitsConsumer implements Consumer {
    public final float height;
    public final ProfilePresenter presenter;

    /**
     * The height is captured here because the units reply carries no height, so the value read
     * from the profile is kept until the units arrive.
     */
    public HeightUnitsConsumer(ProfilePresenter profilePresenter, float f) {
        this.presenter = profilePresenter;
        this.height = f;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        ProfilePresenter profilePresenter = this.presenter;
        float f = this.height;
        UserCalteTro userCalteTro = (UserCalteTro) obj;
        Intrinsics.checkNotNullParameter(profilePresenter, "this$0");
        AccountUnitPreferences uiBindingHolder = profilePresenter.unitsHolder;
        Intrinsics.checkNotNullExpressionValue(userCalteTro, "it");
        // Saving to unitsHolder means a later profile load finds the units cached and shows the
        // height without another request.
        uiBindingHolder.saveObject(userCalteTro);
        ProfilePresenter.ProfileView profileView = profilePresenter.view;
        if (profileView != null) {
            profileView.showHeight(userCalteTro.getHeightUnit(), new UserHeight(f));
        }
    }
}
