/*
 * Bundles many unrelated small helpers into one class whose behaviour depends on the kind field
 * set by whichever constructor ran. The primary, secondary and tertiary fields hold that
 * constructor's arguments or objects derived from them, and each method casts them back to the
 * types its kind expects. Calling a method on an instance of the wrong kind usually fails with a
 * ClassCastException. The helpers include a profile holder that caches and broadcasts profile
 * changes, HTTP request and header builders, a drawable transcoder, encoder and writer registries,
 * task continuations for token and config work, a deep-link request description, and holders of a
 * view root with two child views.
 */
package app.network2;

import a9.f0_2;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.model.content.Mask;
import com.facebook.LoggingBehavior;
import com.facebook.Profile;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.iid.FirebaseInstanceId;
import com.nimbusds.jose.shaded.json.JSONArray;
import com.lorriro.feature.challenge.detail.leaderboard.LeaderboardView;
import com.lorriro.ui.views.widgets.bubbleseekbar.BubbleSeekbarView;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledFuture;

import app.network2.f_2;

import o7.j_2;

import org.json.JSONException;
import org.json.JSONObject;

import app.instance.token.m_2;

import y4.r_2;
import y4.t_2;

public class DispatchTask implements z3.c_2, o7.c_2, o7.a_2 {
    /**
     * Volatile so that a thread seeing a non-null value in the unlocked first check also sees the
     * fully constructed object.
     */
    public static volatile DispatchTask instance;
    // Selects which of the merged behaviours this instance implements.
    public int kind;

    /**
     * Meaning depends on kind: the broadcast manager for 0, the Uri for 1, the pager for 2, mask
     * values for 3, the frame holder for 4, the bitmap pool for 5, the rpc for 6, the object
     * encoder map for 7, the URL for 8, the instance-id service for 9, the remote config for 10,
     * the writer map for 11, and the root view for the view kinds.
     */
    public final Object primary;
    /**
     * For kind 0 this is the profile cache that updateProfile writes to; for kind 11 it is a
     * writer built from this instance.
     */
    public Object secondary;
    /**
     * For kind 0 this is the current profile, which starts null and is replaced on every
     * updateProfile call.
     */
    public Object tertiary;

    /**
     * Kind 0 holds profiles: it persists them through profileCache and announces changes through
     * the broadcast manager.
     */
    public DispatchTask(c1.a_2 localBroadcastManager, f_2 profileCache) {
        this.kind = 0;
        t_2.c(localBroadcastManager, "localBroadcastManager");
        this.primary = localBroadcastManager;
        this.secondary = profileCache;

    }

    // Lazily creates the shared instance with double-checked locking.
    public static DispatchTask getInstance() {
        if(DispatchTask.instance == null) {
            synchronized (DispatchTask.class) {
                if(DispatchTask.instance == null) {
                    HashSet<LoggingBehavior> loggingBehaviors = com.facebook.c_2.a;
                    t_2.e();
                    // The shared instance is always kind 0, built from the broadcast manager for
                    // com.facebook.c_2.i and a new f_2.
                    DispatchTask.instance = new DispatchTask(c1.a_2.a(com.facebook.c_2.i), new f_2());
                }
            }
        }

        return DispatchTask.instance;
    }

    @Override
    public n3.i_2<byte[]> a(n3.i_2<Drawable> resource, k3.d_2 options) {
        Drawable drawable = ((Drawable)resource.get());
        // Kind 5: a bitmap drawable is wrapped with the bitmap pool and passed to the secondary
        // transcoder, a y3.c_2 drawable goes unchanged to the tertiary one, and any other drawable
        // yields null.
        return drawable instanceof BitmapDrawable ? ((z3.c_2)this.secondary).a(u3.c_2.f(((BitmapDrawable)drawable).getBitmap(), (o3.c_2)this.primary), options) : (drawable instanceof y3.c_2 ? ((z3.c_2)this.tertiary).a(resource, options) : null);
    }

