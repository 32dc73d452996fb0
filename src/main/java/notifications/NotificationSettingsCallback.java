package notifications;

import app.notifications.settings.NotificationListItem;
import gl.h_2;
import io.reactivex.processors.PublishProcessor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import kotlin.collections.CollectionsKt___CollectionsKt;
import mk.e_2;
import notifications.settings.NotificationItem;
import notifications.settings.NotificationSettingsUiData;
import notifications.settings.NotificationState;
import notifications.settings.SettingsItem;

/**
 * Type 0 merges stored on/off values into the presenter's settings, type 1 forwards UI data, and
 * any other type reports a load failure.
 */
public final class NotificationSettingsCallback implements e_2 {
    public final int type;
    public final NotificationSettingsPresenter presenter;

    public NotificationSettingsCallback(NotificationSettingsPresenter presenter, int type)
    {
        this.type = type;
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object value)
    {
        switch (type) {
        case 0: {
            NotificationSettingsPresenter presenter = this.presenter;
            HashMap map = (HashMap) value;
            Iterable settings = presenter.notificationSettings;
            int size = h_2.N(settings, 10);
            ArrayList list = new ArrayList<>(size);
            Iterator iterator = settings.iterator();
            while (iterator.hasNext()) {
                NotificationListItem item = (SettingsItem) iterator.next();
                Boolean enabled;
                // A null map leaves every item as it was.
                if (map == null) {
                    enabled = null;
                } else {
                    enabled = (Boolean) map.get(item.getKey());
                }
                // Apply the stored on/off value to notification items only
                if (item instanceof NotificationItem && enabled != null) {
                    item = NotificationItem.copy$default((NotificationItem) item, null, null, null, null, enabled, null, 47);
                }
                list.add(item);
            }
            // The presenter's settings are replaced by the rebuilt list rather than edited in
            // place.
            presenter.notificationSettings = CollectionsKt___CollectionsKt.e0(list);
            return;
        }
        // This case uses the presenter field directly and expects the value to be
        // NotificationSettingsUiData.
        case 1:
            presenter.updateUiData((NotificationSettingsUiData) value);
            return;
        default: {
            NotificationSettingsPresenter presenter = this.presenter;
            Throwable error = (Throwable) value;
            NotificationState.Loading state = NotificationState.Loading.INSTANCE;
            // On failure the UI goes back to the Loading state, and the error is then published to
            // subscribers as a LoadFailed event.
            presenter.updateUiData(new NotificationSettingsUiData(state, null, 2));
            PublishProcessor<NotificationSettingsEvent> events = presenter.events;
            events.d(new NotificationSettingsEvent.LoadFailed(error));
            return;
        }
        }
    }
}
