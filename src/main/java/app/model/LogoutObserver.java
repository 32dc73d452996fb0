/*
 * Observes the sign-out clean-up stream: items and the subscription are ignored, and
 * SignOutManager.logout runs on the held manager whether the stream completes or fails.
 */
package app.model;

import io.reactivex.Observer;

public class LogoutObserver implements io.reactivex.Observer {

    public final SignOutManager logout;

    public LogoutObserver(SignOutManager manager) {
        this.logout = manager;
    }

    @Override
    public void onError(Throwable throwable) {
        SignOutManager.logout(this.logout);
    }

    @Override
    public void onComplete() {
        SignOutManager.logout(this.logout);
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
    }

    @Override
    public void onNext(Object value) {
    }
}
