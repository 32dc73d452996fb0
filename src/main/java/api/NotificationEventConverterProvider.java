/*
 * Supplies a new NotificationEventConverter on each get call, with no caching. InstanceHolder
 * holds the one shared provider instance.
 */
package api;

import com.lorriro.rest.convertor.NotificationEventConverter;

public final class NotificationEventConverterProvider implements javax.inject.Provider {

    public static final class InstanceHolder {
        public static final NotificationEventConverterProvider INSTANCE = new NotificationEventConverterProvider();
    }

    @Override
    public Object get() {
        return new NotificationEventConverter();
    }
}
