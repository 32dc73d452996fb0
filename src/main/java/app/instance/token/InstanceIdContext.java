package app.instance.token;

import android.content.Context;

import app.CoreApp;

import com.google.android.gms.cloudmessaging.a_2;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;

import inject.ValueProvider;

import installations.InstallationsClient;

import platform.UserAgentSource;

/**
 * Groups the app and the helpers requestToken needs to build and send a token request.
 */
public class InstanceIdContext {

  public final CoreApp firebaseApp;
  public final AppVersionInfo appVersionInfo;
  public final a_2 gmsRpc;
  public final ValueProvider<UserAgentSource> userAgentPublisher;
  public final ValueProvider<HeartBeatInfo> heartBeatInfoProvider;
  public final InstallationsClient firebaseInstallations;


  public InstanceIdContext(CoreApp firebaseApp, AppVersionInfo appVersionInfo, ValueProvider<UserAgentSource> userAgentPublisher, ValueProvider<HeartBeatInfo> heartBeatInfoProvider, InstallationsClient firebaseInstallations) {
    // Called before the application context is read; the RPC client is built from that context.
    firebaseApp.checkNotDeleted();
    Context context = firebaseApp.applicationContext;
    a_2 gmsRpc = new a_2(context);
    this.firebaseApp = firebaseApp;
    this.appVersionInfo = appVersionInfo;
    this.gmsRpc = gmsRpc;
    this.userAgentPublisher = userAgentPublisher;
    this.heartBeatInfoProvider = heartBeatInfoProvider;
    this.firebaseInstallations = firebaseInstallations;
  }
}
