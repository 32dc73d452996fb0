/*
 * Gives the Rx mapping steps of several screens one shared Function class, where the kind of each
 * static instance decides what apply does. Most kinds unwrap a response object to one of its
 * fields, or pass a list through unchanged after a non-null check. Two kinds turn health-platform
 * workout records into upsert requests, and one splits reward items into featured and other.
 * Instances hold no state beyond kind, so the static instances can be shared across streams.
 */
package app.accountsetup;

import app.rewards.RewardsPresenter;

import com.samsung.android.sdk.healthdata.HealthData;
import com.lorriro.rest.model.auth.ForgotPasswordResponse;
import com.lorriro.rest.model.data.MetricUnit;
import com.lorriro.rest.model.data.dataformats.DataFormat;
import com.lorriro.rest.model.datapoints.metrics.ActivityMetrics;
import com.lorriro.rest.model.datapoints.metrics.MetricValue;
import com.lorriro.rest.model.datapoints.upsert.UpsertRequest;
import com.lorriro.rest.model.enterprise.challenge.ChallengeList;
import com.lorriro.rest.model.journeyplans.Article;
import com.lorriro.rest.model.journeyplansV2.GetHabitJourneyPlansResponse;
import com.lorriro.rest.model.relations.UserSearchResultsResponse;
import com.lorriro.rest.model.rewards.RewardItem;
import com.lorriro.rest.model.timeline.sticky.Sticky;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.ZonedDateTime;

public final class MapperFunction implements Function {

    public static final MapperFunction articleSourceMapper = new MapperFunction(9);

    public static final MapperFunction challengesMapper = new MapperFunction(1);

    public static final MapperFunction cyclingUpserts = new MapperFunction(5);

    public static final MapperFunction dataTypesMapper = new MapperFunction(4);

    public static final MapperFunction featuredRewardsMapper = new MapperFunction(15);

    public static final MapperFunction forgotPasswordMessage = new MapperFunction(12);

    public static final MapperFunction habitPlansMapper = new MapperFunction(8);

    public static final MapperFunction hikingUpserts = new MapperFunction(6);

    public static final MapperFunction itemsList = new MapperFunction(7);

    public static final MapperFunction listMapperA = new MapperFunction(2);

    public static final MapperFunction listMapperB = new MapperFunction(3);

    public static final MapperFunction listMapperC = new MapperFunction(13);

    public static final MapperFunction rewardItemsMapper = new MapperFunction(14);

    public static final MapperFunction stickyResultsMapper = new MapperFunction(10);

    public static final MapperFunction toStringMapper = new MapperFunction(0);

    public static final MapperFunction userSearchMapper = new MapperFunction(11);

    // Selects which of the mappings below this instance performs.
    public final int kind;

    /**
     * Kinds 0 to 14 each pick their own case; any other value, 15 included, falls through to the
     * reward split in the default branch.
     */
    public MapperFunction(int kind) {
        this.kind = kind;
    }

