/*
 * Collects static helpers for text formatting, model parsing and snackbars on an activity. The
 * snackbar helpers locate the activity's content view through findRootView and skip showing
 * anything when it is absent. showErrorMessage and showMessageText route through
 * showSnackbarWithDelay, which after showing the message schedules, one second later, either a
 * DeferredActionRunnable or finishing the activity.
 */
package app.ui;

import app.assessments.callbacks.DeferredActionRunnable;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import app.errors.RestErrorMessages;
import actionplan.progress.AppUtilsKt;
import com.allianz.wellness.R;
import com.lorriro.rest.model.InvalidModelException;
import com.lorriro.rest.model.challenges.ChallengeActivityType;
import com.lorriro.rest.model.enterprise.challenge.Challenge;
import notifications.settings.NotificationItem;
import notifications.settings.SettingsItem2;
import ui.SuccessSnackbar;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UiUtils {

    /**
     * Values ending in 1, 2 or 3 get their own suffix, except those ending in 11, 12 or 13,
     * which get the default one like all other values.
     */
    public static void appendOrdinalSuffix(
            Resources res,
            int n,
            StringBuilder sb
    ) {
        // Teens are checked first: 112 gives 12, so the default suffix; 22 gives 2; 101 gives 1.
        // Negative n keeps its sign under %, so -1 gives -1 and the default suffix.
        switch (n % 100 >= 11 && n % 100 <= 13 ? 0 : n % 10) {
            case 1:
                sb.append(res.getString(R.string.ordinal_suffix_one));
                break;
            case 2:
                sb.append(res.getString(R.string.ordinal_suffix_two));
                break;
            case 3:
                sb.append(res.getString(R.string.ordinal_suffix_three));
                break;
            default:
                sb.append(res.getString(R.string.ordinal_suffix_default));
        }
    }

    /**
     * True when any item is a NotificationItem whose parent id is "email" and whose category flag
     * is exactly TRUE; a null flag counts as false.
     */
    public static final boolean hasVerifiedEmail(List<? extends SettingsItem2> list) {
        if (list.isEmpty()) {
            return false;
        }
        Iterator<? extends SettingsItem2> it = list.iterator();
        while (it.hasNext()) {
            SettingsItem2 item = it.next();
            if ((item instanceof NotificationItem) &&
                    kotlin.jvm.internal.Intrinsics.areEqual(((NotificationItem) item).getParentId(), "email") &&
                    kotlin.jvm.internal.Intrinsics.areEqual(((NotificationItem) item).isCategoryEnabled(), Boolean.TRUE)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Converts the map by serialising it to JSON with the shared Gson and reading that back as
     * cls, so field mapping follows Gson's rules for cls.
     */
    public static <T> T parseModel(Map<String, Object> map, Class<T> cls) throws InvalidModelException {
        try {
            com.google.gson.Gson jsonProvider =
                    json.JsonHelper.getInstance();
            return jsonProvider.fromJson(jsonProvider.toJson(map), cls);
        } catch (Exception e) {
            String message = e.getMessage();
            timber.log.Timber.e("Error parsing data: " + message);
            // Any failure becomes InvalidModelException carrying only the message; the original
            // exception is not attached as its cause.
            throw new InvalidModelException(message);
        }
    }

    public static final int challengeActivityIcon(Challenge challenge) {
        String activity = challenge.getActivity();
        // Comparisons are null-safe; a walking activity maps to the steps icon, while a null or
        // unmatched activity gets the walking icon.
        return kotlin.jvm.internal.Intrinsics.areEqual(activity, ChallengeActivityType.RUNNING.getType()) ?
                R.drawable.ic_challenge_activity_running :
                kotlin.jvm.internal.Intrinsics.areEqual(activity, ChallengeActivityType.CYCLING.getType()) ?
                        R.drawable.ic_challenge_activity_cycling :
                        kotlin.jvm.internal.Intrinsics.areEqual(activity, ChallengeActivityType.WALKING.getType()) ?
                                R.drawable.ic_challenge_activity_steps :
                                kotlin.jvm.internal.Intrinsics.areEqual(activity, ChallengeActivityType.SWIMMING.getType()) ?
                                        R.drawable.ic_challenge_activity_swim :
                                        R.drawable.ic_challenge_activity_walking;
    }

    public static final View findRootView(Activity activity) {
        Window window = activity.getWindow();
        // Returns null when the activity has no window or decor view; the content lookup itself
        // can also yield null.
        View decorView = window == null ? null : window.getDecorView();
        if (decorView == null) {
            return null;
        }
        return decorView.findViewById(android.R.id.content);
    }

    public static String formatDuration(
            Context context,
            float minutes
    ) {
        // Both parts are truncated: 125.5 gives 2 hours and 5 minutes, and 45 gives 0 hours and 45
        // minutes.
        int hours = (int) (minutes / 60.0f);
        int remainingMinutes = (int) (minutes % 60.0f);

        StringBuilder sb = new StringBuilder();
        // The hour part appears when hours are positive or when both parts are zero, so 0 or 0.5
        // gives a zero-hour text rather than an empty string; -30 gives 0 hours and -30 minutes
        // and returns an empty string.
        if (hours > 0 || hours == 0 && remainingMinutes == 0) {
            sb.append(
                    String.format(
                            context.getString(R.string.format_duration_hour_extra_short),
                            hours
                    )
            );
        }
        if (remainingMinutes > 0) {
            // The space is added only when the hour part was written; 60 gives the hour part alone
            // and 45 the minute part alone.
            if (sb.length() > 0) {
                sb.append(" ");
            }
            sb.append(
                    String.format(
                            context.getString(R.string.format_duration_min_extra_short),
                            remainingMinutes
                    )
            );
        }
        return sb.toString();
    }

    public static final void showSnackbar(
            Activity activity,
            int message
    ) {
        // Nothing is shown when there is no content view.
        View rootView = findRootView(activity);
        if (rootView != null) {
            String string = activity.getString(message);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "this.getString(message)");
            AppUtilsKt.showSnackbar(rootView, string);
        }
    }

    public static final void showErrorSnackbar(
            Activity activity,
            Exception exception
    ) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(exception, "exception");
        // Unlike showErrorMessage, this path only shows the message and never finishes the
        // activity.
        String message = RestErrorMessages.getErrorMessage(activity, exception);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(message, "message");
        showMessage(activity, message);
    }

    public static final void showMessage(
            Activity activity,
            String message
    ) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(message, "message");
        View rootView = findRootView(activity);
        if (rootView != null) {
            AppUtilsKt.showSnackbar(rootView, message);
        }
    }

    public static final void showErrorMessage(
            Activity activity,
            Exception error
    ) {
        String message = RestErrorMessages.getErrorMessage(activity, error);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(message, "message");
        // Mask 6 clears duration and deferredValue, so after the snackbar the activity is finished
        // one second later.
        showSnackbarWithDelay(
                activity,
                message,
                0,
                0,
                6
        );
    }

    // Bits of mask reset duration (2) and deferredValue (4) to 0
    public static void showSnackbarWithDelay(
            Activity activity,
            String message,
            int duration,
            int deferredValue,
            int mask
    ) {
        // Bits 2 and 4 force their arguments to 0 whatever values were passed.
        if ((mask & 2) != 0) {
            duration = 0;
        }
        if ((mask & 4) != 0) {
            deferredValue = 0;
        }
        // A blank message shows nothing and schedules nothing, so the activity stays open.
        if (!kotlin.text.StringsKt.isBlank(message)) {
            View rootView = findRootView(activity);
            if (rootView != null) {
                AppUtilsKt.showSnackbarWithCallback(
                        rootView,
                        message,
                        duration,
                        null
                );
            }
            // Scheduled even when no content view was found. A positive deferredValue goes to
            // DeferredActionRunnable; zero or negative finishes the activity.
            if (deferredValue > 0) {
                // Handler() with no arguments binds to the calling thread's Looper, so this must
                // run on a thread that has one, such as the main thread.
                new Handler()
                        .postDelayed(
                                new DeferredActionRunnable(
                                        activity,
                                        deferredValue
                                ),
                                1000L
                        );
            } else {
                new Handler()
                        .postDelayed(
                                activity::finish,
                                1000L
                        );
            }
        }
    }

    public static final void showSnackbarResource(
            Activity activity,
            int message
    ) {
        View rootView = findRootView(activity);
        if (rootView != null) {
            SuccessSnackbar.Companion companion = SuccessSnackbar.Companion;
            String string = activity.getString(message);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "this.getString(message)");
            // Uses SuccessSnackbar rather than the AppUtilsKt helper used by the other methods.
            SuccessSnackbar make = companion.make(rootView, string);
            make.show();
        }
    }

    public static final void showMessageText(Activity activity, String str) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "message");
        // Same path as showErrorMessage but with caller text: the snackbar is shown and the
        // activity finishes one second later, unless the text is blank.
        showSnackbarWithDelay(
                activity,
                str,
                0,
                0,
                6
        );
    }
}
