/*
 * Fetches a timeline through a Retrofit-generated StickyTimelineApi and replaces any failure with
 * the error produced by ErrorMapperImpl.
 */
package api;

import com.lorriro.rest.model.timeline.Timeline;

import api2.StickyTimelineApi;

import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleResumeNext;

import java.util.Objects;

import retrofit2.Retrofit;

public class TimelineRepository {
    public final ErrorMapperImpl errorMapper;
    public final StickyTimelineApi api;

    public TimelineRepository(Retrofit retrofit, ErrorMapperImpl errorMapper) {
        this.api = retrofit.create(StickyTimelineApi.class);
        this.errorMapper = errorMapper;
    }

    /**
     * Index 0 selects the Single branch of FallbackErrorFunction, which matches this Single.
     * requireNonNull throws NullPointerException if getTimeline returned null, before the resume
     * wrapper is built.
     */
    public Single<Timeline> fetchTimeline(String key, String locale) {
        Single single = api.getTimeline(key, locale);
        FallbackErrorFunction fallback = new FallbackErrorFunction(this, 0);
        Objects.requireNonNull(single);
        return new SingleResumeNext<>(single, fallback);
    }
}