    /**
     * Adds the fixed client headers and the per-request device fields. Because putHeader drops
     * null values, a requestData whose b is null simply produces no device-model header.
     */
    public e9.a_2 addCrashlyticsHeaders(e9.a_2 request, i9.e_2 requestData) {
        this.putHeader(request, "X-CRASHLYTICS-GOOGLE-APP-ID", requestData.a);
        this.putHeader(request, "X-CRASHLYTICS-API-CLIENT-TYPE", "android");
        this.putHeader(request, "X-CRASHLYTICS-API-CLIENT-VERSION", "17.3.1");
        this.putHeader(request, "Accept", "application/json");
        this.putHeader(request, "X-CRASHLYTICS-DEVICE-MODEL", requestData.b);
        this.putHeader(request, "X-CRASHLYTICS-OS-BUILD-VERSION", requestData.c);
        this.putHeader(request, "X-CRASHLYTICS-OS-DISPLAY-VERSION", requestData.d);
        // This value is computed by calling b() on requestData.e, which must be an f0_2 or the
        // cast throws.
        this.putHeader(request, "X-CRASHLYTICS-INSTALLATION-ID", ((f0_2)requestData.e).b());
        return request;
    }

    /**
     * Null values are skipped rather than stored, so no header is ever mapped to null.
     */
    public void putHeader(e9.a_2 request, String name, String value) {
        if(value != null) {
            request.c.put(name, value);
        }
    }

    @Override
    public Object d(o7.g_2 task) {
        // Only kind 9 has its own branch; every other kind falls through to the config logic
        // below, which expects the kind-10 slot layout.
        switch(this.kind) {
            case 9: {

                FirebaseInstanceId iid = (FirebaseInstanceId) this.primary;
                String authorizedEntity = (String) this.secondary;
                String scope = (String) this.tertiary;

                String instanceId = iid.e();
                com.google.firebase.iid.a_2.a_3 cachedToken = iid.l(authorizedEntity, scope);

                o7.g_2 result = null;
                // If iid.r(cachedToken) is false, the result is an already-completed task holding
                // the instance id and cachedToken.a.
                if(!iid.r(cachedToken)) {
                    result = j_2.e(new s9.h_2(instanceId, cachedToken.a));
                } else {
                    // Otherwise requests are de-duplicated per (authorizedEntity, scope) pair
                    // under the deduplicator's lock, so concurrent callers for the same pair
                    // receive the same pending task instead of starting a second sync.
                    m_2 deduplicator = iid.e;
                    s9.d_2 syncer = new s9.d_2(iid, instanceId, authorizedEntity, scope, cachedToken);
                    synchronized(deduplicator) {
                        Pair pair = new Pair(authorizedEntity, scope);
                        result = deduplicator.b.get(pair);
                        if(result != null) {
                            if(Log.isLoggable("FirebaseInstanceId", 3)) {
                                String.valueOf(pair);
                            }

                            return result;
                        }

                        if(Log.isLoggable("FirebaseInstanceId", 3)) {
                            String.valueOf(pair);
                        }

                        // A new sync is started, continued on deduplicator.a with a qm.c_2 built
                        // from the deduplicator and pair, and recorded in the map before the lock
                        // is released so that later callers find it.
                        o7.g_2 request = syncer.n().h(deduplicator.a, new qm.c_2(deduplicator, pair));
                        deduplicator.b.put(pair, request);
                        result = request;
                    }
                }

                return result;
            }
            default: {
                break;
            }
        }

        oa.e_2 remoteConfig = (oa.e_2) this.primary;
        o7.g_2 fetchTask = (o7.g_2) this.secondary;
        o7.g_2 activatedTask = (o7.g_2) this.tertiary;

        // Kind 10: the fetched configs are used only when fetchTask.n() holds and j() is non-null;
        // otherwise the result is a completed task holding FALSE.
        if (fetchTask.n() && fetchTask.j() != null) {
            pa.c_2 fetchedConfigs = (pa.c_2)fetchTask.j();
            if (activatedTask.n()) {
                pa.c_2 activatedConfigs = (pa.c_2) activatedTask.j();
                // If the fetched configs' c equals the activated configs' c, there is nothing to
                // apply and FALSE is returned. An activated task without n(), or with a null
                // result, does not block the update.
                if (activatedConfigs != null && fetchedConfigs.c.equals(activatedConfigs.c)) {
                    return j_2.e(Boolean.FALSE);
                }
            }
            // The fetched configs are passed to remoteConfig.e.c, and the resulting task is
            // continued on remoteConfig.c with an oa.a_2 callback.
            return remoteConfig.e.c(fetchedConfigs).f(remoteConfig.c, new oa.a_2(remoteConfig, 0));
        }
        return j_2.e(Boolean.FALSE);
    }

