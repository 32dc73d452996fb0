/*
 * Provides the SafetyNet API key for injection, as a new ApiKey wrapping a fixed string on every
 * call. The module is only null-checked and otherwise unused.
 */
package app.di;

import com.lorriro.managers.global.SafetyNetManager;

import javax.inject.Provider;

import java.util.Objects;

public final class SafetyNetApiKeyFactory implements Provider {

    public final AppContextModule module;

    public SafetyNetApiKeyFactory(AppContextModule module) {
        this.module = module;
    }

    @Override public Object get() {
        AppContextModule module = this.module;
        Objects.requireNonNull(module);
        return new SafetyNetManager.ApiKey("YOUR_SAFETYNET_API_KEY");
    }
}
