/*
 * Decides whether a batch of health readings can be used as is, or whether the step data must be
 * fetched again. It works as an RxJava mapping function whose result is always a Single of a
 * HealthData list. With fullRefresh off, the input list passes straight through. With it on, it
 * parses each entry's time with the repository's formatter. If any entry is strictly after
 * dataStartDate, it returns the repository's aggregated-steps query for the whole start-to-end
 * range instead. An empty input list finds no update and is passed through unchanged.
 */
package app.health;

import com.samsung.android.sdk.healthdata.HealthData;
import com.samsung.android.sdk.healthdata.HealthDataResolver;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleJust;

import java.util.Iterator;
import java.util.List;

import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import timber.log.Timber;

public final class DataSyncFunction implements Function<Object, SingleSource<List<HealthData>>> {
    public final ZonedDateTime dataEndDate;
    public final HealthDataResolver dataResolver;
    public final ZonedDateTime dataStartDate;
    /**
     * When false, apply skips the time scan and never queries the repository.
     */
    public final boolean fullRefresh;
    public final HealthDataFilter repository;

    public DataSyncFunction(HealthDataFilter miCoreRepository, boolean fullRefresh, ZonedDateTime zonedDateTime, HealthDataResolver healthDataResolver, ZonedDateTime zonedDateTime2) {
        this.repository = miCoreRepository;
        this.fullRefresh = fullRefresh;
        this.dataStartDate = zonedDateTime;
        this.dataResolver = healthDataResolver;
        this.dataEndDate = zonedDateTime2;
    }

    @Override
    public final SingleSource<List<HealthData>> apply(Object obj) {
        ZonedDateTime zonedDateTime = this.dataStartDate;
        HealthDataFilter miCoreRepository = this.repository;
        boolean refresh = this.fullRefresh;
        HealthDataResolver healthDataResolver = this.dataResolver;
        ZonedDateTime dataEndDate = this.dataEndDate;
        // A non-list input throws ClassCastException here. The element type is not checked at this
        // point.
        List<HealthData> list = (List) obj;
        if (!refresh) {
            return new SingleJust<>(list);
        }
        // Looks for any entry newer than the requested start date
        boolean hasUpdates = false;
        Iterator<HealthData> iterator = list.iterator();
        while (iterator.hasNext()) {
            HealthData data = iterator.next();
            DateTimeFormatter formatter = miCoreRepository.dateFormatter;
            // isAfter is strict, so an entry timed exactly at the start date does not count as an
            // update.
            if (miCoreRepository.parseTime(data, formatter).isAfter(zonedDateTime)) {
                hasUpdates = true;
                // One newer entry is enough to trigger the reload, so the scan stops at the first
                // match.
                break;
            }
        }
        // The reload begins at the original start date. For example, with a start of 08:00 and
        // entries at 09:00 and 10:30, it reloads from 08:00 to dataEndDate.
        if (hasUpdates) {
            Timber.i("Data contains updates. Getting data from scratch");
            // The repository's result replaces the given list entirely rather than being merged
            // with it.
            return miCoreRepository.queryAggregatedSteps(healthDataResolver, zonedDateTime, dataEndDate, false);
        }
        return new SingleJust<>(list);
    }
}
