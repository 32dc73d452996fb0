/*
 * Supplies DataformatsInfo objects for injection: each get draws a Context from the held provider
 * and constructs a new DataformatsInfo, so no instance is cached and every call returns a fresh
 * wrapper.
 */
package com.lorriro.rest.model.data.dataformats;

import android.content.Context;

import javax.inject.Provider;

public final class DataformatsInfo_Factory implements Provider {
    private final Provider<Context> contextProvider;

    public DataformatsInfo_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static DataformatsInfo_Factory create(Provider<Context> contextProvider) {
        return new DataformatsInfo_Factory(contextProvider);
    }

    public static DataformatsInfo newInstance(Context context) {
        return new DataformatsInfo(context);
    }

    @Override
    public DataformatsInfo get() {
        return newInstance(contextProvider.get());
    }
}
