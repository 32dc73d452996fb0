/*
 * Callback that receives a Google Play services Result once one is delivered.
 */
package callbacks;

import com.google.android.gms.common.api.Result;

public interface ResultCallback {
    void onResult(Result result);
}
