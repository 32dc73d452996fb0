package timezone;

import org.threeten.bp.zone.ZoneRulesProvider;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Whether this process has its time-zone rules: set once the app registers the bundled ones, and
 * already set when a zone-rules provider on the class path registered itself first.
 */
public final class TimeZoneInitState {
    public static final AtomicBoolean initialized =
            new AtomicBoolean(!ZoneRulesProvider.getAvailableZoneIds().isEmpty());

    private TimeZoneInitState() {
    }
}
