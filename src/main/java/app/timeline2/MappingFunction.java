/*
 * Supplies RxJava mapping functions as shared constants, each holding an index that picks one
 * branch of apply. Most branches are small conversions: pulling one field out of a REST response,
 * passing a list through, testing a list for emptiness, or turning an error into a fixed fallback
 * value. The larger branches split a dot-separated token into Base64URL parts and build a
 * JWSObject only from exactly three parts, map and filter permission keys, and convert health
 * records into activity upsert requests. Instances hold no state besides the index, so the
 * constants can be reused across streams.
 */
package app.timeline2;

import androidx.work.ListenableWorker;

import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.util.Base64URL;
import com.samsung.android.sdk.healthdata.HealthData;
import com.lorriro.fit.shealth.PermissionKeyMapper;
import com.lorriro.rest.model.challenges.ChallengeGroup;
import com.lorriro.rest.model.data.MetricUnit;
import com.lorriro.rest.model.data.dataformats.DataFormat;
import com.lorriro.rest.model.datapoints.metrics.ActivityMetrics;
import com.lorriro.rest.model.datapoints.metrics.MetricValue;
import com.lorriro.rest.model.datapoints.upsert.UpsertRequest;
import com.lorriro.rest.model.journeyplans.GetJourneyPlansResponse;
import com.lorriro.rest.model.rewards.RewardsList;
import com.lorriro.rest.model.settings.NotificationSettingsResponse;
import com.lorriro.rest.model.calleno.TwResponse;
import com.lorriro.rest.model.trackers.TrackerAuthResponse;
import com.lorriro.ui.me.rewards.list.RewardListPresenterGetRewardList3_1;
import com.lorriro.ui.me.rewards.list.RewardListPresenterGetRewardList3_2;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Function;

import app.debug.EndpointNameComparator;

import io.reactivex.internal.operators.single.SingleJust;

import io.reactivex.Observable;

import app.text.Comparisons;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;

public final class MappingFunction implements Function {
    /**
     * There is one constant for each index from 0 to 17; the switch in apply, not the constant's
     * name, defines what each one does.
     */
    public static final MappingFunction NON_EMPTY_LIST = new MappingFunction(0);
    public static final MappingFunction JWS_PARSER = new MappingFunction(1);
    public static final MappingFunction IDENTITY_LIST = new MappingFunction(2);
    public static final MappingFunction SORTED_LIST = new MappingFunction(3);
    public static final MappingFunction WORKER_FAILURE = new MappingFunction(4);
    public static final MappingFunction PERMISSION_KEYS = new MappingFunction(5);
    public static final MappingFunction HEALTH_DATA_LIST = new MappingFunction(6);
    public static final MappingFunction ACTIVITY_UPSERTS = new MappingFunction(7);
    public static final MappingFunction ERROR_TRUE = new MappingFunction(8);
    public static final MappingFunction JOURNEY_PLAN_RESULTS = new MappingFunction(9);
    public static final MappingFunction TW_RESULTS = new MappingFunction(10);
    public static final MappingFunction REWARD_LIST = new MappingFunction(11);
    public static final MappingFunction TRACKER_AUTH_URL = new MappingFunction(12);
    public static final MappingFunction NOTIFICATION_SETTINGS = new MappingFunction(13);
    public static final MappingFunction CHALLENGE_LIST = new MappingFunction(14);
    public static final MappingFunction PASSTHROUGH_LIST = new MappingFunction(15);
    public static final MappingFunction SORTED_REWARDS = new MappingFunction(16);
    public static final MappingFunction FALSE_CONSTANT = new MappingFunction(17);
    /**
     * Picks the branch in apply; any index not handled by a case, 17 included, falls to the
     * default arm and returns FALSE.
     */
    public final int index;

