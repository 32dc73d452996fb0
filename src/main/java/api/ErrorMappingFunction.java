package api;

/**
 * One function type serves every CoreService error handler. The index fixed at construction picks
 * the branch, so each call site must pass the index whose result shape it expects.
 */
public final class ErrorMappingFunction implements mk.f_2 {
    public final int index;
    public final CoreService owner;

    /**
     * The index is stored unchecked. Any value without its own case runs the code after the
     * switch.
     */
    public ErrorMappingFunction(CoreService owner, int n) {
        this.index = n;
        this.owner = owner;
    }

    @Override
    public final Object a(Object t) {
        // Indexes 2, 3, 4 and 6 return the mapped error in rk.a_2. Indexes 0, 1, 5 and 7 to 12
        // wrap it in ok.a_2.h_2 and then uk.f_2. Moving a call site between these groups changes
        // the type handed downstream.
        switch (this.index) {
            case 0: {
                CoreService service = this.owner;
                Throwable throwable = (Throwable)t;
                ha.c_2.g(service, "this$0");
                ha.c_2.g(throwable, "throwable");
                // This cast requires errorMapper to be an ErrorMapperImpl. Any other ErrorMapper
                // implementation fails here with ClassCastException.
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                ok.a_2.h_2 listOfFailure = new ok.a_2.h_2<>(mappedError);
                return new uk.f_2<>(listOfFailure);
            }
            case 1: {
                CoreService service = this.owner;
                Throwable throwable = (Throwable)t;
                ha.c_2.g(service, "this$0");
                ha.c_2.g(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                ok.a_2.h_2 listOfFailure = new ok.a_2.h_2<>(mappedError);
                return new uk.f_2<>(listOfFailure);
            }
            case 2: {
                CoreService service = this.owner;
                Throwable throwable = (Throwable)t;
                ha.c_2.g(service, "this$0");
                ha.c_2.g(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                // Cases 2 to 4 return rk.a_2 directly, without the wrapping used by 0 and 1.
                return new rk.a_2(mappedError);
            }
            case 3: {
                CoreService service = this.owner;
                Throwable throwable = (Throwable)t;
                ha.c_2.g(service, "this$0");
                ha.c_2.g(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                return new rk.a_2(mappedError);
            }
            case 4: {
                CoreService service = this.owner;
                Throwable throwable = (Throwable)t;
                ha.c_2.g(service, "this$0");
                ha.c_2.g(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                return new rk.a_2(mappedError);
            }
            case 5: {
                CoreService service = this.owner;
                Throwable throwable = (Throwable)t;
                ha.c_2.g(service, "this$0");
                ha.c_2.g(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                ok.a_2.h_2 listOfFailure = new ok.a_2.h_2<>(mappedError);
                return new uk.f_2<>(listOfFailure);
            }
            case 6: {
                CoreService service = this.owner;
                Throwable throwable = (Throwable)t;
                ha.c_2.g(service, "this$0");
                ha.c_2.g(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                return new rk.a_2(mappedError);
            }
            case 7: {
                CoreService service = this.owner;
                Throwable throwable = (Throwable)t;
                ha.c_2.g(service, "this$0");
                // Only this case passes the label "it" instead of "throwable"; the value passed is
                // the same.
                ha.c_2.g(throwable, "it");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                ok.a_2.h_2 listOfFailure = new ok.a_2.h_2<>(mappedError);
                return new uk.f_2<>(listOfFailure);
            }
            case 8: {
                CoreService service = this.owner;
                Throwable throwable = (Throwable)t;
                ha.c_2.g(service, "this$0");
                ha.c_2.g(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                ok.a_2.h_2 listOfFailure = new ok.a_2.h_2<>(mappedError);
                return new uk.f_2<>(listOfFailure);
            }
            case 9: {
                CoreService service = this.owner;
                Throwable throwable = (Throwable)t;
                ha.c_2.g(service, "this$0");
                ha.c_2.g(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                ok.a_2.h_2 listOfFailure = new ok.a_2.h_2<>(mappedError);
                return new uk.f_2<>(listOfFailure);
            }
            case 10: {
                CoreService service = this.owner;
                Throwable throwable = (Throwable)t;
                ha.c_2.g(service, "this$0");
                ha.c_2.g(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                ok.a_2.h_2 listOfFailure = new ok.a_2.h_2<>(mappedError);
                return new uk.f_2<>(listOfFailure);
            }
            case 11: {
                CoreService service = this.owner;
                Throwable throwable = (Throwable)t;
                ha.c_2.g(service, "this$0");
                ha.c_2.g(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                ok.a_2.h_2 listOfFailure = new ok.a_2.h_2<>(mappedError);
                return new uk.f_2<>(listOfFailure);
            }
            case 12: {
                CoreService service = this.owner;
                Throwable throwable = (Throwable)t;
                ha.c_2.g(service, "this$0");
                ha.c_2.g(throwable, "throwable");
                Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
                ok.a_2.h_2 listOfFailure = new ok.a_2.h_2<>(mappedError);
                return new uk.f_2<>(listOfFailure);
            }
        }
        // Reached for any index outside 0 to 12. It gives the same ok.a_2.h_2 inside uk.f_2 shape
        // as case 0.
        CoreService service = this.owner;
        Throwable throwable = (Throwable)t;
        ha.c_2.g(service, "this$0");
        ha.c_2.g(throwable, "throwable");
        Throwable mappedError = ((ErrorMapperImpl)service.errorMapper).mapError(throwable);
        ok.a_2.h_2 listOfFailure = new ok.a_2.h_2<>(mappedError);
        return new uk.f_2<>(listOfFailure);
    }
}
