/*
 * One Consumer class handles three results for NotificationsViewModel, selected by type. Type 0
 * merges a map from item id to enabled flag into the model's settings list. Type 1 passes new UI
 * data to the model. Any other type treats the value as a Throwable, resets the UI to Loading with
 * no items, and publishes an ErrorEvent. The settings list is rebuilt and replaced as a whole,
 * never edited in place.
 */
package notifications;

import app.notifications.settings.NotificationListItem;
import kotlin.collections.CollectionsKt;
import io.reactivex.processors.PublishProcessor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import io.reactivex.functions.Consumer;
import notifications.settings.NotificationItem;
import notifications.settings.NotificationSettingsUiData;
import notifications.settings.NotificationState;
import notifications.settings.SettingsItem2;

public final class NotificationSettingsCallback implements Consumer {
    public final int type;
    public final NotificationsViewModel presenter;

    public NotificationSettingsCallback(NotificationsViewModel presenter, int type)
    {
        this.type = type;
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object value)
    {
        switch (type) {
        case 0: {
            NotificationsViewModel presenter = this.presenter;
            HashMap map = (HashMap) value;
            Iterable settings = presenter.notificationSettings;
            // Presizes the list, using the real size when settings is a Collection and 10
            // otherwise.
            int size = CollectionsKt.collectionSizeOrDefault(settings, 10);
            ArrayList list = new ArrayList<>(size);
            Iterator iterator = settings.iterator();
            while (iterator.hasNext()) {
                SettingsItem2 item = (SettingsItem2) iterator.next();
                Boolean enabled;
                // A null map leaves every item with its current flag.
                if (map == null) {
                    enabled = null;
                } else {
                    enabled = (Boolean) map.get(item.getId());
                }
                // Apply the stored on/off value to notification items only
                if (item instanceof NotificationItem && enabled != null) {
                    NotificationItem it = (NotificationItem) item;
                    // copy keeps every field except the enabled flag. Items whose id is missing
                    // from the map keep their old value, and the list keeps its original order.
                    item = it.copy(it.getId(), it.getTitle(), it.getDescription(), it.getParentId(), enabled, it.isCategoryEnabled());
                }
                list.add(item);
            }
            // toList gives a read-only snapshot, which replaces the old list.
            presenter.notificationSettings = CollectionsKt.toList(list);
            return;
        }
        case 1:
            presenter.updateUiData((NotificationSettingsUiData) value);
            return;
        default: {
            NotificationsViewModel presenter = this.presenter;
            Throwable error = (Throwable) value;
            NotificationState.Loading state = NotificationState.Loading.INSTANCE;
            // On a failure, observers first see the Loading state with no items and then receive
            // the error event.
            presenter.updateUiData(new NotificationSettingsUiData(state, java.util.Collections.emptyList()));
            PublishProcessor<NotificationsEvent> events = presenter.events;
            events.onNext(new NotificationsEvent.ErrorEvent(error));
            return;
        }
        }
    }
}
