/*
 * Holds the info objects built from the Android Context and a RemoteConfigReader. The constructor
 * stores the fixed dependencies and then calls refresh, which replaces every non-final info field
 * with a new instance; trackersInfo is final and is not rebuilt. SignOutManager.logout clears
 * several of these objects and then calls refresh, so the store holds new objects after sign-out.
 */
package app.model;

import android.content.Context;

import app.remoteconfig.RemoteConfigReader;

import com.lorriro.rest.model.lanmetix.LanmeTixInfo;
import com.lorriro.rest.model.assessments.AssessmentInfo;
import com.lorriro.rest.model.data.dataformats.DataformatsInfo;
import com.lorriro.rest.model.data.metrics.MetricsInfo;
import com.lorriro.rest.model.data.units.UnitsInfo;
import com.lorriro.rest.model.icons.IconsInfo;
import com.lorriro.rest.model.onboarding.OnboardingInfo;
import com.lorriro.rest.model.relations.UserRelationsInfo;
import com.lorriro.rest.model.timeline.TimelineInfo;
import com.lorriro.rest.model.trackers.TrackersInfo;

import java.util.Locale;
import java.util.Objects;

public class InfoStore {

    public MetricsInfo        metricsInfo;
    public DataformatsInfo    dataformatsInfo;
    public UnitsInfo          unitsInfo;
    public IconsInfo          iconsInfo;
    public LanmeTixInfo    lanmeTixInfo;
    /**
     * Final and outside refresh, so clear() is the only reset it gets.
     */
    public final TrackersInfo trackersInfo;
    public UserRelationsInfo  userRelationsInfo;
    public OnboardingInfo     onboardingInfo;
    public AssessmentInfo     assessmentInfo;
    public final Context        context;
    public final RemoteConfigReader localeSettings;


    public InfoStore(Context context, TrackersInfo trackersInfo, RemoteConfigReader trackerService) {
        this.context      = context;
        this.trackersInfo = trackersInfo;
        this.localeSettings     = trackerService;
        // Runs after context is set, because refresh passes context to four of the info
        // constructors; afterwards every non-final field is non-null.
        refresh();
    }

    public void refresh() {
        this.dataformatsInfo   = new DataformatsInfo(context);
        this.metricsInfo       = new MetricsInfo(context);
        this.unitsInfo         = new UnitsInfo(context);
        this.iconsInfo         = new IconsInfo(context);
        this.lanmeTixInfo   = new LanmeTixInfo();
        new TimelineInfo();
        this.userRelationsInfo = new UserRelationsInfo();
        this.onboardingInfo    = new OnboardingInfo();
        this.assessmentInfo    = new AssessmentInfo();
    }

    public Boolean isLocaleChanged() {

        // True when no lastModified or locale tag is stored, or when the stored tag differs from
        // the default locale's language tag. For example, a stored "en-US" with a device default
        // of de-DE gives true.
        return dataformatsInfo.getLastModified().isEmpty() || dataformatsInfo.getLocaleTag().isEmpty() || !Objects.equals(dataformatsInfo.getLocaleTag(), Locale.getDefault().toLanguageTag());
    }


    public boolean isFeatureEnabled() {




        // Answers from the RemoteConfigReader's labs flag.
        return localeSettings.isLabsEnabled();

    }
}
