package com.lorriro.rest.model.icons;

import android.content.Context;

import el.a_2;

/**
 * Builds a new IconsInfo from the context provider on every get(). No instance is kept here.
 */
public final class IconsInfo_Factory implements a_2<IconsInfo> {
  private final a_2<Context> contextProvider;

  public IconsInfo_Factory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public IconsInfo get() {
    return newInstance(contextProvider.get());
  }

  public static IconsInfo_Factory create(a_2<Context> contextProvider) {
    return new IconsInfo_Factory(contextProvider);
  }

  public static IconsInfo newInstance(Context context) {
    return new IconsInfo(context);
  }
}
