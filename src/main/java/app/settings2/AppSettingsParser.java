/*
 * Puts four unrelated jobs in one class: copying byte ranges, reading settings JSON, encoding
 * characters into a symbol, and building screen rows from weekly activity history. The encoder
 * reads characters from an EncodingState, packs each group of four 6-bit values into three output
 * characters with unpackChunk, and at the end either writes a final partial group or rewinds.
 * parseSettings turns a settings JSON object into CachedSettings, with endpoints built from the
 * bundle id and a computed expiry time. buildScreenComponents uses isCurrentWeek to split the
 * history into the current week and the other weeks, then returns an ordered list of
 * ScreenComponent rows. The class keeps no fields.
 */
package app.settings2;

import app.barcode.EncodingState;
import app.barcode.SymbolEncoder;

import app.bytes.ByteRangeCopier;

import app.collections.ReversedListView;

import app.datetime.CalendarDateTime;

import app.journey.JourneyDetailsFragment;

import app.pelterio.ScreenComponent;

import app.metrics.DateUtil;

import app.settingsapi.SettingsJsonReader;

import app.settingsmodel.AppEndpointSettings;
import app.settingsmodel.CachedSettings;
import app.settingsmodel.FeatureSettings;

import app.timing.TimeProvider;

import com.allianz.wellness.R;
import com.lorriro.rest.model.timeline.weeklytarget.WeeklyHistory;
import com.lorriro.rest.model.timeline.weeklytarget.WeeklyTargetHistory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.collections.CollectionsKt___CollectionsKt;

import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.Clock;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

import v4.EncodingModes;

public class AppSettingsParser implements ByteRangeCopier, SettingsJsonReader, SymbolEncoder {
    /**
     * variant is not stored, so every instance behaves the same.
     */
    public AppSettingsParser(int variant) {
    }

    // Packs up to four 6-bit values starting at start into up to three 8-bit characters.
    public static String unpackChunk(CharSequence charSequence, int start) {
        // length counts the characters from start to the end; zero throws below, and characters
        // past the fourth are ignored.
        int length = charSequence.length() - start;
        if (length != 0) {
            char first = charSequence.charAt(start);
            char second = length >= 2 ? charSequence.charAt(start + 1) : 0;
            char third = length >= 3 ? charSequence.charAt(start + 2) : 0;
            char fourth = length >= 4 ? charSequence.charAt(start + 3) : 0;
            // Each value fills 6 bits of a 24-bit number, so callers keep each value below 64;
            // values 1, 2, 3 and 4 give 262144 + 8192 + 192 + 4 = 270532, which splits below into
            // bytes 4, 32 and 196.
            int packed = (first << 18) + (second << 12) + (third << 6) + fourth;
            char high = (char) ((packed >> 16) & 255);
            char middle = (char) ((packed >> 8) & 255);
            char low = (char) (packed & 255);
            StringBuilder sb = new StringBuilder(3);
            sb.append(high);
            // One value yields one byte, two yield two, and three or four yield three, so trailing
            // zero padding is dropped.
            if (length >= 2) {
                sb.append(middle);
            }
            if (length >= 3) {
                sb.append(low);
            }
            return sb.toString();
        }
        throw new IllegalStateException("StringBuilder must not be empty".toString());
    }