    /**
     * Kind 8: the builder is only checked for null here, so a null builder accepted by the
     * constructor throws NullPointerException on the first request. The two fixed headers are put
     * directly, bypassing putHeader.
     */
    public e9.a_2 createRequest(Map<String, String> map) {
        n4.b_2 hcBuilder = (n4.b_2)this.secondary;
        String url = (String)this.primary;
        Objects.requireNonNull(hcBuilder);

        e9.a_2 request = new e9.a_2(url, map);
        request.c.put("User-Agent", "Crashlytics Android SDK/17.3.1");
        request.c.put("X-CRASHLYTICS-DEVELOPER-TOKEN", "YOUR_CRASHLYTICS_DEVELOPER_TOKEN");
        return request;
    }

    /**
     * A parse failure returns null, but the catch block requires a non-null logger in tertiary;
     * otherwise it throws NullPointerException instead.
     */
    public JSONObject parseJson(String json) {
        try {
            return new JSONObject(json);
        }
        catch(Exception e) {
            x8.b_2 logger = (x8.b_2)this.tertiary;
            String url = (String)this.primary;
            Objects.requireNonNull(logger);
            Objects.requireNonNull(((x8.b_2)this.tertiary));
        }

        return null;
    }

    @Override
    public void h(o7.g_2 task) {
        // Kind 6: when the task finishes, the message id is removed from the pending map under
        // that map's own lock. The timeout is then cancelled with false, so a timeout handler that
        // is already running is not interrupted.
        com.google.android.gms.cloudmessaging.a_2 rpc = (com.google.android.gms.cloudmessaging.a_2) this.primary;
        String messageId = (String) this.secondary;
        ScheduledFuture timeoutFuture = (ScheduledFuture) this.tertiary;

        synchronized (rpc.a) {
            rpc.a.remove(messageId);
        }
        timeoutFuture.cancel(false);
    }

    /**
     * The source value is stored as decimal text, so 4 becomes "4". The instance entry is added
     * only when the id is neither null nor empty.
     */
    public Map<String, String> buildReportParams(i9.e_2 requestData) {
        HashMap<String, String> params = new HashMap<>();
        params.put("build_version", requestData.h);
        params.put("display_version", requestData.g);
        params.put("source", Integer.toString(requestData.i));
        String instanceId = requestData.f;
        if(!(TextUtils.isEmpty(instanceId))) {
            params.put("instance", instanceId);
        }

        return params;
    }

    /**
     * Every branch returns primary cast to LinearLayout, so the result is the same for any kind,
     * and the call throws ClassCastException when primary has another type.
     */
    public LinearLayout getLinearLayoutRoot() {
        switch (this.kind) {
            case 13:
                return (LinearLayout) this.primary;
            case 22:
                return (LinearLayout) this.primary;
            case 26:
                return (LinearLayout) this.primary;
            default:
                return (LinearLayout) this.primary;
        }
    }

