/*
 * Stores the bodies of reference-data responses in the owner's data sources and always yields true
 * so the stream can carry on. The kind chosen at construction picks the handler. Kinds 0, 1, 3 and
 * 7 save icon content under the TRACKER, GLOBAL, DATAFORMAT and METRIC types; 2 sets tracker
 * names, 4 saves metrics, 5 units, 6 dataformats and 8 the user profile. Any other kind treats the
 * input itself as points metadata. Most handlers skip a response with a null body, and the icon,
 * metric, unit and dataformat handlers also record its Last-Modified header.
 */
package api;

import io.reactivex.functions.Function;

import com.lorriro.rest.model.data.metrics.Result;
import com.lorriro.rest.model.icons.Content;
import com.lorriro.rest.model.icons.IconsInfo;
import com.lorriro.rest.model.me.PointsMetadataResponse;
import com.lorriro.rest.model.me.UserProfile;
import com.lorriro.rest.model.trackers.names.TrackerNames;

import java.util.List;

public final class SyncResultHandler implements Function {
    public final ReferenceDataLoader owner;
    public final int kind;

    public SyncResultHandler(ReferenceDataLoader referencedataloader, int i){
        // The constructor switch has only a default branch, so owner is set whatever the kind.
        kind = i;
        switch (kind){
            default:
                owner=referencedataloader;
                break;
        }
    }


    @Override
    public final Object apply(Object response) {
        switch(kind){
            case 0:
                {

                    // The handler returns nothing; the stream item becomes Boolean true once the
                    // data has been stored.
                    apply((retrofit2.Response)response);
                    return true;
                }
            case 1:
                {

                    apply99((retrofit2.Response)response);
                    return true;
                }
            case 2:
                {

                    apply97((retrofit2.Response)response);
                    return true;
                }
            case 3:
                {
                    apply9((retrofit2.Response)response);
                    return true;
                }
            case 4:
                {
                    apply5((retrofit2.Response)response);
                    return true;
                }
            case 5:
                {
                    apply2((retrofit2.Response)response);
                    return true;
                }
            case 6:
                {
                    apply6((retrofit2.Response)response);
                    return true;
                }
            case 7:
                {
                    apply7((retrofit2.Response)response);
                    return true;
                }
            case 8:
                {

                    apply3((retrofit2.Response)response);
                    return true;
                }

            default:
                {
                    // Unlike the other branches, the default input is not a Retrofit response but
                    // the metadata object itself, so an input of another type fails this cast with
                    // ClassCastException.
                    apply4((PointsMetadataResponse)response);
                    return true;
                }



        }
    }

    public final void apply(retrofit2.Response response) {
        if(response.body()!=null){

            // Headers.get returns null when the header is absent, so saveIcons may receive a null
            // timestamp.
            String lastModified = response.headers().get("Last-Modified");
            // The four icon handlers share this Content type and differ only in the IconType they
            // pass.
            Content content = (Content) response.body();
            owner.dataSources.iconsInfo.saveIcons(IconsInfo.IconType.TRACKER, content.getResults(), lastModified);
        }
    }

    public final void apply99(retrofit2.Response response) {
        if(response.body()!=null){

            String lastModified = response.headers().get("Last-Modified");
            Content content = (Content) response.body();
            owner.dataSources.iconsInfo.saveIcons(IconsInfo.IconType.GLOBAL, content.getResults(), lastModified);
        }
    }

    public final void apply97(retrofit2.Response response) {

        // A null body is skipped, as in the other handlers.
        if(response.body()!=null){
            // Tracker names are stored without a Last-Modified value.
            TrackerNames names = (TrackerNames) response.body();
            owner.dataSources.trackersInfo.setTrackerNames(names.getResults());
        }

    }


    public final void apply9(retrofit2.Response response) {
        if(response.body()!=null){

            String lastModified = response.headers().get("Last-Modified");
            Content content = (Content) response.body();
            owner.dataSources.iconsInfo.saveIcons(IconsInfo.IconType.DATAFORMAT, content.getResults(), lastModified);
        }
    }

    public final void apply5(retrofit2.Response response) {
        if(response.body()!=null){

            String lastModified = response.headers().get("Last-Modified");
            List<Result> results = ((com.lorriro.rest.model.data.metrics.Content) response.body()).getResults();
            // The units system is read from the profile held in the store at this moment and saved
            // with the metrics.
            String unitsSystem = owner.userProfileStore.getStoredProfile().getUnitsSystem();
            owner.dataSources.metricsInfo.saveMetrics(results, lastModified, unitsSystem);
        }
    }

    public final void apply2(retrofit2.Response response) {
        if(response.body()!=null){

            String lastModified = response.headers().get("Last-Modified");
            // Units and dataformats each use their own Content type from a separate package, each
            // with its own getResults list.
            com.lorriro.rest.model.data.units.Content content= (com.lorriro.rest.model.data.units.Content) response.body();
            owner.dataSources.unitsInfo.saveUnits(content.getResults(), lastModified);
        }
    }

    public final void apply6(retrofit2.Response response) {
        if(response.body()!=null){

            String lastModified = response.headers().get("Last-Modified");

            com.lorriro.rest.model.data.dataformats.Content content= (com.lorriro.rest.model.data.dataformats.Content) response.body();

            owner.dataSources.dataformatsInfo.saveDataformats(content.getResults(), lastModified);
        }
    }

    public final void apply7(retrofit2.Response response) {
        if(response.body()!=null){

            String lastModified = response.headers().get("Last-Modified");
            Content content = (Content) response.body();
            // METRIC icons go through the same iconsInfo store as the other icon kinds, told apart
            // only by type.
            owner.dataSources.iconsInfo.saveIcons(IconsInfo.IconType.METRIC, content.getResults(), lastModified);
        }
    }


    public final void apply3(retrofit2.Response response) {
        UserProfile profile = (UserProfile) response.body();
        owner.userProfileStore.saveProfile(profile);
    }

    public final void apply4(PointsMetadataResponse response) {
        owner.settingsStore.saveObject(response);
    }


}