    @Override
    public void encode(EncodingState state) {
        // sb buffers mapped values until four are ready to pack.
        StringBuilder sb = new StringBuilder();
        while (true) {
            if (!state.hasMoreCharacters()) {
                break;
            }
            int current = state.currentChar();
            // Characters 32 to 63 keep their code and 64 to 94 drop by 64, so 'A' (65) becomes 1;
            // every kept value fits in 6 bits.
            if (current >= 32 && current <= 63) {
                sb.append((char) current);
            } else if (current >= 64 && current <= 94) {
                sb.append((char) (current - 64));
            } else {
                // Any other character goes to EncodingModes.rejectCharacter, and encoding does not
                // continue.
                EncodingModes.rejectCharacter((char) current);
                throw null;
            }
            state.position++;
            // Every four buffered values become three output characters, and the buffer is then
            // cleared for the next group.
            if (sb.length() >= 4) {
                String chunk = unpackChunk(sb, 0);
                state.output.append(chunk);
                sb.delete(0, 4);
                // After each full group the mode ends as soon as lookAhead from the new position
                // does not report 4.
                if (EncodingModes.lookAhead(state.message, state.position, 4) != 4) {
                    state.nextMode = 0;
                    break;
                }
            }
        }
        // Unlatch marker closing the final chunk.
        sb.append('\u001f');
        try {
            // length is the marker plus the 0 to 3 leftover values, so it is between 1 and 4.
            int length = sb.length();
            if (length != 0) {
                // With no leftover values, the marker is left out when the remaining input fits in
                // at most two free symbol positions after one resize attempt; otherwise it is
                // written like any partial group.
                if (length == 1) {
                    state.refreshSymbol();
                    int available = state.symbol.capacity - state.outputLength();
                    int remaining = state.remainingCharacters();
                    if (remaining > available) {
                        state.resizeSymbol(state.outputLength() + 1);
                        available = state.symbol.capacity - state.outputLength();
                    }
                    if (remaining <= available && available <= 2) {
                        return;
                    }
                }
                if (length > 4) {
                    throw new IllegalStateException("Count must not exceed 4".toString());
                }
                // count is the number of leftover data values; two values plus the marker give
                // length 3, count 2 and a three-character chunk.
                int count = length - 1;
                String chunk = unpackChunk(sb, 0);
                // Fallback is possible only at the end of input with at most two leftover values.
                // It is cancelled when the symbol, resized for those values, still leaves three
                // free positions, and the symbol is then resized again to hold the whole chunk.
                boolean fallBack = !state.hasMoreCharacters() && count <= 2;
                if (count <= 2) {
                    state.resizeSymbol(state.outputLength() + count);
                    if (state.symbol.capacity - state.outputLength() >= 3) {
                        state.resizeSymbol(state.outputLength() + chunk.length());
                        fallBack = false;
                    }
                }
                if (fallBack) {
                    // Rewind so the rest is encoded in the previous mode.
                    state.symbol = null;
                    state.position -= count;
                } else {
                    state.output.append(chunk);
                }
            }
        } finally {
            // nextMode is reset to 0 on every exit, including the early return and exceptions.
            state.nextMode = 0;
        }
    }

    @Override
    public CachedSettings parseSettings(TimeProvider timeProvider, JSONObject json) throws JSONException {
        // A missing settings_version gives 0 and a missing cache_duration gives 3600 seconds,
        // while fabric, app, features, status, bundle_id and org_id are required and throw
        // JSONException when absent.
        int settingsVersion = json.optInt("settings_version", 0);
        int cacheDuration = json.optInt("cache_duration", 3600);
        JSONObject fabricObject = json.getJSONObject("fabric");
        JSONObject appObject = json.getJSONObject("app");
        String status = appObject.getString("status");
        // Only status "new" leaves the bundle id out of the update endpoint; every other status,
        // including unknown ones, appends it.
        boolean isNew = "new".equals(status);
        String bundleId = fabricObject.getString("bundle_id");
        String orgId = fabricObject.getString("org_id");
        String updateUrl = isNew ? "https://update.crashlytics.com/spi/v1/platforms/android/apps" : String.format(Locale.US, "https://update.crashlytics.com/spi/v1/platforms/android/apps/%s", new Object[]{bundleId});
        // The reports and minidump endpoints always embed the bundle id, formatted with Locale.US
        // so the text does not vary with the device locale.
        String reportsUrl = String.format(Locale.US, "https://reports.crashlytics.com/spi/v1/platforms/android/apps/%s/reports", new Object[]{bundleId});
        String minidumpsUrl = String.format(Locale.US, "https://reports.crashlytics.com/sdk-api/v1/platforms/android/apps/%s/minidumps", new Object[]{bundleId});
        boolean updateRequired = appObject.optBoolean("update_required", false);
        int reportUploadVariant = appObject.optInt("report_upload_variant", 0);
        int nativeReportUploadVariant = appObject.optInt("native_report_upload_variant", 0);
        AppEndpointSettings appSettings = new AppEndpointSettings(status, updateUrl, reportsUrl, minidumpsUrl, bundleId, orgId, updateRequired, reportUploadVariant, nativeReportUploadVariant);
        JourneyDetailsFragment journeyDetailsFragment = new JourneyDetailsFragment(8, 4);
        // collect_reports defaults to true when the key is absent from features.
        boolean collectReports = json.getJSONObject("features").optBoolean("collect_reports", true);
        long cacheDurationSeconds = (long) cacheDuration;
        FeatureSettings featureSettings = new FeatureSettings(collectReports);
        // An explicit expires_at wins; otherwise the expiry is now plus cache_duration in
        // milliseconds, so the default 3600 gives now + 3,600,000, and the long cast keeps that
        // product from overflowing int.
        long expiresAt = json.has("expires_at") ? json.optLong("expires_at") : System.currentTimeMillis() + (cacheDurationSeconds * 1000);
        return new CachedSettings(expiresAt, appSettings, journeyDetailsFragment, featureSettings, settingsVersion, cacheDuration);
    }

    @Override
    public byte[] copyRange(byte[] bytes, int offset, int length) {
        // A negative length throws NegativeArraySizeException, an offset plus length past the end
        // of bytes throws IndexOutOfBoundsException, and length 0 returns an empty array.
        byte[] copy = new byte[length];
        System.arraycopy(bytes, offset, copy, 0, length);
        return copy;
    }