    @Override public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                CharSequence charSequence = (CharSequence) obj;
                Intrinsics.checkNotNullParameter(charSequence, "it");
                return charSequence.toString();
            case 1:
                ChallengeList list = (ChallengeList) obj;
                Intrinsics.checkNotNullParameter(list, "it");
                return list.getChallenges();
            // Kinds 2, 3, 4, 7, 13 and 14 return the same list object they receive. They only add
            // the non-null check, and they differ only in the parameter name used in its error
            // message.
            case 2:
                List list2 = (List) obj;
                Intrinsics.checkNotNullParameter(list2, "it");
                return list2;
            case 3:
                List list3 = (List) obj;
                Intrinsics.checkNotNullParameter(list3, "it");
                return list3;
            case 4:
                List list4 = (List) obj;
                Intrinsics.checkNotNullParameter(list4, "dataTypes");
                return list4;
            // Builds one cycling UpsertRequest per record, in input order, using the record's
            // start time as the point's time. The duration in whole minutes comes from the start
            // and end epoch milliseconds read as UTC instants: a start of 0 and an end of 90,000
            // ms give 90 seconds, which toMinutes truncates to 1. Calories, distance in meters and
            // mean speed are sent as their String.valueOf text, so a calorie float of 250 becomes
            // "250.0".
            case 5:
                List<HealthData> list5 = (List) obj;
                Intrinsics.checkNotNullParameter(list5, "it");
                // Presizes the result to the input size, since exactly one request is added per
                // record.
                ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(list5, 10));
                for (HealthData healthData : list5) {
                    String uuid = healthData.getString("datauuid");
                    ZonedDateTime startTime =
                            ZonedDateTime.ofInstant(Instant.ofEpochMilli(healthData.getLong("start_time")), ZoneOffset.UTC);
                    ZonedDateTime endTime =
                            ZonedDateTime.ofInstant(Instant.ofEpochMilli(healthData.getLong("end_time")), ZoneOffset.UTC);
                    Duration duration = Duration.between(startTime, endTime);
                    long minutes = duration.toMinutes();
                    float calories = healthData.getFloat("calorie");
                    String comment = healthData.getString("comment");
                    int distance = healthData.getInt("distance");
                    float meanSpeed = healthData.getFloat("mean_speed");
                    // A record without a comment leaves that last metric slot null instead of
                    // sending an empty value.
                    arrayList.add(new UpsertRequest(uuid, startTime, DataFormat.CYCLING,
                            new ActivityMetrics(new MetricValue(String.valueOf(minutes),
                                    MetricUnit.DURATION_MINUTES),
                                    null, new MetricValue(String.valueOf(calories),
                                    MetricUnit.KCALORIES), new MetricValue(String.valueOf(distance),
                                    MetricUnit.DISTANCE_METERS), null, null, null, null,
                                    new MetricValue(String.valueOf(meanSpeed),
                                            MetricUnit.SPEED_METERS_PER_SECOND), null, null, null,
                                    (comment == null
                                     ? null : new MetricValue(comment, null)))));
                }
                return arrayList;
            // Performs the same field-by-field conversion as the cycling kind, and only the data
            // format differs, so a change to one case usually needs the same change here.
            case 6:
                List<HealthData> list6 = (List) obj;
                Intrinsics.checkNotNullParameter(list6, "it");
                ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list6, 10));
                for (HealthData healthData : list6) {
                    String uuid = healthData.getString("datauuid");
                    ZonedDateTime startTime =
                            ZonedDateTime.ofInstant(Instant.ofEpochMilli(healthData.getLong("start_time")), ZoneOffset.UTC);
                    ZonedDateTime endTime =
                            ZonedDateTime.ofInstant(Instant.ofEpochMilli(healthData.getLong("end_time")), ZoneOffset.UTC);
                    Duration duration = Duration.between(startTime, endTime);
                    long minutes = duration.toMinutes();
                    float calories = healthData.getFloat("calorie");
                    String comment = healthData.getString("comment");
                    int distance = healthData.getInt("distance");
                    float meanSpeed = healthData.getFloat("mean_speed");
                    arrayList2.add(new UpsertRequest(uuid, startTime, DataFormat.HIKING,
                            new ActivityMetrics(new MetricValue(String.valueOf(minutes),
                                    MetricUnit.DURATION_MINUTES),
                                    null, new MetricValue(String.valueOf(calories),
                                    MetricUnit.KCALORIES), new MetricValue(String.valueOf(distance),
                                    MetricUnit.DISTANCE_METERS), null, null, null, null,
                                    new MetricValue(String.valueOf(meanSpeed),
                                            MetricUnit.SPEED_METERS_PER_SECOND), null, null, null,
                                    (comment == null
                                     ? null : new MetricValue(comment, null)))));
                }
                return arrayList2;
            case 7:
                List list7 = (List) obj;
                Intrinsics.checkNotNullParameter(list7, "items");
                return list7;
            case 8:
                GetHabitJourneyPlansResponse getHabitJourneyPlansResponse =
                        (GetHabitJourneyPlansResponse) obj;
                Intrinsics.checkNotNullParameter(getHabitJourneyPlansResponse, "it");
                return getHabitJourneyPlansResponse.getResults();
            case 9:
                Article article = (Article) obj;
                Intrinsics.checkNotNullParameter(article, "it");
                return article.getSource();
            // Unlike the other kinds, the input is used without the null check.
            case 10:
                // A null input here fails on the getResults call rather than with a
                // named-parameter error.
                Sticky sticky = (Sticky) obj;
                return sticky.getResults();
            case 11:
                UserSearchResultsResponse userSearchResultsResponse =
                        (UserSearchResultsResponse) obj;
                Intrinsics.checkNotNullParameter(userSearchResultsResponse, "it");
                return userSearchResultsResponse.getResults();
            case 12:
                ForgotPasswordResponse forgotPasswordResponse = (ForgotPasswordResponse) obj;
                Intrinsics.checkNotNullParameter(forgotPasswordResponse, "it");
                return forgotPasswordResponse.getMessage();
            case 13:
                List list8 = (List) obj;
                Intrinsics.checkNotNullParameter(list8, "it");
                return list8;
            case 14:
                List list9 = (List) obj;
                Intrinsics.checkNotNullParameter(list9, "rewardItems");
                return list9;
            // Splits reward items into featured and other by making two passes over the same list,
            // so each output keeps the input order. For items A featured, B not and C featured,
            // the featured list is A, C and the other list is B. Every element must be a
            // RewardItem, or the cast in the loop throws.
            default:
                List list10 = (List) obj;
                Intrinsics.checkNotNullParameter(list10, "it");
                ArrayList featuredItems = new ArrayList();
                for (Object item : list10) {
                    if (((RewardItem) item).getFeatured()) {
                        featuredItems.add(item);
                    }
                }
                ArrayList moreItems = new ArrayList();
                for (Object item : list10) {
                    if (!((RewardItem) item).getFeatured()) {
                        moreItems.add(item);
                    }
                }
                return new RewardsPresenter.FeaturedMoreRewardItems(featuredItems, moreItems);
        }
    }
}
