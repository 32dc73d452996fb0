/*
 * Holds a root object plus five more in six untyped fields, with layoutKind recording which
 * constructor filled them. Kinds 1 to 14 hold the views of one screen layout each; bind and
 * inflate look up the required children by id and throw a NullPointerException naming the first
 * one missing. Kind 0 instead holds a location client, operation, callback, cleanup chain, request
 * and listener holder, and accept unpacks them to register the listener with a
 * LocationServiceClient. The root getters cast root without checking layoutKind.
 */
package app.location;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.api.RemoteCall;
import androidx.viewbinding.ViewBindings;
import app.instance.token.PayloadSyncer;
import app.layouts.RetryBinding;
import app.locationapi.LocationServiceClient;
import app.tasks.CompletionSource;

import com.allianz.wellness.R;
import com.google.android.gms.internal.location.zzba;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.Objects;

/**
 * Holds the views of one of several layouts, selected by {@link #layoutKind}.
 * With layout kind 0 it instead holds the parts of a location listener registration
 * and runs it as a remote call.
 */
public final class ViewBinding implements RemoteCall {

    /** Root view of the binding (layout-dependent). */
    public final Object root;

    /** Second held object (e.g., container_user_input). */
    public final Object view2;

    /** Third held object (e.g., date_indicator). */
    public final Object view3;

    /** Fourth held object (e.g., inputMetric label). */
    public final Object view4;

    /** Fifth held object (e.g., metric label). */
    public final Object view5;

    /** Sixth held object (e.g., userInput EditText). */
    public final Object view6;

    /** Layout kind identifier; chooses which layout the held objects belong to. */
    public final int layoutKind;

    /**
     * Constructor for a location listener registration.
     */
    public ViewBinding(
            LocationClient client,
            LocationTaskOperation operation,
            LoginManager callback,
            CleanupChain cleanupChain,
            zzba request,
            com.google.android.gms.common.api.internal.d_2 listenerHolder) {
        // Kind 0 is the only kind accept can run with; accept casts each field back to the type
        // stored here, so these assignments and those casts must stay in step.
        this.layoutKind = 0;
        this.root = client;
        this.view2 = operation;
        this.view3 = callback;
        this.view4 = cleanupChain;
        this.view5 = request;
        this.view6 = listenerHolder;
    }