    public List<ScreenComponent> buildScreenComponents(WeeklyTargetHistory weeklyTargetHistory, boolean trackersConnected, boolean syncing) {
        // A null history throws, with the parameter name "response" in the message.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(weeklyTargetHistory, "response");
        ArrayList<ScreenComponent> arrayList = new ArrayList<>();
        WeeklyHistory currentWeek = null;
        // Only the first week that isCurrentWeek accepts becomes the current week.
        Iterator<WeeklyHistory> iterator = weeklyTargetHistory.getWeeklyHistory().iterator();
        while (iterator.hasNext()) {
            WeeklyHistory next = iterator.next();
            if (isCurrentWeek(next)) {
                currentWeek = next;
                break;
            }
        }
        List historyCopy = CollectionsKt___CollectionsKt.g0(weeklyTargetHistory.getWeeklyHistory());
        // otherWeeks keeps every entry that isCurrentWeek rejects, in list order, so a second
        // current-week entry is left out of both places; this list is then seen through
        // ReversedListView and passed to b0 with 3 to give recentWeeks.
        ArrayList<WeeklyHistory> otherWeeks = new ArrayList<>();
        for (Object item : (ArrayList) historyCopy) {
            if (!isCurrentWeek((WeeklyHistory) item)) {
                otherWeeks.add((WeeklyHistory) item);
            }
        }
        List recentWeeks = CollectionsKt___CollectionsKt.b0(new ReversedListView<>(otherWeeks), 3);
        // Rows come in a fixed order: headline, current-week progress if found, footer or sync
        // row, optional previous weeks, then the divider.
        arrayList.add(new ScreenComponent.HeadlineItem(R.string.keep_moving_progress_bar_prefix_label_date, true));
        if (currentWeek != null) {
            arrayList.add(new ScreenComponent.WeeklyProgressItem(currentWeek.getMinutes(), currentWeek.getWeeklyGoal(), currentWeek.getWeekStartDay(), currentWeek.getWeekEndDay(), null, true, true, 16));
        }
        // Without connected trackers the footer row takes the place of the sync row, which shows
        // lastUpdated and the syncing flag.
        if (!trackersConnected) {
            arrayList.add(ScreenComponent.FooterItem.INSTANCE);
        } else {
            arrayList.add(new ScreenComponent.TrackersSyncItem(weeklyTargetHistory.getLastUpdated(), syncing));
        }
        boolean noRecentWeeks = recentWeeks == null || recentWeeks.isEmpty();
        // Previous weeks are hidden while syncing and when recentWeeks is null or empty, so their
        // headline never appears without rows under it.
        if (!noRecentWeeks && !syncing) {
            arrayList.add(new ScreenComponent.HeadlineItem(R.string.keep_moving_prev_weeks_label, false));
            for (WeeklyHistory weeklyHistory : (List<WeeklyHistory>) recentWeeks) {
                arrayList.add(new ScreenComponent.WeeklyProgressItem(weeklyHistory.getMinutes(), weeklyHistory.getWeeklyGoal(), weeklyHistory.getWeekStartDay(), weeklyHistory.getWeekEndDay(), null, false, false, 16));
            }
        }
        // The divider is always the last row, so the list always has at least three rows.
        arrayList.add(ScreenComponent.DividerItem.INSTANCE);
        return arrayList;
    }

    // True when the current time lies between the start and end days of the given week.
    public boolean isCurrentWeek(WeeklyHistory weeklyHistory) {
        // Both days go through LocalDate.parse, which expects ISO yyyy-MM-dd text and throws
        // DateTimeParseException for anything else.
        String weekStartDay = weeklyHistory.getWeekStartDay();
        String weekEndDay = weeklyHistory.getWeekEndDay();
        org.threeten.bp.format.a_2 formatter = DateUtil.isoFormatter;
        ZoneId zoneId = ((Clock.SystemClock) Clock.b()).zone;
        CalendarDateTime now = ZonedDateTime.of(LocalDateTime.now(), zoneId);
        LocalDate startDate = LocalDate.parse(weekStartDay);
        LocalTime localTime = LocalTime.j;
        Objects.requireNonNull(startDate);
        ZonedDateTime weekStart = ZonedDateTime.of(LocalDateTime.of(startDate, localTime), zoneId);
        LocalDate endDate = LocalDate.parse(weekEndDay);
        LocalTime localTime2 = LocalTime.k;
        Objects.requireNonNull(endDate);
        ZonedDateTime weekEnd = ZonedDateTime.of(LocalDateTime.of(endDate, localTime2), zoneId);
        // Both bounds are exclusive, so a now equal to weekStart or weekEnd returns false; now and
        // both bounds share zoneId, so all three compare in one zone.
        return now.isAfter(weekStart) && now.isBefore(weekEnd);
    }
}