    /**
     * As with the LinearLayout getter, every branch casts primary the same way regardless of kind.
     */
    public RelativeLayout getRelativeLayoutRoot() {
        switch (this.kind) {
            case 12:
                return (RelativeLayout) this.primary;
            case 14:
                return (RelativeLayout) this.primary;
            case 15:
                return (RelativeLayout) this.primary;
            case 18:
                return (RelativeLayout) this.primary;
            default:
                return (RelativeLayout) this.primary;
        }
    }

    /**
     * Every branch casts primary to ScrollView, so the call fails unless the root really is a
     * ScrollView.
     */
    public ScrollView getScrollViewRoot() {
        switch (this.kind) {
            case 19:
                return (ScrollView) this.primary;
            case 24:
                return (ScrollView) this.primary;
            default:
                return (ScrollView) this.primary;
        }
    }

    /**
     * Every branch casts primary to ConstraintLayout, whatever the kind.
     */
    public ConstraintLayout getConstraintLayoutRoot() {
        switch (this.kind) {
            case 20:
                return (ConstraintLayout) this.primary;
            case 28:
                return (ConstraintLayout) this.primary;
            default:
                return (ConstraintLayout) this.primary;
        }
    }

    /**
     * Kind 1 built from an intent: its data, action and type are copied, and any of them may be
     * null.
     */
    public DispatchTask(Intent intent) {
        this(intent.getData(), intent.getAction(), intent.getType());
    }

    public DispatchTask(Uri uri, String action, String mimeType) {
        this.kind = 1;
        this.primary = uri;
        this.secondary = action;
        this.tertiary = mimeType;

    }

    public DispatchTask(ViewPager2 viewPager, androidx.viewpager2.widget.c_2 pagerComponent, RecyclerView recyclerView) {
        this.kind = 2;
        this.primary = viewPager;
        this.secondary = pagerComponent;
        this.tertiary = recyclerView;

    }

    /**
     * Kind 3: for each mask, primary receives the g() value of its b field and secondary that of
     * its c field. Both lists are sized to the mask count, so index i in either list refers to
     * mask i.
     */
    public DispatchTask(List<Mask> masks) {
        this.kind = 3;
        this.tertiary = masks;
        this.primary = new ArrayList(masks.size());
        this.secondary = new ArrayList(masks.size());
        for(int index = 0; index < masks.size(); ++index) {
            ((List)this.primary).add(masks.get(index).b.g());
            t2.d_2 animatableValue = masks.get(index).c;
            ((List)this.secondary).add(animatableValue.g());
        }

    }

    /**
     * Kind 4: primary is a fresh z2.b_2 that storeValues fills, and tertiary is the value
     * storeValues returns.
     */
    public DispatchTask(Object value) {
        this.kind = 4;
        this.primary = new z2.b_2();
        this.tertiary = null;
        this.tertiary = value;

    }

    public DispatchTask(o3.c_2 bitmapPool, z3.c_2 bitmapTranscoder, z3.c_2 gifTranscoder) {
        this.kind = 5;
        this.primary = bitmapPool;
        this.secondary = bitmapTranscoder;
        this.tertiary = gifTranscoder;

    }

    public DispatchTask(com.google.android.gms.cloudmessaging.a_2 rpc, String messageId, ScheduledFuture timeoutFuture) {
        this.kind = 6;
        this.primary = rpc;
        this.secondary = messageId;
        this.tertiary = timeoutFuture;

    }

    /**
     * Kind 7 supports encode: object encoders are looked up by class, and all three arguments are
     * handed to each encoding context.
     */
    public DispatchTask(Map objectEncoders, Map valueEncoders, n9.d_2 fallbackEncoder) {
        this.kind = 7;
        this.primary = objectEncoders;
        this.secondary = valueEncoders;
        this.tertiary = fallbackEncoder;

    }

