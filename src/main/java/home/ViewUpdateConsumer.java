/*
 * Runs one home-screen action for a HomePresenter and a view whenever an event arrives, ignoring
 * the emitted value; kind chooses the action. Kind 0 scrolls the view to the index of
 * HomeItem.PelteRioItem in the presenter's focus list. Kind 1 reloads the profile for the view.
 * Any other kind, including the 2 set by the two-argument constructor, opens the rewards FAQ
 * address built from remote config.
 */
package home;

import app.remoteconfig.RemoteConfigReader;
import com.lorriro.remoteconfig.lorriro.ConfigModel;
import com.lorriro.remoteconfig.lorriro.Rewards;
import home.HomePresenter.HomeView;

import java.util.List;

public final class ViewUpdateConsumer implements io.reactivex.functions.Consumer {

    public final HomeView view;
    public final HomePresenter owner;
    public final int kind;


    @Override
    public final void accept(Object o) {
        // Only the FAQ branch fills this; it holds the FAQ path read from remote config.
        String str = null;
        switch (kind) {
            case 0: {
                HomePresenter this$0 = owner;
                HomeView $view = view;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter($view, "$view");
                List<HomeItem> list = this$0.getFocuses();
                if (list != null) {
                    // indexOf gives -1 when PelteRioItem is not in components, and that -1 is
                    // passed on unchanged.
                    $view.scrollToPosition(list.indexOf(HomeItem.PelteRioItem.INSTANCE));
                } else {
                    // A null list means the components property was never set, so this throws an
                    // uninitialized-property exception and nothing is scrolled.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("components");
                    throw null;
                }
                return;
            }
            case 1: {
                HomePresenter this$0 = owner;
                HomeView $view = view;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter($view, "$view");
                this$0.loadProfile($view);
                return;
            }
            default: {
                HomeView $view = view;
                HomePresenter this$0 = owner;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter($view, "$view");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");
                // Supplies both the base URL and the server config used to build the FAQ address.
                RemoteConfigReader remoteConfigReader = this$0.getProfileScheduler();

                String baseUrl = remoteConfigReader.getBaseUrl();
                // The model inside the local config may be null, and so may its rewards; both are
                // checked before the FAQ path is read.
                ConfigModel model = remoteConfigReader.getServerConfig().localConfig.model;
                if (model != null) {
                    Rewards rewards = model.getRewards();
                    if (rewards != null) {
                        // str stays null when model or rewards is missing, and then no FAQ
                        // address is opened.
                        str = rewards.getFaqUrl();
                    }
                }
                if (str != null) {
                    // The path is appended to the base URL with no separator added, so base "x/"
                    // with path "faq" gives "x/faq".
                    $view.openRewardsFaq(baseUrl + str);
                }
                return ;
            }
        }
    }

    /**
     * Argument order is view then presenter, and kind is fixed at 2, which selects the rewards FAQ
     * action.
     */
    public ViewUpdateConsumer(HomeView homeView, HomePresenter homePresenter) {
        this.kind = 2;
        this.view = homeView;
        this.owner = homePresenter;
    }

    public ViewUpdateConsumer(HomePresenter homePresenter, HomeView homeView, int kind) {
        this.kind = kind;
        this.owner = homePresenter;
        this.view = homeView;
    }
}
