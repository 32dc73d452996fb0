/*
 * Stateless singleton whose a method builds a new heartbeat-info object from two values looked up
 * on the given container by class.
 */
package heartbeat;

import android.content.Context;

import heartbeat.c_2;

import v8.d_2;
import v8.f_2;

public final class HeartBeatRegistrar implements f_2 {
  public static final HeartBeatRegistrar INSTANCE = new HeartBeatRegistrar();

  @Override
  public final Object a(d_2 componentContainer) {
    return new com.google.firebase.heartbeatinfo.a_2(
        componentContainer.a(Context.class), componentContainer.b(c_2.class));
  }
}