    public DispatchTask(FirebaseInstanceId firebaseInstanceId, String authorizedEntity, String scope){
        this.kind = 9;
        this.primary = firebaseInstanceId;
        this.secondary = authorizedEntity;
        this.tertiary = scope;
    }

    public DispatchTask(oa.e_2 remoteConfig, o7.g_2 fetchTask, o7.g_2 activatedTask) {
        this.kind = 10;
        this.primary = remoteConfig;
        this.secondary = fetchTask;
        this.tertiary = activatedTask;
    }

    /**
     * Each view kind stores the root in primary and two child views in the other slots. Passing an
     * EditText second selects the kind-20 constructor, and passing a TextView second selects kind
     * 28, because the more specific overload wins.
     */
    public DispatchTask(ConstraintLayout root, View view, TextView textView) {
        this.kind = 29;
        this.primary = root;
        this.secondary = view;
        this.tertiary = textView;
    }

    public DispatchTask(ConstraintLayout root, TextView firstText, TextView secondText) {
        this.kind = 28;
        this.primary = root;
        this.secondary = firstText;
        this.tertiary = secondText;
    }

    public DispatchTask(FrameLayout root, TextView textView, RecyclerView recyclerView) {
        this.kind = 17;
        this.primary = root;
        this.secondary = textView;
        this.tertiary = recyclerView;
    }

    public DispatchTask(LinearLayout root, ImageView imageView, TextView textView) {
        this.kind = 27;
        this.primary = root;
        this.secondary = imageView;
        this.tertiary = textView;
    }

    public DispatchTask(LinearLayout root, TextView textView, Button button) {
        this.kind = 26;
        this.primary = root;
        this.secondary = textView;
        this.tertiary = button;
    }

    public DispatchTask(LinearLayout root, TextInputLayout inputLayout, EditText editText) {
        this.kind = 22;
        this.primary = root;
        this.secondary = inputLayout;
        this.tertiary = editText;
    }

    public DispatchTask(LinearLayout root, LeaderboardView leaderboardView, TextView textView) {
        this.kind = 13;
        this.primary = root;
        this.secondary = leaderboardView;
        this.tertiary = textView;
    }

    public DispatchTask(RelativeLayout root, Button button, WebView webView) {
        this.kind = 14;
        this.primary = root;
        this.secondary = button;
        this.tertiary = webView;
    }

    public DispatchTask(RelativeLayout root, EditText editText, TextView textView) {
        this.kind = 23;
        this.primary = root;
        this.secondary = editText;
        this.tertiary = textView;
    }

    public DispatchTask(RelativeLayout root, TextView textView, FrameLayout frameLayout) {
        this.kind = 15;
        this.primary = root;
        this.secondary = textView;
        this.tertiary = frameLayout;
    }

    public DispatchTask(RelativeLayout root, RecyclerView recyclerView, SwipeRefreshLayout swipeRefreshLayout) {
        this.kind = 18;
        this.primary = root;
        this.secondary = recyclerView;
        this.tertiary = swipeRefreshLayout;
    }

    public DispatchTask(ScrollView root, RadioGroup radioGroup, TextView textView) {
        this.kind = 19;
        this.primary = root;
        this.secondary = radioGroup;
        this.tertiary = textView;
    }

    public DispatchTask(ScrollView root, BubbleSeekbarView seekbar, ImageView imageView) {
        this.kind = 25;
        this.primary = root;
        this.secondary = seekbar;
        this.tertiary = imageView;
    }

    public DispatchTask(ScrollView root, BubbleSeekbarView seekbar, TextInputLayout inputLayout) {
        this.kind = 24;
        this.primary = root;
        this.secondary = seekbar;
        this.tertiary = inputLayout;
    }

    public DispatchTask(ConstraintLayout root, EditText editText, TextView textView) {
        this.kind = 20;
        this.primary = root;
        this.secondary = editText;
        this.tertiary = textView;
    }

