/*
 * Provider that builds a new IconsInfo from the Context supplied by contextProvider on each get
 * call. create wraps a given provider, and newInstance constructs directly from a Context.
 */
package com.lorriro.rest.model.icons;

import android.content.Context;

import javax.inject.Provider;

public final class IconsInfo_Factory implements Provider<IconsInfo> {
  private final Provider<Context> contextProvider;

  public IconsInfo_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IconsInfo get() {
    return newInstance(contextProvider.get());
  }

  public static IconsInfo_Factory create(Provider<Context> contextProvider) {
    return new IconsInfo_Factory(contextProvider);
  }

  public static IconsInfo newInstance(Context context) {
    return new IconsInfo(context);
  }
}