    /**
     * Binds the layout holding the tracker action buttons.
     */
    public static ViewBinding bind(View view) {
        // id always names the view being looked up next, so the failure message below reports the
        // first missing child; for example, if editTargetButton is absent, id holds
        // R.id.editTargetButton when the nested checks fall through.
        int id = R.id.connectTrackerButton;
        Button connectTrackerButton = (Button) ViewBindings.findChildViewById(view, R.id.connectTrackerButton);
        if (connectTrackerButton != null) {
            id = R.id.editTargetButton;
            Button editTargetButton = (Button) ViewBindings.findChildViewById(view, R.id.editTargetButton);
            if (editTargetButton != null) {
                id = R.id.logDataButton;
                Button logDataButton = (Button) ViewBindings.findChildViewById(view, R.id.logDataButton);
                if (logDataButton != null) {
                    id = R.id.removeButton;
                    Button removeButton = (Button) ViewBindings.findChildViewById(view, R.id.removeButton);
                    if (removeButton != null) {
                        id = R.id.viewAllDataButton;
                        Button viewAllDataButton = (Button) ViewBindings.findChildViewById(view, R.id.viewAllDataButton);
                        if (viewAllDataButton != null) {
                            // The passed view itself becomes the root, so it must be a
                            // LinearLayout or the cast throws ClassCastException; this constructor
                            // sets layoutKind 11.
                            return new ViewBinding((LinearLayout) view, connectTrackerButton, editTargetButton,
                                    logDataButton, removeButton, viewAllDataButton);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the saved id into its
        // resource name for the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Inflates and binds the fragment_logdata_input layout.
     */
    public static ViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching lets parent supply layout params; the
        // view is added explicitly next when asked, so parent must be non-null in that case.
        View view = inflater.inflate(R.layout.fragment_logdata_input, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Same pattern as bind: id tracks the child being sought, so a missing date_indicator,
        // say, yields an error naming that id.
        int id = R.id.container_user_input;
        LinearLayout containerUserInput = (LinearLayout) ViewBindings.findChildViewById(view, R.id.container_user_input);
        if (containerUserInput != null) {
            id = R.id.date_indicator;
            TextView dateIndicator = (TextView) ViewBindings.findChildViewById(view, R.id.date_indicator);
            if (dateIndicator != null) {
                id = R.id.inputMetric;
                TextView inputMetric = (TextView) ViewBindings.findChildViewById(view, R.id.inputMetric);
                if (inputMetric != null) {
                    id = R.id.metric;
                    TextView metric = (TextView) ViewBindings.findChildViewById(view, R.id.metric);
                    if (metric != null) {
                        id = R.id.userInput;
                        EditText userInput = (EditText) ViewBindings.findChildViewById(view, R.id.userInput);
                        if (userInput != null) {
                            // Root is cast to RelativeLayout and layoutKind becomes 6; if the
                            // inflated root is another type the cast throws ClassCastException
                            // after the view may already have been added to parent.
                            return new ViewBinding((RelativeLayout) view, containerUserInput, dateIndicator,
                                    inputMetric, metric, userInput);
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // --- Lifecycle & view binding logic -----------------------------------

    /**
     * Registers the held location listener with the service client.
     *
     * @param param1 the location service client
     * @param param2 the task completion source
     */
    @Override
    public void accept(Object param1, Object param2) {
        // Valid only for a kind 0 instance; on any other kind these casts throw ClassCastException
        // because the fields hold views.
        LocationClient baseClient = (LocationClient) root;
        LocationTaskOperation taskOperation = (LocationTaskOperation) view2;
        LoginManager callback = (LoginManager) view3;
        CleanupChain cleanupChain = (CleanupChain) view4;
        zzba zbaInstance = (zzba) view5;
        com.google.android.gms.common.api.internal.d_2 listener = (com.google.android.gms.common.api.internal.d_2) view6;

        // The casts require param1 to be a LocationServiceClient and param2 a CompletionSource.
        LocationServiceClient connectionClient = (LocationServiceClient) param1;
        CompletionSource completionTask = (CompletionSource) param2;

        // Throws NullPointerException before any registration if no client is held.
        Objects.requireNonNull(baseClient);

        // A fresh CleanupChain links this registration's operation and callback ahead of the held
        // chain, so cancelling the registration disables this operation, removes its callback from
        // the client, then runs the earlier steps.
        CompletionCallback completionCallback =
                new CompletionCallback(completionTask, new CleanupChain(baseClient, taskOperation, callback, cleanupChain));

        // The request is stamped with the client's attribution tag before registration, so the
        // registry receives it already set; this writes into the held request object itself.
        zbaInstance.o = baseClient.attributionTag;

        // Locking the registry object serializes this registration against any other code
        // synchronized on the same registry.
        synchronized (connectionClient.listenerRegistry) {
            connectionClient.listenerRegistry.register(zbaInstance, listener, completionCallback);
        }
    }

    /**
     * Returns the root layout as a {@link RelativeLayout}.
     */
    public RelativeLayout getRelativeLayout() {
        // Every layoutKind reaches the same cast; only kinds 1, 6 and 12 store a RelativeLayout
        // root, so other kinds throw ClassCastException here.
        switch (layoutKind) {
            case 1:
            case 6:
            default:
                return (RelativeLayout) root;
        }
    }

    /**
     * Returns the root layout as a {@link ConstraintLayout}.
     */
    public ConstraintLayout getConstraintLayout() {
        // Only kind 10 stores a ConstraintLayout root; for every other kind the cast throws
        // ClassCastException.
        switch (layoutKind) {
            case 10:
            default:
                return (ConstraintLayout) root;
        }
    }

    /**
     * Returns the root layout as a {@link CoordinatorLayout}.
     */
    public CoordinatorLayout getCoordinatorLayout() {
        // Kinds 2, 4, 5 and 7 store CoordinatorLayout roots; the listed cases change nothing, as
        // all of them fall through to the same cast.
        switch (layoutKind) {
            case 2:
            case 4:
            case 5:
            default:
                return (CoordinatorLayout) root;
        }
    }

    // --- Constructors for view holding -------------------------------------

    /**
     * Constructor for the layout holding the tracker action buttons.
     */
    public ViewBinding(
            LinearLayout rootLayout,
            Button connectTrackerButton,
            Button editTargetButton,
            Button logDataButton,
            Button removeButton,
            Button viewAllDataButton) {
        // Kind 11: the children follow the order connect, edit target, log data, remove, view all,
        // matching the lookup order in bind.
        this.layoutKind = 11;
        this.root = rootLayout;
        this.view2 = connectTrackerButton;
        this.view3 = editTargetButton;
        this.view4 = logDataButton;
        this.view5 = removeButton;
        this.view6 = viewAllDataButton;
    }

    /**
     * Constructor for fragment_logdata_input layout.
     */
    public ViewBinding(
            RelativeLayout fragmentLogdataInput,
            LinearLayout containerUserInput,
            TextView dateIndicator,
            TextView inputMetric,
            TextView metric,
            EditText userInput) {
        // Kind 6 is what inflate produces; view2 through view6 follow the lookup order in inflate,
        // from the container down to the EditText.
        this.layoutKind = 6;
        this.root = fragmentLogdataInput;
        this.view2 = containerUserInput;
        this.view3 = dateIndicator;
        this.view4 = inputMetric;
        this.view5 = metric;
        this.view6 = userInput;
    }

    /**
     * Constructs kind 7 around a CoordinatorLayout root with its app bar, three buttons and
     * toolbar.
     */
    public ViewBinding(
            CoordinatorLayout fragment_edit_target,
            AppBarLayout appBarLayout,
            Button cancelButton,
            Button resetButton,
            Button saveButton,
            Toolbar toolbar) {
        // Kind 7 roots are CoordinatorLayouts, so getCoordinatorLayout returns them, though case 7
        // is not listed in its switch.
        this.layoutKind = 7;
        this.root = fragment_edit_target;
        this.view2 = appBarLayout;
        this.view3 = cancelButton;
        this.view4 = resetButton;
        this.view5 = saveButton;
        this.view6 = toolbar;
    }

    /**
     * Kind 1 with a RelativeLayout root, one of the kinds getRelativeLayout lists.
     */
    public ViewBinding(
            RelativeLayout fragmentWellnessInput,
            Button saveButton,
            TextView inputLabel,
            TextView unitLabel,
            ImageView helpIcon,
            Toolbar toolbar) {
        this.layoutKind = 1;
        this.root = fragmentWellnessInput;
        this.view2 = saveButton;
        this.view3 = inputLabel;
        this.view4 = unitLabel;
        this.view5 = helpIcon;
        this.view6 = toolbar;
    }

    /**
     * Kind 2 with a CoordinatorLayout root; view3 holds a plain View rather than a widget.
     */
    public ViewBinding(
            CoordinatorLayout fragmentDeviceData,
            AppBarLayout deviceDataToolbar,
            View viewBackgroundCircle,
            TextView noDataErrorMessage,
            RecyclerView recyclerDataPoints,
            Toolbar deviceDataOverflowMenu) {
        this.layoutKind = 2;
        this.root = fragmentDeviceData;
        this.view2 = deviceDataToolbar;
        this.view3 = viewBackgroundCircle;
        this.view4 = noDataErrorMessage;
        this.view5 = recyclerDataPoints;
        this.view6 = deviceDataOverflowMenu;
    }

    /**
     * Kind 9 with a FrameLayout root; none of the three root getters matches it, so each throws
     * ClassCastException for this kind.
     */
    public ViewBinding(
            FrameLayout consentRequiredContainer,
            LinearLayout mainContent,
            TextView welcomeMessage,
            Button goToWalkDetailsButton,
            Button manageDataButton,
            Toolbar overflowMenu) {
        this.layoutKind = 9;
        this.root = consentRequiredContainer;
        this.view2 = mainContent;
        this.view3 = welcomeMessage;
        this.view4 = goToWalkDetailsButton;
        this.view5 = manageDataButton;
        this.view6 = overflowMenu;
    }

    /**
     * Kind 3 also has a FrameLayout root; view4 and view5 hold a RetryBinding and a PayloadSyncer
     * rather than views, so callers must cast them accordingly.
     */
    public ViewBinding(
            FrameLayout fragmentDataQuery,
            ProgressBar loadingProgressBar,
            FrameLayout container,
            RetryBinding retryOverlay,
            PayloadSyncer dataQueryResults,
            FrameLayout errorOverLoading) {
        this.layoutKind = 3;
        this.root = fragmentDataQuery;
        this.view2 = loadingProgressBar;
        this.view3 = container;
        this.view4 = retryOverlay;
        this.view5 = dataQueryResults;
        this.view6 = errorOverLoading;
    }

    /**
     * Kind 8 with a LinearLayout root, which no root getter returns without a ClassCastException.
     */
    public ViewBinding(
            LinearLayout fragmentWellnessInput,
            ImageView titleIcon,
            ImageView typeIcon,
            ProgressBar loadingProgressBar,
            TextView titleLabel,
            LinearLayout progressContainer) {
        this.layoutKind = 8;
        this.root = fragmentWellnessInput;
        this.view2 = titleIcon;
        this.view3 = typeIcon;
        this.view4 = loadingProgressBar;
        this.view5 = titleLabel;
        this.view6 = progressContainer;
    }

    /**
     * Kind 14, also rooted in a LinearLayout; view6 is the Button and view2 the input container.
     */
    public ViewBinding(
            LinearLayout fragmentGpsInput,
            LinearLayout containerUserInput,
            ImageView imageMetricIcon,
            TextView inputMetric,
            TextView metric,
            Button addTrackButton) {
        this.layoutKind = 14;
        this.root = fragmentGpsInput;
        this.view2 = containerUserInput;
        this.view3 = imageMetricIcon;
        this.view4 = inputMetric;
        this.view5 = metric;
        this.view6 = addTrackButton;
    }

    /**
     * Kind 10, the only kind whose root getConstraintLayout can return.
     */
    public ViewBinding(
            ConstraintLayout fragmentRecentDeviceTrack,
            TextView sourceLabel,
            TextView trackIdentifier,
            ProgressBar loadingProgressBar,
            LinearLayout bottomTrackDetails,
            RecyclerView simpleLocationList) {
        this.layoutKind = 10;
        this.root = fragmentRecentDeviceTrack;
        this.view2 = sourceLabel;
        this.view3 = trackIdentifier;
        this.view4 = loadingProgressBar;
        this.view5 = bottomTrackDetails;
        this.view6 = simpleLocationList;
    }

    /**
     * Kind 5 shares the root and toolbar types of kind 2, but the middle slots differ: view3 is a
     * TextView and view5 a NestedScrollView, so casts valid for kind 2 fail here.
     */
    public ViewBinding(
            CoordinatorLayout fragmentManageDeviceData,
            AppBarLayout deviceDataToolbar,
            TextView noDataErrorMessage,
            RecyclerView recyclerDataPoints,
            NestedScrollView noDataErrorContent,
            Toolbar deviceDataOverflowMenu) {
        this.layoutKind = 5;
        this.root = fragmentManageDeviceData;
        this.view2 = deviceDataToolbar;
        this.view3 = noDataErrorMessage;
        this.view4 = recyclerDataPoints;
        this.view5 = noDataErrorContent;
        this.view6 = deviceDataOverflowMenu;
    }

    /**
     * Kind 4 with a CoordinatorLayout root; view3 is a CollapsingToolbarLayout and view5 the
     * RecyclerView.
     */
    public ViewBinding(
            CoordinatorLayout fragmentDeviceTrackDetail,
            AppBarLayout deviceTrackAppBar,
            CollapsingToolbarLayout collapsingToolbar,
            TextView noDataErrorMessage,
            RecyclerView simpleLocationList,
            Toolbar deviceTrackOverflowMenu) {
        this.layoutKind = 4;
        this.root = fragmentDeviceTrackDetail;
        this.view2 = deviceTrackAppBar;
        this.view3 = collapsingToolbar;
        this.view4 = noDataErrorMessage;
        this.view5 = simpleLocationList;
        this.view6 = deviceTrackOverflowMenu;
    }

    /**
     * Kind 12, whose RelativeLayout root getRelativeLayout returns even though 12 is not a listed
     * case; view4 is a CheckBox.
     */
    public ViewBinding(
            RelativeLayout fragmentClearCollectedData,
            RelativeLayout contentSummary,
            View itemBackgroundDivider,
            CheckBox listItemChecked,
            RelativeLayout itemBackground,
            TextView dataTimestamp) {
        this.layoutKind = 12;
        this.root = fragmentClearCollectedData;
        this.view2 = contentSummary;
        this.view3 = itemBackgroundDivider;
        this.view4 = listItemChecked;
        this.view5 = itemBackground;
        this.view6 = dataTimestamp;
    }

    /**
     * Kind 13 with a CardView root, which none of the root getters returns without a
     * ClassCastException; view3 is the EditText.
     */
    public ViewBinding(
            CardView fragmentManageDeviceData,
            CardView deviceDataToolbar,
            EditText noDataErrorMessage,
            ImageView recyclerDataPoints,
            FrameLayout noDataErrorContent,
            ProgressBar deviceDataOverflowMenu) {
        this.layoutKind = 13;
        this.root = fragmentManageDeviceData;
        this.view2 = deviceDataToolbar;
        this.view3 = noDataErrorMessage;
        this.view4 = recyclerDataPoints;
        this.view5 = noDataErrorContent;
        this.view6 = deviceDataOverflowMenu;
    }
}
