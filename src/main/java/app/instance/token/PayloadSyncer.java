/*
 * Serves as a multi-purpose holder whose five untyped slots mean different things depending on the
 * constructor that filled them and the variant number it stored. Most constructors keep a root
 * view and four child views, found by the bind and inflate helpers. Variant 0 turns stored ids
 * into a token RPC, variant 25 caches an auth token per channel, variant 26 queues and uploads
 * attributes, and other variants take the tag group path of the queue methods. Each method casts
 * the slots to one constructor's types, so calling one on another variant throws
 * ClassCastException.
 */
package app.instance.token;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.CoreApp;

import auth.AuthApiClient;
import auth.AuthToken;

import androidx.viewbinding.ViewBindings;
import callbacks.TokenResultListener;

import com.allianz.wellness.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.heartbeatinfo.HeartBeatInfo;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.a_2;
import com.lorriro.feature.challenge.detail.leaderboard.LeaderboardView;
import com.lorriro.ui.assessments.results.TextViewDrawableAlignTop;
import com.lorriro.ui.custom.ConnectTrackerCard;
import com.lorriro.ui.views.user.AvatarView;
import com.lorriro.ui.views.widgets.bubbleseekbar.BubbleSeekbarView;
import com.urbanairship.automation.auth.AuthException;
import com.urbanairship.http.RequestException;
import com.urbanairship.json.JsonValue;

import common.HeaderBinding;
import common.JsonQueue;
import common.PanelBinding;

import config.AppConfigHolder;

import continuations.TokenStoreContinuation;

import core.AirshipLog;
import core.PreferenceStore;

import functions.Converter;

import http.ApiResponse;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

import json.JsonConvertible;

import platform.RpcResultContinuation;
import platform.UserAgentSource;

import tasks.PendingTask;
import tasks.TaskAwaiter;

import airship.channel.AirshipChannel;
import channel.AttributeApiClient;
import channel.AttributeCollapser;
import channel.AttributeListener;
import channel.AttributeStore;
import channel.TagGroupApiClient;
import channel.TagGroupListener;
import channel.TagGroupMutation;
import channel.TagGroupStore;

import util.TimeSource;

/**
 * Shared holder for several view bindings and channel sync helpers; {@code variant} tells which one an instance is.
 */
public class PayloadSyncer {
    /**
     * Records which constructor built the instance. The queue methods only tell 26 apart from all
     * others, and the root getters return first in every branch.
     */
    public int variant;

    /**
     * Holds the root view for bindings, the lock for variants 25 and 26, the tag group listener
     * list for 27, or the instance id for variant 0. Being final, the lock identity never changes.
     */
    public final Object first;

    /**
     * Left mutable because setChannelId replaces it. For variants 26 and 27 it holds the current
     * channel id, null until setChannelId runs. Variant 25 keeps its AuthApiClient here and
     * variant 0 the app id.
     */
    public Object second;

    /**
     * Variant 27 synchronizes on this object. Variant 26 keeps its AttributeApiClient here, 25 the
     * AirshipChannel, and 0 the sender id.
     */
    public final Object third;

    /**
     * Holds the AttributeStore for 26, the TagGroupApiClient for 27, the TimeSource for 25, and
     * the scope for 0.
     */
    public final Object fourth;

    /**
     * Left mutable because setCachedToken writes the AuthToken here for variant 25. Otherwise it
     * holds the request for 0, the TagGroupStore for 27, the attribute listener list for 26, or a
     * child view.
     */
    public Object fifth;

    /**
     * Only requestToken reads these slots, and its casts expect exactly this order of instance id,
     * app id, sender id, scope and request.
     */
    public PayloadSyncer(FirebaseInstanceId instanceId, String appId, String senderId, String scope, a_2.a_3 request) {
        variant = 0;
        first = instanceId;
        second = appId;
        third = senderId;
        fourth = scope;
        fifth = request;
    }

