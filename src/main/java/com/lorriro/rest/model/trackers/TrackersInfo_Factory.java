/*
 * Provider for TrackersInfo that draws its three dependencies from injected javax.inject
 * Providers. Each get call asks every provider again and constructs a new TrackersInfo, so nothing
 * is cached here. create wraps providers, and newInstance builds directly from ready values.
 */
package com.lorriro.rest.model.trackers;

import android.content.Context;

import com.lorriro.rest.model.icons.IconsInfo;

import javax.inject.Provider;
import app.sensors.DeviceSensorsManager;

public final class TrackersInfo_Factory implements Provider<TrackersInfo> {
  private final Provider<Context> contextProvider;

  private final Provider<DeviceSensorsManager> managerDeviceSensorsProvider;

  private final Provider<IconsInfo> iconsInfoProvider;

  public TrackersInfo_Factory(Provider<Context> contextProvider,
      Provider<DeviceSensorsManager> managerDeviceSensorsProvider,
      Provider<IconsInfo> iconsInfoProvider) {
    this.contextProvider = contextProvider;
    this.managerDeviceSensorsProvider = managerDeviceSensorsProvider;
    this.iconsInfoProvider = iconsInfoProvider;
  }

  @Override
  public TrackersInfo get() {
    // Arguments are fetched in constructor order: context, sensor manager, icons info.
    return newInstance(contextProvider.get(), managerDeviceSensorsProvider.get(), iconsInfoProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor.
   */
  public static TrackersInfo_Factory create(Provider<Context> contextProvider,
      Provider<DeviceSensorsManager> managerDeviceSensorsProvider,
      Provider<IconsInfo> iconsInfoProvider) {
    return new TrackersInfo_Factory(contextProvider, managerDeviceSensorsProvider, iconsInfoProvider);
  }

  /**
   * Builds a TrackersInfo without providers, for callers that already hold the dependencies.
   */
  public static TrackersInfo newInstance(Context context,
      DeviceSensorsManager managerDeviceSensors, IconsInfo iconsInfo) {
    return new TrackersInfo(context, managerDeviceSensors, iconsInfo);
  }
}
