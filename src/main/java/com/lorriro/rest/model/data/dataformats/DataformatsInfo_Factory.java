package com.lorriro.rest.model.data.dataformats;

import android.content.Context;

import el.a_2;

/**
 * Each get() creates a new DataformatsInfo from the provider's Context. The static newInstance
 * skips the provider.
 */
public final class DataformatsInfo_Factory implements a_2 {
    private final a_2<Context> contextProvider;

    public DataformatsInfo_Factory(a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static DataformatsInfo_Factory create(a_2<Context> contextProvider) {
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