    public MappingFunction(int index) {
        this.index = index;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object obj) throws ParseException {
        // Shared defaults for the branches: only branch 0 sets nonEmpty, and only the five-part
        // path of branch 1 clears tooManyParts.
        boolean nonEmpty = false;
        boolean tooManyParts = true;
        switch (this.index) {
            case 0:
                List list = (List) obj;
                Intrinsics.checkNotNullParameter(list, "it");
                // An empty list gives false and a one-element list gives true; a null list throws
                // before the size is read.
                if (list.size() > 0) {
                    nonEmpty = true;
                }
                return Boolean.valueOf(nonEmpty);
            case 1:
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "it");
                // Trimming keeps surrounding whitespace out of the first and last segments.
                String trimmed = str.trim();
                Base64URL[] parts;
                // 46 is the '.' character, and the dots are found one at a time, so their count
                // sets the shape: 2 dots give 3 parts and 4 dots give 5. No dots, 1, 3 or more
                // than 4 dots each throw their own ParseException.
                int firstDot = trimmed.indexOf(46);
                if (firstDot != -1) {
                    int secondStart = firstDot + 1;
                    int secondDot = trimmed.indexOf(46, secondStart);
                    if (secondDot != -1) {
                        int thirdStart = secondDot + 1;
                        int thirdDot = trimmed.indexOf(46, thirdStart);
                        // Exactly two dots: for "h.p.s" the dots sit at 1 and 3, giving the
                        // segments "h", "p" and "s", with everything after the second dot forming
                        // the last segment.
                        if (thirdDot == -1) {
                            String firstSegment = trimmed.substring(0, firstDot);
                            Base64URL firstEncoded = new Base64URL(firstSegment);
                            String secondSegment = trimmed.substring(secondStart, secondDot);
                            Base64URL secondEncoded = new Base64URL(secondSegment);
                            String thirdSegment = trimmed.substring(thirdStart);
                            parts = new Base64URL[]{firstEncoded, secondEncoded, new Base64URL(thirdSegment)};
                        } else {
                            int fourthStart = thirdDot + 1;
                            int fourthDot = trimmed.indexOf(46, fourthStart);
                            if (fourthDot != -1) {
                                // Looks for a fifth dot after the fourth; if there is none,
                                // tooManyParts is cleared and the five segments are cut.
                                if (fourthDot == -1 || trimmed.indexOf(46, fourthDot + 1) == -1) {
                                    tooManyParts = false;
                                }
                                if (!tooManyParts) {
                                    String firstSegment = trimmed.substring(0, firstDot);
                                    Base64URL firstEncoded = new Base64URL(firstSegment);
                                    String secondSegment = trimmed.substring(secondStart, secondDot);
                                    Base64URL secondEncoded = new Base64URL(secondSegment);
                                    String thirdSegment = trimmed.substring(thirdStart, thirdDot);
                                    Base64URL thirdEncoded = new Base64URL(thirdSegment);
                                    // The fourth segment ends at the fourth dot, and the fifth is
                                    // the rest of the string.
                                    String fourthSegment = trimmed.substring(fourthStart, fourthDot);
                                    Base64URL fourthEncoded = new Base64URL(fourthSegment);
                                    String fifthSegment = trimmed.substring(fourthDot + 1);
                                    parts = new Base64URL[]{firstEncoded, secondEncoded, thirdEncoded, fourthEncoded, new Base64URL(fifthSegment)};
                                } else {
                                    throw new ParseException("Invalid serialized unsecured/JWS/JWE object: Too many part delimiters", 0);
                                }
                            } else {
                                throw new ParseException("Invalid serialized JWE object: Missing fourth delimiter", 0);
                            }
                        }
                    } else {
                        throw new ParseException("Invalid serialized unsecured/JWS/JWE object: Missing second delimiter", 0);
                    }
                } else {
                    throw new ParseException("Invalid serialized unsecured/JWS/JWE object: Missing part delimiters", 0);
                }
                // Only the three-part shape is accepted, so a well-formed five-part string still
                // ends in this ParseException.
                if (parts.length == 3) {
                    return new JWSObject(parts[0], parts[1], parts[2]);
                }
                throw new ParseException("Unexpected number of Base64URL parts, must be three", 0);
            case 2:
                List identityList = (List) obj;
                Intrinsics.checkNotNullParameter(identityList, "it");
                // Returns the same list instance unchanged; only null is rejected.
                return identityList;
            case 3:
                List unsortedList = (List) obj;
                Intrinsics.checkNotNullParameter(unsortedList, "it");
                // sortedWith returns a new list ordered by EndpointNameComparator and leaves the input
                // list as it was.
                return CollectionsKt.sortedWith(unsortedList, new EndpointNameComparator());
            case 4:
                Intrinsics.checkNotNullParameter((Throwable) obj, "it");
                // Any error is replaced by a Single that succeeds with a worker Failure result, so
                // the error value itself does not reach downstream.
                ListenableWorker.Result.Failure failure = new ListenableWorker.Result.Failure();
                return new SingleJust(failure);
            case 5:
                List permissionKeys = (List) obj;
                Intrinsics.checkNotNullParameter(permissionKeys, "permissionKeys");
                // The sequence is lazy: each key is mapped to a value or null, nulls are dropped,
                // and toList builds the result, which can be shorter than the input.
                Sequence keySequence = CollectionsKt.asSequence(permissionKeys);
                Sequence mapped = SequencesKt.map(keySequence, PermissionKeyMapper.INSTANCE);
                Sequence nonNull = SequencesKt.filterNotNull(mapped);
                return SequencesKt.toList(nonNull);
            case 6:
                List healthDataList = (List) obj;
                Intrinsics.checkNotNullParameter(healthDataList, "healthData");
                // Same pass-through as branch 2, with a different parameter name in the null
                // check.
                return healthDataList;
            case 7:
                Iterable iterable = (List) obj;
                Intrinsics.checkNotNullParameter(iterable, "it");
                // Capacity is the input's size when it is a Collection, otherwise 10.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                Iterator it = iterable.iterator();
                while (it.hasNext()) {
                    HealthData healthData = (HealthData) it.next();
                    String asString = healthData.getString("datauuid");
                    // Start and end times are read as epoch milliseconds and placed in UTC.
                    Instant startInstant = Instant.ofEpochMilli(healthData.getLong("start_time"));
                    ZoneOffset zoneOffset = ZoneOffset.UTC;
                    ZonedDateTime startedAt = ZonedDateTime.ofInstant(startInstant, zoneOffset);
                    ZonedDateTime finishedAt = ZonedDateTime.ofInstant(Instant.ofEpochMilli(healthData.getLong("end_time")), zoneOffset);
                    Duration duration = Duration.between(startedAt, finishedAt);
                    // toMinutes truncates, so a record from 0 to 150000 ms lasts 2.5 minutes and
                    // is sent as "2"; an end before the start gives a negative count.
                    long minutes = duration.toMinutes();
                    float calories = healthData.getFloat("calorie");
                    String comment = healthData.getString("comment");
                    int distance = healthData.getInt("distance");
                    float meanSpeed = healthData.getFloat("mean_speed");
                    // The comment metric is null when the record has no comment; every other
                    // metric is always built.
                    MetricValue commentValue = comment != null ? new MetricValue(comment, null) : null;
                    // Each number is sent as its String.valueOf text, so a calorie value of 123.5f
                    // becomes "123.5" and a distance of 5000 becomes "5000". Duration, calories,
                    // distance and mean speed fill fixed positional slots, the comment goes last,
                    // and the null slots stay unset.
                    ActivityMetrics activityMetrics = new ActivityMetrics(new MetricValue(String.valueOf(minutes), MetricUnit.DURATION_MINUTES), null, new MetricValue(String.valueOf(calories), MetricUnit.KCALORIES), new MetricValue(String.valueOf(distance), MetricUnit.DISTANCE_METERS), null, null, null, null, new MetricValue(String.valueOf(meanSpeed), MetricUnit.SPEED_METERS_PER_SECOND), null, null, null, commentValue);
                    // Every record is labelled RUN, whatever it contains.
                    DataFormat dataFormat = DataFormat.RUN;
                    // The record's datauuid value becomes the request id and is sent with the UTC
                    // start time.
                    arrayList.add(new UpsertRequest(asString, startedAt, dataFormat, activityMetrics));
                }
                return arrayList;
            case 8:
                Throwable error = (Throwable) obj;
                // The error is ignored and not null-checked; the stream continues with a single
                // TRUE.
                Observable just = Observable.just(Boolean.TRUE);
                return just;
            case 9:
                GetJourneyPlansResponse getJourneyPlansResponse = (GetJourneyPlansResponse) obj;
                Intrinsics.checkNotNullParameter(getJourneyPlansResponse, "it");
                // Branches 9 to 14 each return one field of the response object unchanged, after a
                // null check on the response.
                return getJourneyPlansResponse.getResults();
            case 10:
                TwResponse twResponse = (TwResponse) obj;
                Intrinsics.checkNotNullParameter(twResponse, "it");
                return twResponse.getResults();
            case 11:
                RewardsList rewardsList = (RewardsList) obj;
                Intrinsics.checkNotNullParameter(rewardsList, "it");
                return rewardsList.getRewardList();
            case 12:
                TrackerAuthResponse trackerAuthResponse = (TrackerAuthResponse) obj;
                Intrinsics.checkNotNullParameter(trackerAuthResponse, "it");
                return trackerAuthResponse.getAuthUrl();
            case 13:
                NotificationSettingsResponse notificationSettingsResponse = (NotificationSettingsResponse) obj;
                Intrinsics.checkNotNullParameter(notificationSettingsResponse, "it");
                return notificationSettingsResponse.getSettingsGroups();
            case 14:
                ChallengeGroup challengeGroup = (ChallengeGroup) obj;
                Intrinsics.checkNotNullParameter(challengeGroup, "it");
                return challengeGroup.getChallenges();
            case 15:
                List passthroughList = (List) obj;
                Intrinsics.checkNotNullParameter(passthroughList, "it");
                // Same pass-through as branches 2 and 6.
                return passthroughList;
            case 16:
                List rewards = (List) obj;
                Intrinsics.checkNotNullParameter(rewards, "it");
                // Like branch 3, a new sorted list is returned; its order comes from the
                // comparator Comparisons.compareBy builds from the two reward selectors.
                return CollectionsKt.sortedWith(rewards, Comparisons.compareBy((kotlin.jvm.functions.Function1) RewardListPresenterGetRewardList3_1.INSTANCE, (kotlin.jvm.functions.Function1) RewardListPresenterGetRewardList3_2.INSTANCE));
            default:
                // For index 17 and any other unlisted index, the input is only checked for null,
                // and the result is FALSE.
                Intrinsics.checkNotNullParameter(obj, "it");
                return Boolean.FALSE;
        }
    }
}