    public DispatchTask(NestedScrollView root, BubbleSeekbarView seekbar, ImageView imageView) {
        this.kind = 21;
        this.primary = root;
        this.secondary = seekbar;
        this.tertiary = imageView;
    }

    /**
     * Creates a request that uses the default logger.
     *
     * @param url
     *            URL to send request to.
     * @param hcBuilder
     *            factory used to build the request.
     */
    public DispatchTask(String url, n4.b_2 hcBuilder) {
        this(url, hcBuilder, x8.b_2.a);
    }

    /**
     * Creates a request.
     *
     * @param url
     *            URL to send request to.
     * @param hcBuilder
     *            factory used to build the request.
     * @param logger
     *            logger used when a response cannot be parsed.
     */
    public DispatchTask(String url, n4.b_2 hcBuilder, x8.b_2 logger) {
        this.kind = 8;
        // The URL is checked before any field is set; the builder and logger are stored without a
        // null check.
        if (url == null) {
            throw new IllegalArgumentException("url must not be null.");
        }
        this.tertiary = logger;
        this.secondary = hcBuilder;
        this.primary = url;

    }

    /**
     * Registers the built-in writers for dates, arrays and JSON types.
     */
    public DispatchTask() {
        // Kind 11: a concurrent registry from class to writer, pre-sized to 100 entries.
        this.kind = 11;
        this.primary = new ConcurrentHashMap(100);
        ((Map)this.primary).put(Date.class, xb.b_2.b);

        // The primitive int and short arrays share writer b, and their boxed forms share writer c.
        Class arrayClass = int[].class;
        xb.e_2 arrayWriter = xb.a_2.b;

        ((Map)this.primary).put(arrayClass, arrayWriter);
        arrayClass = Integer[].class;
        arrayWriter = xb.a_2.c;
        ((Map) this.primary).put(arrayClass, arrayWriter);
        ((Map)this.primary).put(short[].class, xb.a_2.b);
        ((Map)this.primary).put(Short[].class, xb.a_2.c);
        ((Map)this.primary).put(long[].class, xb.a_2.h);

        ((Map)this.primary).put(Long[].class, xb.a_2.i);

        ((Map)this.primary).put(byte[].class, xb.a_2.d);

        ((Map)this.primary).put(Byte[].class, xb.a_2.e_4);

        ((Map)this.primary).put(char[].class, xb.a_2.f);

        ((Map)this.primary).put(Character[].class, xb.a_2.g);

        ((Map)this.primary).put(float[].class, xb.a_2.j);

        ((Map)this.primary).put(Float[].class, xb.a_2.k);

        ((Map)this.primary).put(double[].class, xb.a_2.l);

        ((Map)this.primary).put(Double[].class, xb.a_2.m);

        ((Map)this.primary).put(boolean[].class, xb.a_2.n);

        ((Map)this.primary).put(Boolean[].class, xb.a_2.o);

        // These writers receive this instance, so they are created only after the registry exists.
        // Secondary is then registered for the two tb types and for both JSON classes.
        this.secondary = new xb.c_2(this);
        this.tertiary = new xb.d_2(this);

        ((Map)this.primary).put(tb.b_2.class, ((xb.c_2)this.secondary));
        ((Map)this.primary).put(tb.a_2.class, ((xb.e_2)this.secondary));
        ((Map)this.primary).put(JSONArray.class, ((xb.e_2)this.secondary));

        ((Map)this.primary).put(com.nimbusds.jose.shaded.json.JSONObject.class, ((xb.e_2)this.secondary));
    }

    // Stores the two frame values and returns the held value.
    public Object storeValues(float start, float end, Object first, Object second, float linearProgress, float easedProgress, float totalProgress) {
        // Valid only for kind 4. The start, end and progress arguments are ignored, and each call
        // overwrites the previous pair.
        z2.b_2 frameInfo = (z2.b_2)this.primary;
        frameInfo.a = first;
        frameInfo.b = second;
        return this.tertiary;
    }

