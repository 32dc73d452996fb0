/*
 * Drops every item and the completion signal. It reacts only to an error, which it logs with a
 * fixed config message and prints to standard error.
 */
package app.di;

import com.lorriro.LorriroApp;

import logging.Logger;

import io.reactivex.observers.DisposableObserver;

public class ConfigErrorObserver extends DisposableObserver {
    public ConfigErrorObserver(LorriroApp lorriroApp) {
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable th) {
        Logger.error("Error getting config");
        th.printStackTrace();
    }

    @Override
    public void onNext(Object obj) {
    }
}
