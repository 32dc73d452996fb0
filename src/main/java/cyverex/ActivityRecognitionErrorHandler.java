package cyverex;

/**
 * Kind 0 handles subscribe failures and any other kind unsubscribe failures. Both pass the
 * exception to tm.a_2.e and then to the delegate.
 */
public final class ActivityRecognitionErrorHandler implements o7.d_2 {
    public final int kind;
    public final o7.d_2 delegate;


    public ActivityRecognitionErrorHandler(o7.d_2 delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final void c(Exception exception) {
        switch (kind) {
            case 0: {
                o7.d_2 delegate = this.delegate;
                tm.a_2.e(exception, "Failed to subscribe to activity recognition events");
                // The delegate is optional. When it is null, the failure is not forwarded.
                if (delegate != null) {
                    delegate.c(exception);
                }
                break;
            }
            default: {
                o7.d_2 delegate = this.delegate;
                tm.a_2.e(exception, "Failed to unsubscribe from activity recognition events");
                if (delegate != null) {
                    delegate.c(exception);
                }
                break;
            }
        }
    }
}
