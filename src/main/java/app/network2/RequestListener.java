/*
 * Tells a writer which request later output belongs to, possibly null.
 */
package app.network2;

import com.facebook.GraphRequest;

public interface RequestListener {
    void onRequestChanged(GraphRequest request);
}
