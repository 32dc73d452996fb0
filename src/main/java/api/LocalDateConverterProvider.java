/*
 * Supplies a new LocalDateConverter on every get call. InstanceHolder keeps one shared provider,
 * created when INSTANCE is first accessed.
 */
package api;

import com.lorriro.rest.convertor.LocalDateConverter;

public final class LocalDateConverterProvider implements javax.inject.Provider {

    public static final class InstanceHolder {
        public static final LocalDateConverterProvider INSTANCE = new LocalDateConverterProvider();
    }

    @Override
    public Object get() {
        return new LocalDateConverter();
    }
}
