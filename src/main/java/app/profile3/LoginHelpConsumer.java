package app.profile3;

/**
 * classId 0 starts the Facebook login with the configured read permissions. Any other value
 * passes the login help article's address to showError.
 */
public final class LoginHelpConsumer implements io.reactivex.functions.Consumer {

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
                view.showItems(presenter.configuration.getFacebookReadPermissions());
                return;
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "$view");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(presenter, "this$0");
                // The remote config's value; when it has none, an empty string is shown and
                // nothing is thrown.
                String article = presenter.navigator.getString("login_help_article");
                view.showError(article);
                return;
        }
    }
}
