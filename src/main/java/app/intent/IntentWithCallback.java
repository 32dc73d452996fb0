/*
 * Pairs an Intent with an ActivityCallback in two mutable public fields set by the constructor.
 */
package app.intent;

import android.content.Intent;

import callback.ActivityCallback;

public class IntentWithCallback {
  public Intent intent;
  public ActivityCallback callback;

  public IntentWithCallback(Intent intent, ActivityCallback callback) {
    this.intent = intent;
    this.callback = callback;
  }
}