    /**
     * When isSync is true, a non-null profile is persisted as JSON and a null profile removes the
     * cached entry. A broadcast is sent only when r_2.b(oldProfile, newProfile) is false.
     */
    public void updateProfile(Profile newProfile, boolean isSync) {
        Profile oldProfile = (Profile)this.tertiary;
        this.tertiary = newProfile;
        if(isSync) {
            if(newProfile != null) {
                f_2 profileCache = (f_2) this.secondary;
                Objects.requireNonNull(profileCache);
                Profile profile = newProfile;
                t_2.c(profile, "profile");
                JSONObject json = new JSONObject();
                // The fields id through name are put even when null, which JSONObject treats as
                // removing the key; link_uri is added only when present.
                try {
                    json.put("id", profile.f);
                    json.put("first_name", profile.g);
                    json.put("middle_name", profile.h);
                    json.put("last_name", profile.i);
                    json.put("name", profile.j);
                    if (profile.k != null) {
                        json.put("link_uri", profile.k.toString());
                    }
                }
                catch (JSONException e) {
                    // A serialization failure skips the write and leaves any previously cached
                    // profile in place.
                    json = null;
                }

                if (json != null) {
                    profileCache.a.edit().putString("com.facebook.ProfileManager.CachedProfile", json.toString()).apply();
                }
            } else{
                ((f_2)this.secondary).a.edit().remove("com.facebook.ProfileManager.CachedProfile").apply();
            }
        }

        if(!r_2.b(oldProfile, newProfile)) {
            // The intent carries both the old and the new profile and is sent through the
            // broadcast manager held in primary.
            Intent intent = new Intent("com.facebook.sdk.ACTION_CURRENT_PROFILE_CHANGED");
            intent.putExtra("com.facebook.sdk.EXTRA_OLD_PROFILE", oldProfile);
            intent.putExtra("com.facebook.sdk.EXTRA_NEW_PROFILE", newProfile);
            ((c1.a_2)this.primary).c(intent);
        }

    }

    /**
     * Kind 7: each call builds a new context that wraps the stream and all encoder maps. A null
     * value writes nothing and throws nothing.
     */
    public void encode(Object value, OutputStream stream) throws IOException {
        z6.c_2 context = new z6.c_2(stream, ((Map)this.primary), ((Map)this.secondary), ((n9.d_2)this.tertiary));
        if(value != null) {
            // The lookup uses the exact runtime class, so a subclass of a registered type finds no
            // encoder and throws EncodingException.
            n9.b_2 encoder = (n9.d_2)((Map)this.primary).get(value.getClass());
            if(encoder == null) {
                String className = String.valueOf(value.getClass());
                // The capacity is the class-name length plus 15, which is the length of the "No
                // encoder for " prefix.
                StringBuilder builder = new StringBuilder(className.length() + 15);
                throw new EncodingException(w.a_2.a(builder, "No encoder for ", className));
            }

            encoder.a(value, context);
        }
    }

    @Override
    public String toString() {
        // Only kind 1 has a custom form. Each non-null field among uri, action and mimetype is
        // appended before " }", so a request with only an action prints just " action=…". Every
        // other kind uses Object.toString.
        switch (this.kind) {
            case 1: {
                StringBuilder builder = v.b_2.a("NavDeepLinkRequest", "{");
                if ((Uri) this.primary != null) {
                    builder.append(" uri=");
                    builder.append(String.valueOf((Uri) this.primary));
                }
                if ((String) this.secondary != null) {
                    builder.append(" action=");
                    builder.append((String) this.secondary);
                }
                if ((String) this.tertiary != null) {
                    builder.append(" mimetype=");
                    builder.append((String) this.tertiary);
                }
                builder.append(" }");
                String result = builder.toString();
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(result, "sb.toString()");
                return result;
            }
        }
        return super.toString();
    }
}
