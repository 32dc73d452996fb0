/*
 * A terminal observer that ignores emitted items and completion. On an error it logs a fixed
 * message and prints the stack trace to standard error.
 */
package app.di;

import com.lorriro.LorriroApp;

import logging.Logger;

import io.reactivex.observers.DisposableObserver;

public class AppsFlyerErrorObserver extends DisposableObserver {
    public AppsFlyerErrorObserver(LorriroApp lorriroApp) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable th) {
        Logger.error("Error getting AppsFlier");
        th.printStackTrace();
    }

    @Override
    public void onNext(Object obj) {
    }
}
