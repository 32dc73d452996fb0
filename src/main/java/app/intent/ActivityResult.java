/*
 * Holds an activity's result code and returned Intent as mutable public fields, with a toString
 * that prints both.
 */
package app.intent;

import android.content.Intent;

public class ActivityResult {
  public int resultCode;
  public Intent data;

  public ActivityResult(int resultCode, Intent data) {
    this.resultCode = resultCode;
    this.data = data;
  }

  @Override public String toString() {
    return "ActivityResult{" +
        "resultCode=" + resultCode +
        ", data=" + data +
        '}';
  }
}
