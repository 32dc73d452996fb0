/*
 * Holds the Context that AppModuleFactory reads on every get(), whatever its kind.
 */
package app.di;

import android.content.Context;

public class AppContextModule {
    public final Context context;

    public AppContextModule(Context context2) {
        this.context = context2;
    }
}
