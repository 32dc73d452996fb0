package cyverex;

/**
 * Kind 0 handles subscribe success and any other kind unsubscribe success. The message goes to
 * tm.a_2.a whether or not a delegate is set.
 */
public final class ActivityRecognitionSuccessHandler implements o7.e_2 {
    public final int kind;
    public final o7.e_2 delegate;


    public ActivityRecognitionSuccessHandler(o7.e_2 delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final void k(Object obj) {
        switch (kind) {
            case 0: {
                o7.e_2 delegate = this.delegate;
                Void result = (Void) obj;
                tm.a_2.a("Successfully subscribed to activity recognition events");
                // The delegate is optional. When it is null, the Void result is not forwarded.
                if (delegate != null) {
                    delegate.k(result);
                }
                break;
            }
            default: {
                o7.e_2 delegate = this.delegate;
                Void result = (Void) obj;
                tm.a_2.a("Successfully unsubscribed from activity recognition events");
                if (delegate != null) {
                    delegate.k(result);
                }
                break;
            }
        }
    }
}
