/*
 * Bundles the dependencies a token request needs: the app, its version info, an Rpc client, lazy
 * providers for the user agent and heartbeat, and the installations API. Every field is set once
 * in the constructor and never reassigned. The Rpc client is created here rather than passed in.
 */
package app.instance.token;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import com.google.android.gms.cloudmessaging.Rpc;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;

import com.google.firebase.inject.Provider;

import com.google.firebase.installations.FirebaseInstallationsApi;

import com.google.firebase.platforminfo.UserAgentPublisher;

public class InstanceIdContext {

  public final FirebaseApp firebaseApp;
  public final AppVersionInfo appVersionInfo;
  public final Rpc gmsRpc;
  public final Provider<UserAgentPublisher> userAgentPublisher;
  public final Provider<HeartBeatInfo> heartBeatInfoProvider;
  public final FirebaseInstallationsApi firebaseInstallations;


  /**
   * The two providers are stored unresolved, and their get is called later for each request.
   */
  public InstanceIdContext(FirebaseApp firebaseApp, AppVersionInfo appVersionInfo, Provider<UserAgentPublisher> userAgentPublisher, Provider<HeartBeatInfo> heartBeatInfoProvider, FirebaseInstallationsApi firebaseInstallations) {
    // The RPC client is built from the application context.
    Context context = firebaseApp.getApplicationContext();
    Rpc gmsRpc = new Rpc(context);
    this.firebaseApp = firebaseApp;
    this.appVersionInfo = appVersionInfo;
    this.gmsRpc = gmsRpc;
    this.userAgentPublisher = userAgentPublisher;
    this.heartBeatInfoProvider = heartBeatInfoProvider;
    this.firebaseInstallations = firebaseInstallations;
  }
}