    /**
     * Binds an existing card layout by looking up the barrier, icon and message in that order. The
     * root CardView is passed twice, as both first and fourth, which gives a variant 16 instance.
     */
    public static PayloadSyncer bind(View view) {
        // id always holds the view currently sought, so a null lookup reports the first missing
        // view; if the barrier is found but the icon is not, the message names the icon.
        int id = R.id.barrier;
        Barrier barrier = (Barrier) ViewBindings.findChildViewById(view, R.id.barrier);
        if (barrier != null) {
            id = R.id.icon;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.icon);
            if (imageView != null) {
                // The root is cast without a check, so a view that is not a CardView throws
                // ClassCastException instead of the missing-view error.
                CardView cardView = (CardView) view;
                id = R.id.message;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.message);
                if (textView != null) {
                    return new PayloadSyncer(cardView, barrier, imageView, cardView, textView);
                }
            }
        }
        // Reached only after a failed lookup; the saved id is turned into its resource name for
        // the exception text.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates the challenge list row and binds the avatar, count label, display name and position
     * views. The result is a variant 18 instance whose first slot is the ConstraintLayout root.
     */
    public static PayloadSyncer inflateListItem(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and adding by hand returns the row itself rather than
        // the parent, and the lookups and the ConstraintLayout cast below depend on that.
        View inflate = layoutInflater.inflate(R.layout.item_challenge_list, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        // This uses the same id tracking as bind, so the thrown message names the first of the
        // four views that was not found.
        int id = R.id.avatarView;
        AvatarView avatarView = (AvatarView) ViewBindings.findChildViewById(inflate, R.id.avatarView);
        if (avatarView != null) {
            id = R.id.countLabel;
            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.countLabel);
            if (textView != null) {
                id = R.id.displayName;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.displayName);
                if (textView2 != null) {
                    id = R.id.position;
                    TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.position);
                    if (textView3 != null) {
                        return new PayloadSyncer((ConstraintLayout) inflate, avatarView, textView, textView2, textView3);
                    }
                }
            }
        }
        String resourceName = inflate.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates the progress history row and binds the edit action, subtitle, title and tracker
     * icon into a variant 21 instance rooted at a RelativeLayout. Attach handling and missing-view
     * errors work as in inflateListItem.
     */
    public static PayloadSyncer inflateHistoryItem(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View inflate = layoutInflater.inflate(R.layout.item_progress_history_data, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        int id = R.id.actionEdit;
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.actionEdit);
        if (textView != null) {
            id = R.id.dataPointSubTitle;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.dataPointSubTitle);
            if (textView2 != null) {
                id = R.id.dataPointTitle;
                TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, R.id.dataPointTitle);
                if (textView3 != null) {
                    id = R.id.trackerIcon;
                    ImageView trackerIcon = (ImageView) ViewBindings.findChildViewById(inflate, R.id.trackerIcon);
                    if (trackerIcon != null) {
                        return new PayloadSyncer((RelativeLayout) inflate, textView, textView2, textView3, trackerIcon);
                    }
                }
            }
        }
        String resourceName = inflate.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Appends mutations to a JSON list persisted under the store's key. It reads the list, appends
     * to it and writes it back while holding the key object's monitor, so two adds on the same
     * store cannot interleave and overwrite each other.
     */
    public void add(List list) {
        switch (variant) {
            case 26:
                {
                    // The attribute variant converts the whole list into one JSON value, so one
                    // call adds exactly one queue entry however many mutations it holds, and even
                    // an empty list adds an entry.
                    JsonQueue store = (AttributeStore) fourth;
                    synchronized ((String) store.storeKey) {
                        // The stored list is read back in full and written again in full after the
                        // append, which is why the lock spans every step up to the put.
                        List<JsonValue> values = ((PreferenceStore) store.dataStore).getJsonValue((String) store.storeKey).optList().getList();
                        JsonValue value = ((JsonConvertible) ((Converter) store.converter).convert(list)).toJsonValue();
                        ((ArrayList) values).add(value);
                        ((PreferenceStore) store.dataStore).put((String) store.storeKey, JsonValue.wrap(values));
                        return;
                    }
                }
            default:
                {
                    // On the tag group path each item becomes its own entry, so three mutations
                    // add three elements. A null store throws here, and an empty list returns
                    // without touching the store.
                    JsonQueue store = (TagGroupStore) fifth;
                    Objects.requireNonNull(store);
                    if (!list.isEmpty()) {
                        synchronized ((String) store.storeKey) {
                            List<JsonValue> values = ((PreferenceStore) store.dataStore).getJsonValue((String) store.storeKey).optList().getList();
                            for (Object item : list) {
                                JsonValue value = ((JsonConvertible) ((Converter) store.converter).convert(item)).toJsonValue();
                                ((ArrayList) values).add(value);
                            }
                            ((PreferenceStore) store.dataStore).put((String) store.storeKey, JsonValue.wrap(values));
                        }
                    }
                    return;
                }
        }
    }

    /**
     * Writes under the same lock getCachedToken holds, so that method sees one consistent token
     * while it reads fifth several times.
     */
    public void setCachedToken(AuthToken token) {
        synchronized (first) {
            fifth = token;
            return;
        }
    }

    /**
     * Empties the attribute store for variant 26 and the tag group store otherwise. Unlike
     * setChannelId, it takes no lock of its own.
     */
    public void clearPending() {
        switch (variant) {
            case 26:
                ((AttributeStore) fourth).removeAll();
                return;
            default:
                ((TagGroupStore) fifth).removeAll();
                return;
        }
    }

    /**
     * Returns the cached token text only when a token is held, it has not expired, and a_2.b
     * accepts the requested and cached channel ids. Any other case returns null, which getToken
     * treats as a cache miss.
     */
    public String getCachedToken(String channelId) {
        synchronized (first) {
            if ((AuthToken) fifth == null) {
                return null;
            }
            // Throws NullPointerException if no TimeSource was stored in the fourth slot.
            Objects.requireNonNull((TimeSource) fourth);
            long currentTimeMillis = System.currentTimeMillis();
            Object cached;
            Object token = cached = fifth;
            // The test is greater-or-equal: with expiresAt at 1000, a call at 999 returns the
            // token and a call at 1000 returns null.
            if (currentTimeMillis >= ((AuthToken) cached).expiresAt) {
                return null;
            }
            if (!android.support.v4.media.a_2.b(channelId, ((AuthToken) token).channelId)) {
                return null;
            }
            return ((AuthToken) fifth).token;
        }
    }

    /**
     * Attribute entries are lists themselves, so they are flattened, and stored [[a,b],[c]] comes
     * back as [a,b,c]. For tag groups the store's own list is returned unchanged.
     */
    public List getPending() {
        switch (variant) {
            case 26:
                {
                    ArrayList pending = new ArrayList<>();
                    for (List mutations : (ArrayList<List>) ((AttributeStore) fourth).getAll()) {
                        pending.addAll(mutations);
                    }
                    return pending;
                }
            default:
                return ((TagGroupStore) fifth).getAll();
        }
    }

    /**
     * Every branch returns first cast to LinearLayout, so the variant makes no difference, and an
     * instance rooted at another layout type throws ClassCastException.
     */
    public LinearLayout getLinearRoot() {
        switch (variant) {
            case 6:
                return (LinearLayout) first;
            case 10:
                return (LinearLayout) first;
            case 14:
                return (LinearLayout) first;
            default:
                return (LinearLayout) first;
        }
    }

    /**
     * Like getLinearRoot, every branch returns first, cast here to RelativeLayout.
     */
    public RelativeLayout getRelativeRoot() {
        switch (variant) {
            case 2:
                return (RelativeLayout) first;
            case 5:
                return (RelativeLayout) first;
            case 12:
                return (RelativeLayout) first;
            default:
                return (RelativeLayout) first;
        }
    }

    /**
     * Every branch returns first cast to ConstraintLayout, whatever the variant.
     */
    public ConstraintLayout getConstraintRoot() {
        switch (variant) {
            case 3:
                return (ConstraintLayout) first;
            case 9:
                return (ConstraintLayout) first;
            case 15:
                return (ConstraintLayout) first;
            case 18:
                return (ConstraintLayout) first;
            case 19:
                return (ConstraintLayout) first;
            default:
                return (ConstraintLayout) first;
        }
    }

    /**
     * Returns a token for the channel's current id, using the cache when it answers and otherwise
     * asking the AuthApiClient and caching the result. A channel without an id, a missing or
     * unsuccessful result, or a RequestException each surface as AuthException, and the last keeps
     * its cause.
     */
    public String getToken() throws AuthException {
        String channelId = ((AirshipChannel) third).getId();
        if (channelId == null) {
            throw new AuthException("Unable to create token, channel not created");
        }
        String cachedToken = getCachedToken(channelId);
        if (cachedToken != null) {
            return cachedToken;
        }
        try {
            // The request runs outside the lock, so two callers that both miss the cache may each
            // fetch a token, and the later setCachedToken wins.
            ApiResponse response = ((AuthApiClient) second).requestToken(channelId);
            if (response.result == null || !response.isSuccessful()) {
                throw new AuthException("Failed to generate token. Response: " + response);
            }
            setCachedToken((AuthToken) response.result);
            return ((AuthToken) response.result).token;
        } catch (RequestException e) {
            throw new AuthException("Failed to generate token.", e);
        }
    }

    /**
     * Stores a new channel id under the variant's lock. When clearOnChange is set and a_2.b on the
     * old and new ids returns false, all pending mutations are dropped before the id is replaced.
     */
    public void setChannelId(String channelId, boolean clearOnChange) {
        switch (variant) {
            case 26:
                // Variant 26 locks on first and clears the AttributeStore in fourth.
                synchronized (first) {
                    if (clearOnChange && !android.support.v4.media.a_2.b((String) second, channelId)) {
                        ((AttributeStore) fourth).removeAll();
                    }
                    second = channelId;
                    return;
                }
            default:
                // The tag group path locks on third, the same object uploadPending holds while it
                // peeks and pops.
                synchronized (third) {
                    if (clearOnChange && !android.support.v4.media.a_2.b((String) second, channelId)) {
                        ((TagGroupStore) fifth).removeAll();
                    }
                    second = channelId;
                    return;
                }
        }
    }

    /**
     * Builds a Bundle from the stored app id, sender id and scope plus state read from the
     * instance id's InstanceIdContext. It sends the Bundle through the context's Rpc and chains
     * three steps onto the returned task.
     */
    public PendingTask requestToken() {
        FirebaseInstanceId instanceId = (FirebaseInstanceId) first;
        String appId = (String) second;
        String senderId = (String) third;
        String scope = (String) fourth;
        a_2.a_3 request = (a_2.a_3) fifth;
        InstanceIdContext context = instanceId.d;
        Objects.requireNonNull(context);
        Bundle bundle = new Bundle();
        bundle.putString("scope", scope);
        // The sender id is written under both the sender and subtype keys.
        bundle.putString("sender", senderId);
        bundle.putString("subtype", senderId);
        bundle.putString("appid", appId);
        CoreApp firebaseApp = context.firebaseApp;
        firebaseApp.checkNotDeleted();
        bundle.putString("gmp_app_id", firebaseApp.options.applicationId);
        AppVersionInfo versionInfo = context.appVersionInfo;
        int gmsVersionCode;
        // The Google Play services version code is looked up once and cached in versionCode, with
        // 0 meaning unknown, so a null PackageInfo leaves 0 and the next request tries again.
        // Locking the AppVersionInfo shares the monitor its synchronized methods use.
        synchronized (versionInfo) {
            if (versionInfo.versionCode == 0) {
                PackageInfo info = versionInfo.getPackageInfo2("com.google.android.gms");
                if (info != null) {
                    versionInfo.versionCode = info.versionCode;
                }
            }
            gmsVersionCode = versionInfo.versionCode;
        }
        bundle.putString("gmsv", Integer.toString(gmsVersionCode));
        bundle.putString("osv", Integer.toString(Build.VERSION.SDK_INT));
        // getVersionName yields the app's version code as text, loading it on first use.
        bundle.putString("app_ver", context.appVersionInfo.getVersionName());
        AppVersionInfo nameInfo = context.appVersionInfo;
        String versionName;
        // loadVersionInfo fills versionName at the same time as the code text, so after
        // getVersionName has loaded it, this block only reads the field.
        synchronized (nameInfo) {
            if (nameInfo.versionName == null) {
                nameInfo.loadVersionInfo();
            }
            versionName = nameInfo.versionName;
        }
        bundle.putString("app_ver_name", versionName);
        CoreApp namedApp = context.firebaseApp;
        namedApp.checkNotDeleted();
        String appName = namedApp.name;
        // The placeholder stays when SHA-1 is unavailable; otherwise the SHA-1 digest of the app
        // name's bytes is Base64-encoded.
        String nameHash = "[HASH-ERROR]";
        try {
            nameHash = Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(appName.getBytes()), 11);
        } catch (NoSuchAlgorithmException e) {
            // the placeholder hash is sent instead
        }
        bundle.putString("firebase-app-name-hash", nameHash);
        try {
            // The installation token is obtained through TaskAwaiter.await. An empty token is left
            // out, and an ExecutionException or InterruptedException only drops this key rather
            // than failing the request.
            String installationToken = TaskAwaiter.await(context.firebaseInstallations.getToken(false)).getToken();
            if (!TextUtils.isEmpty(installationToken)) {
                bundle.putString("Goog-Firebase-Installations-Auth", installationToken);
            }
        } catch (ExecutionException | InterruptedException e) {
            // the request goes out without the installations auth header
        }
        bundle.putString("cliv", "fiid-21.1.0");
        HeartBeatInfo heartBeatInfo = context.heartBeatInfoProvider.get();
        UserAgentSource userAgentSource = context.userAgentPublisher.get();
        // The log type and user agent are added only when both providers return an object and the
        // heartbeat for fire-iid is not NONE; otherwise both keys are left out together.
        if (heartBeatInfo != null && userAgentSource != null) {
            HeartBeatInfo.HeartBeat beat = heartBeatInfo.a("fire-iid");
            if (beat != HeartBeatInfo.HeartBeat.NONE) {
                bundle.putString("Firebase-Client-Log-Type", Integer.toString(beat.getCode()));
                bundle.putString("Firebase-Client", userAgentSource.getUserAgent());
            }
        }
        // The steps run in order: RpcResultContinuation takes the RPC result with the context,
        // TokenStoreContinuation receives instanceId.a along with the sender id, scope and app id,
        // and TokenResultListener gets the success with the stored request. The first and last
        // steps use Runnable::run, so they run on the completing thread.
        PendingTask rpcTask = context.gmsRpc.a(bundle);
        int initValue = InstanceIdDefaults.INIT_VALUE;
        return rpcTask.continueWith(Runnable::run, new RpcResultContinuation(context)).onSuccessTask(instanceId.a, new TokenStoreContinuation(instanceId, senderId, scope, appId)).addOnSuccessListener(Runnable::run, new TokenResultListener(instanceId, request));
    }

    /**
     * Sends queued mutations to the server. It returns false when a RequestException, a server
     * error or a too-many-requests response leaves the data queued for another try, and true when
     * nothing remains to retry now.
     */
    public boolean uploadPending() {
        int currentVariant = variant;
        boolean result = false;
        switch (currentVariant) {
            case 26:
                {
                    List pending;
                    String channelId;
                    synchronized (first) {
                        AttributeStore store = (AttributeStore) fourth;
                        // Collapsing, peeking and reading the channel id in one locked section
                        // ensures that the entry sent is exactly the head seen after
                        // AttributeCollapser ran, paired with the id current at that moment.
                        store.apply(new AttributeCollapser(store));
                        pending = (List) ((AttributeStore) fourth).peek();
                        channelId = (String) second;
                    }
                    // With nothing pending or no channel id yet, no request is made and the method
                    // returns true.
                    if (channelId != null && pending != null && !pending.isEmpty()) {
                        ApiResponse response;
                        try {
                            response = ((AttributeApiClient) third).update(channelId, pending);
                        } catch (RequestException e) {
                            AirshipLog.error(e, "Failed to update attributes");
                            return result;
                        }
                        AirshipLog.debug("Updated attributes response: %s", response);
                        // These responses keep the entry queued and return false, so a later call
                        // sends it again.
                        if (response.isServerError() || response.isTooManyRequests()) {
                            return result;
                        }
                        int status = response.status;
                        // status / 100 == 4 selects the 4xx range. A 404 gives 4, so the entry is
                        // dropped with a warning and no listener call, while a 200 gives 2 and the
                        // listeners are notified. Both cases then reach the pop below.
                        if ((status / 100 == 4 ? 1 : 0) != 0) {
                            AirshipLog.warn("Dropping attributes %s due to error: %s message: %s", pending, status, response.body);
                        } else {
                            for (AttributeListener listener : (List<AttributeListener>) fifth) {
                                listener.onUpdated(channelId, pending);
                            }
                        }
                        // The lock was released during the request, so the head is popped only if
                        // it still equals what was sent and the channel id is unchanged. If
                        // setChannelId cleared or replaced data meanwhile, the store is left as it
                        // is.
                        synchronized (first) {
                            if (pending.equals(((AttributeStore) fourth).peek()) && channelId.equals((String) second)) {
                                ((AttributeStore) fourth).pop();
                            }
                        }
                    }
                    // Every path that got a usable response ends here with true, and this branch
                    // sends at most one entry per call, unlike the tag group loop.
                    return true;
                }
            default:
                // sends one mutation per round until none is left or a request has to be retried later
                while (true) {
                    TagGroupMutation mutation;
                    String channelId;
                    // Each round collapses the tag group store and reads its head and the channel
                    // id together under the lock on third.
                    synchronized (third) {
                        ((TagGroupStore) fifth).collapse();
                        mutation = (TagGroupMutation) ((TagGroupStore) fifth).peek();
                        channelId = (String) second;
                    }
                    // Ends with true when a_2.c accepts the channel id or the store is empty, and
                    // this is the only exit from the loop that returns true.
                    if (android.support.v4.media.a_2.c(channelId) || mutation == null) {
                        result = true;
                        return result;
                    }
                    ApiResponse response;
                    try {
                        response = ((TagGroupApiClient) fourth).update(channelId, mutation);
                    } catch (RequestException e) {
                        AirshipLog.error(e, "Failed to update tag groups");
                        return result;
                    }
                    AirshipLog.debug("Updated tag group response: %s", response);
                    if (response.isServerError() || response.isTooManyRequests()) {
                        return result;
                    }
                    int status = response.status;
                    // Follows the same 4xx rule as the attribute branch: such a mutation is
                    // dropped with a warning, while any other non-retry status notifies the
                    // listeners kept in first.
                    if ((status / 100 == 4 ? 1 : 0) != 0) {
                        AirshipLog.warn("Dropping tag group update %s due to error: %s message: %s", mutation, status, response.body);
                    } else {
                        for (TagGroupListener listener : (List<TagGroupListener>) first) {
                            listener.onUpdated(channelId, mutation);
                        }
                    }
                    synchronized (third) {
                        // The pop happens only while the head and channel id match what was sent;
                        // otherwise the next round simply reads the new head.
                        if (mutation.equals(((TagGroupStore) fifth).peek()) && channelId.equals((String) second)) {
                            ((TagGroupStore) fifth).pop();
                        }
                    }
                }
        }
    }

    /**
     * Creates the tag group uploader with an empty listener list in first and a private lock in
     * third, and collapses the store once at creation. The channel id in second stays null until
     * setChannelId.
     */
    public PayloadSyncer(TagGroupApiClient apiClient, TagGroupStore tagGroupStore) {
        variant = 27;
        first = new CopyOnWriteArrayList<>();
        third = new Object();
        fourth = apiClient;
        fifth = tagGroupStore;
        tagGroupStore.collapse();
    }

    /**
     * Creates the attribute uploader with first as the lock and fifth as an empty listener list.
     * It does not collapse the store here, since uploadPending applies AttributeCollapser before
     * each send.
     */
    public PayloadSyncer(AttributeApiClient apiClient, AttributeStore attributeStore) {
        variant = 26;
        first = new Object();
        fifth = new CopyOnWriteArrayList<>();
        third = apiClient;
        fourth = attributeStore;
    }

    /**
     * Delegates with a new AuthApiClient built from the config and TimeSource.DEFAULT, giving a
     * variant 25 token cache.
     */
    public PayloadSyncer(AppConfigHolder config, AirshipChannel channel) {
        this(new AuthApiClient(config), channel, TimeSource.DEFAULT);
    }

    /**
     * Like the other view binding constructors, it stores the five views in argument order under
     * its own variant number and does not check any of them.
     */
    public PayloadSyncer(LinearLayout first, LinearLayout second, View third, ImageView fourth, TextView fifth) {
        variant = 22;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public PayloadSyncer(LinearLayout first, LinearLayout second, TextView third, TextView fourth, TextView fifth) {
        variant = 20;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public PayloadSyncer(FrameLayout first, Button second, ImageView third, TextView fourth, TextView fifth) {
        variant = 1;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public PayloadSyncer(FrameLayout first, FrameLayout second, FrameLayout third, TextView fourth, RecyclerView fifth) {
        variant = 4;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public PayloadSyncer(LinearLayout first, TextView second, TextView third, TextView fourth, AvatarView fifth) {
        variant = 23;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public PayloadSyncer(LinearLayout first, TextView second, TextView third, RecyclerView fourth, TextView fifth) {
        variant = 10;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public PayloadSyncer(LinearLayout first, LeaderboardView second, TextView third, TextView fourth, TextView fifth) {
        variant = 6;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public PayloadSyncer(RelativeLayout first, View second, Button third, TextView fourth, TextView fifth) {
        variant = 2;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public PayloadSyncer(RelativeLayout first, LinearLayout second, RelativeLayout third, TextView fourth, HeaderBinding fifth) {
        variant = 5;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public PayloadSyncer(RelativeLayout first, TextView second, TextView third, TextView fourth, ImageView fifth) {
        variant = 21;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public PayloadSyncer(RelativeLayout first, ToggleButton second, TextView third, ToggleButton fourth, TextView fifth) {
        variant = 12;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Variant 17 differs from variant 16 only in holding an ImageView rather than a Barrier
     * second.
     */
    public PayloadSyncer(CardView first, ImageView second, TextView third, CardView fourth, TextView fifth) {
        variant = 17;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public PayloadSyncer(CardView first, TextView second, AvatarView third, TextView fourth, TextView fifth) {
        variant = 7;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public PayloadSyncer(CardView first, CardView second, TextView third, TextView fourth, Button fifth) {
        variant = 13;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public PayloadSyncer(CardView first, Barrier second, ImageView third, CardView fourth, TextView fifth) {
        variant = 16;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public PayloadSyncer(ConstraintLayout first, TextView second, TextView third, RecyclerView fourth, TextView fifth) {
        variant = 9;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public PayloadSyncer(ConstraintLayout first, TextView second, TextViewDrawableAlignTop third, TextViewDrawableAlignTop fourth, TextView fifth) {
        variant = 19;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public PayloadSyncer(ConstraintLayout first, AvatarView second, TextView third, TextView fourth, TextView fifth) {
        variant = 18;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public PayloadSyncer(ConstraintLayout first, FrameLayout second, TextView third, PanelBinding fourth, RelativeLayout fifth) {
        variant = 3;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public PayloadSyncer(ConstraintLayout first, ImageButton second, Button third, TextView fourth, TextView fifth) {
        variant = 24;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public PayloadSyncer(ConstraintLayout first, ConnectTrackerCard second, TextView third, AvatarView fourth, TextView fifth) {
        variant = 15;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Creates the token variant with first as a private lock and fifth, the cached token, left
     * null, so the first getToken call always requests a new token.
     */
    public PayloadSyncer(AuthApiClient tokenApiClient, AirshipChannel channel, TimeSource clock) {
        variant = 25;
        first = new Object();
        second = tokenApiClient;
        third = channel;
        fourth = clock;
    }

    public PayloadSyncer(LinearLayout first, Button second, TextView third, AvatarView fourth, Toolbar fifth) {
        variant = 14;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public PayloadSyncer(CoordinatorLayout first, AppBarLayout second, CollapsingToolbarLayout third, TextView fourth, Toolbar fifth) {
        variant = 8;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public PayloadSyncer(NestedScrollView first, BubbleSeekbarView second, EditText third, LinearLayout fourth, TextInputLayout fifth) {
        variant = 11;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }
}
