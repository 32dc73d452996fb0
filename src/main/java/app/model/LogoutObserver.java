package app.model;

import ik.o_2;

/**
 * Logs out locally when the stream fails (a) or completes (b). Subscription and emitted values are
 * ignored.
 */
public class LogoutObserver implements o_2 {

    public final SignOutManager logout;

    public LogoutObserver(SignOutManager manager) {
        this.logout = manager;
    }

    @Override
    public void a(Throwable throwable) {
        SignOutManager.logout(this.logout);
    }

    @Override
    public void b() {
        SignOutManager.logout(this.logout);
    }

    @Override
    public void c(lk.b_2 disposable) {
    }

    @Override
    public void d(Object value) {
    }
}
