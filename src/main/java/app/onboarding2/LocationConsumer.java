/*
 * Handles the reactive callbacks of UserLocationPresenter in one class, with callbackType choosing
 * the role. Type 0 reacts to location lookup results, types 1 and 2 send onboarding click
 * analytics, type 3 asks for a new location, type 4 handles a successful profile location upload,
 * and any other type handles a failed upload. Type 0 starts the upload and wires new type 4 and
 * type 5 instances as its success and error callbacks, so the instances cooperate through the
 * shared presenter. Every view call goes through presenter.view, which may be null, so each one is
 * guarded.
 */
package app.onboarding2;

import app.layouts.LocationFailure;

import io.reactivex.Single;

import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.location.UserLocationResult;
import com.lorriro.rest.exception.LocationLookupOverQueryLimit;
import com.lorriro.rest.model.datapoints.metrics.location.Location;
import com.lorriro.rest.model.me.UserProfile;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import java.util.Objects;

import logging.Logger;
import io.reactivex.functions.Consumer;

public final class LocationConsumer implements Consumer<Object> {
    /**
     * Selects the branch in accept; the cast applied to the argument depends on it, so a value of
     * the wrong type throws ClassCastException.
     */
    public final int callbackType;
    public final UserLocationPresenter presenter;

    @Override
    public final void accept(Object o) {
        switch (this.callbackType) {
            case 0 : {
                final UserLocationPresenter userLocationPresenter = this.presenter;
                final UserLocationResult result = (UserLocationResult) o;
                switch (result.getStatus()) {
                    case LOCATION_SUCCESS : {
                        Location location = result.getLocation();
                        // A success status is expected to carry a location; if it does not,
                        // requireNonNull throws NullPointerException before any upload starts.
                        Objects.requireNonNull(location);
                        // Sends latitude and longitude to the server; the work is subscribed on
                        // subscribeScheduler and the result is delivered on observeScheduler.
                        Single observeOn = userLocationPresenter.userManager.updateLocation(location.getLat(), location.getLon())
                                .observeOn(userLocationPresenter.observeScheduler)
                                .subscribeOn(userLocationPresenter.subscribeScheduler);
                        LocationConsumer onSuccess = new LocationConsumer(userLocationPresenter, 4);
                        LocationConsumer onError = new LocationConsumer(userLocationPresenter, 5);
                        // Type 4 receives the updated UserProfile, and type 5 falls through to the
                        // shared error path at the end of accept.
                        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(onSuccess, onError);
                        observeOn.subscribe(observer);
                        userLocationPresenter.addSubscription(observer);
                        break;
                    }
                    // A settings problem stops the spinner and shows the failure carried by the
                    // result; a missing failure throws NullPointerException.
                    case SETTINGS_ERROR : {
                        UserLocationPresenter.LocationView view = userLocationPresenter.view;
                        if (view != null) {
                            view.setRefreshing(false);
                        }
                        UserLocationPresenter.LocationView view2 = userLocationPresenter.view;
                        if (view2 == null) {
                            break;
                        }
                        LocationFailure failure = result.getFailure();
                        Objects.requireNonNull(failure);
                        view2.showUserLocation(failure);
                        break;
                    }
                    // Unlike the settings case, no failure object is read here: the spinner stops
                    // and showLoading is called on the view.
                    case LOCATION_ERROR : {
                        UserLocationPresenter.LocationView view = userLocationPresenter.view;
                        if (view != null) {
                            view.setRefreshing(false);
                        }
                        UserLocationPresenter.LocationView view2 = userLocationPresenter.view;
                        if (view2 == null) {
                            break;
                        }
                        view2.showLoading();
                        break;
                    }
                    // While the lookup runs, only the refresh indicator is switched on.
                    case IN_PROGRESS : {
                        UserLocationPresenter.LocationView view = userLocationPresenter.view;
                        if (view == null) {
                            break;
                        }
                        view.setRefreshing(true);
                        break;
                    }
                    // Any other status is ignored.
                    default :
                        break;
                }
                return;
            }
            case 1 : {
                final UserLocationPresenter userLocationPresenter = this.presenter;
                // Type 1 ignores its argument and only logs the location click.
                userLocationPresenter.managerAnalytics.trackEventLabel(EventCategory.ONBOARDING, EventAction.CLICK, EventLabel.LOCATION);
                return;
            }
            case 2 : {
                final UserLocationPresenter userLocationPresenter = this.presenter;
                // Type 2 expects a Boolean, true for allow and false for deny; a null value throws
                // when it is unboxed.
                Boolean allowed = (Boolean) o;
                EventLabel label = allowed.booleanValue() ? EventLabel.ALLOW_LOCATION : EventLabel.DENY_LOCATION;
                userLocationPresenter.managerAnalytics.trackEventLabel(EventCategory.ONBOARDING, EventAction.CLICK, label);
                return;
            }
            case 3 : {
                final UserLocationPresenter userLocationPresenter = this.presenter;
                // Type 3 ignores its argument and starts a new lookup.
                userLocationPresenter.userLocationManager.requestLocation();
                return;
            }
            case 4 : {
                final UserLocationPresenter userLocationPresenter = this.presenter;
                // Type 4 is the upload's success callback and receives the profile returned by
                // updateLocation.
                final UserProfile profile = (UserProfile) o;
                UserLocationPresenter.LocationView view = userLocationPresenter.view;
                Logger.info("Successfully updated user location");
                if (view != null) {
                    view.setRefreshing(false);
                }
                // The profile goes to the config store, and its location is also copied into the
                // onboarding answers.
                userLocationPresenter.configManager.saveProfile(profile);
                userLocationPresenter.modelManager.onboardingInfo.setLocation(profile.getLocation());
                if (view != null) {
                    // hideLoading comes last, after the config store and the onboarding answers
                    // both hold the new location.
                    view.hideLoading();
                }
                return;
            }
            default :
        }

        // Reached for type 5 and any other unlisted type; the argument must be a Throwable.
        final UserLocationPresenter userLocationPresenter = this.presenter;
        Throwable error = (Throwable) o;
        // Reaching the lookup query limit shows no message; the view goes back to its content
        // instead.
        if (error instanceof LocationLookupOverQueryLimit) {
            UserLocationPresenter.LocationView view = userLocationPresenter.view;
            if (view != null) {
                view.showContent();
            }
        } else {
            UserLocationPresenter.LocationView view = userLocationPresenter.view;
            if (view != null) {
                String message = error.getMessage();
                // A Throwable without a message shows an empty string rather than null.
                view.showMessage(message == null ? "" : message);
            }
        }
        // Whichever branch ran, the error is logged and the spinner is stopped.
        Logger.logError(error);
        UserLocationPresenter.LocationView view = userLocationPresenter.view;
        if (view != null) {
            view.setRefreshing(false);
        }
    }

    public LocationConsumer(UserLocationPresenter presenter, int callbackType) {
        this.callbackType = callbackType;
        this.presenter = presenter;
    }
}
