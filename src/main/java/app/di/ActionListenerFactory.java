/*
 * Supplies a new UaTokenListener on every get(). InstanceHolder keeps one shared factory, which is
 * created the first time INSTANCE is read.
 */
package app.di;

import app.push.UaTokenListener;

import javax.inject.Provider;

public final class ActionListenerFactory implements Provider {

    public static final class InstanceHolder {
        public static final ActionListenerFactory INSTANCE = new ActionListenerFactory();
    }

    @Override
    public Object get() {
        return new UaTokenListener();
    }
}
