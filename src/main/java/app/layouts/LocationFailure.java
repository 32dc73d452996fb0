package app.layouts;

/**
 * A location look-up that failed in the location-settings check: the exception that check gave
 * (a ResolvableApiException when the user can turn the needed settings on).
 */
public final class LocationFailure {
    public final Exception exception;

    public LocationFailure(Exception exception) {
        this.exception = exception;
    }
}
