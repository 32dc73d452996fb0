/*
 * Wraps a cloned Android Bundle, so adding or removing keys in the caller's bundle later does not
 * affect it.
 */
package app.params;

import android.os.Bundle;

import app.base.Guard;

public final class BundleParams {
    public static final Guard emptyValue = Guard.getInstance();
    public final Bundle bundle;

    public BundleParams() {
        Bundle bundle = new Bundle();
        this.bundle = (Bundle) bundle.clone();
    }

    public BundleParams(Bundle bundleToWrap) {
        this.bundle = (Bundle) bundleToWrap.clone();
    }

    public boolean hasKey(String key) {
        // A null key returns false instead of being looked up.
        return key != null && this.bundle.containsKey(key);
    }
}
