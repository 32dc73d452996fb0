package json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorriro.rest.convertor.LocalDateConverter;
import com.lorriro.rest.convertor.NotificationEventConverter;
import com.lorriro.rest.convertor.ZonedDateTimeConverter;
import com.lorriro.rest.model.notifications.NotificationEvent;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZonedDateTime;

/**
 * The Gson that the models kept in preferences are written and read with, set up with the same
 * converters as the one the network layer uses.
 */
public final class JsonHelper {

    private static Gson instance;

    public static synchronized Gson getInstance() {
        if (instance == null) {
            instance = new GsonBuilder()
                    .registerTypeAdapter(ZonedDateTime.class, new ZonedDateTimeConverter())
                    .registerTypeAdapter(LocalDate.class, new LocalDateConverter())
                    .registerTypeAdapter(NotificationEvent.class, new NotificationEventConverter())
                    .create();
        }
        return instance;
    }
}
