package app.profile3;

import config.ParameterStore;

/**
 * classId 0 shows the configured items. Any other value passes the login help article to
 * showError.
 */
public final class LoginHelpConsumer implements mk.e_2 {

    public final int classId;
    public final ContentPresenter.ContentView view;
    public final ContentPresenter presenter;

    public LoginHelpConsumer(ContentPresenter.ContentView view, ContentPresenter presenter, int classId) {
        this.classId = classId;
        this.view = view;
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object obj) {
        int classId = this.classId;
        ContentPresenter.ContentView view = this.view;
        ContentPresenter presenter = this.presenter;
        switch (classId) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$view");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                view.showItems(presenter.configuration.getItems());
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$view");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                ParameterStore parameters = presenter.navigator.app.parameters;
                String key = "login_help_article";
                // The primary store is checked first. On a hit, a snapshot of the primary store is
                // put back under the same key.
                String article = ParameterStore.lookup(parameters.primary, key);
                if (article != null) {
                    parameters.put(key, ParameterStore.snapshot(parameters.primary));
                } else {
                    article = ParameterStore.lookup(parameters.fallback, key);
                    // If neither store has the key, an empty string is shown and nothing is
                    // thrown.
                    if (article == null) {
                        // The formatted message is built but not used.
                        String.format("No value of type '%s' exists for parameter key '%s'.", "String", key);
                        article = "";
                    }
                }
                view.showError(article);
                return;
        }
    }
}
