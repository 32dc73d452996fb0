/*
 * Injection provider that creates a new ZonedDateTimeConverter on every get call; the provider
 * itself is shared as one holder-held instance.
 */
package api;

import com.lorriro.rest.convertor.ZonedDateTimeConverter;

public final class ZonedDateTimeConverterProvider implements javax.inject.Provider {
    public static final class InstanceHolder{
        public static final ZonedDateTimeConverterProvider INSTANCE = new ZonedDateTimeConverterProvider();
    }

    @Override
    public Object get() {
        ZonedDateTimeConverter converter = new ZonedDateTimeConverter();
        return converter;
    }


}
