package api;

/**
 * Error handlers for TrackerService. The index chosen at construction decides the result shape of
 * the mapped error.
 */
public final class ErrorWrappingFunction implements mk.f_2 {
    public final int index;
    public final TrackerService owner;

    public ErrorWrappingFunction(TrackerService owner, int n) {
        this.index = n;
        this.owner = owner;
    }

    @Override
    public final Object a(Object t) {
        // Indexes 0, 1 and 4 return rk.a_2, and so does any index outside 0 to 4. Only 2 and 3
        // wrap the mapped error in ok.a_2.h_2 inside uk.f_2, so reusing an index for a different
        // call changes the returned type.
        switch (this.index) {
            case 0: {
                TrackerService service = this.owner;
                Throwable throwable = (Throwable)t;
                ha.c_2.g(service, "this$0");
                ha.c_2.g(throwable, "throwable");
                // This cast requires errorMapper to be an ErrorMapperImpl; another implementation
                // throws ClassCastException.
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                return new rk.a_2(mappedError);
            }
            case 1: {
                TrackerService service = this.owner;
                Throwable throwable = (Throwable)t;
                ha.c_2.g(service, "this$0");
                ha.c_2.g(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                return new rk.a_2(mappedError);
            }
            case 2: {
                TrackerService service = this.owner;
                Throwable throwable = (Throwable)t;
                ha.c_2.g(service, "this$0");
                ha.c_2.g(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                ok.a_2.h_2 listOfFailure = new ok.a_2.h_2<>(mappedError);
                return new uk.f_2<>(listOfFailure);
            }
            case 3: {
                TrackerService service = this.owner;
                Throwable throwable = (Throwable)t;
                ha.c_2.g(service, "this$0");
                ha.c_2.g(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                ok.a_2.h_2 listOfFailure = new ok.a_2.h_2<>(mappedError);
                return new uk.f_2<>(listOfFailure);
            }
            case 4: {
                TrackerService service = this.owner;
                Throwable throwable = (Throwable)t;
                ha.c_2.g(service, "this$0");
                ha.c_2.g(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                return new rk.a_2(mappedError);
            }
        }
        TrackerService service = this.owner;
        Throwable throwable = (Throwable)t;
        ha.c_2.g(service, "this$0");
        ha.c_2.g(throwable, "throwable");
        Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
        return new rk.a_2(mappedError);
    }
}
