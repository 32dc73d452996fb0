package api;

/**
 * This works like the service error functions but skips the argument checks they run first. The
 * index picks the result shape.
 */
public final class FallbackErrorFunction implements mk.f_2 {
    public final int index;
    public final TimelineRepository owner;

    public FallbackErrorFunction(TimelineRepository owner, int n) {
        this.index = n;
        this.owner = owner;
    }

    @Override
    public final Object a(Object t) {
        // Index 1 or 2 returns rk.a_2. Index 0 and any other index wrap the mapped error in
        // ok.a_2.h_2 inside uk.f_2.
        switch (this.index) {
            case 0: {
                TimelineRepository repository = this.owner;
                Throwable throwable = (Throwable)t;
                Throwable mappedError = ((ErrorMapperImpl)repository.errorMapper).mapError(throwable);
                ok.a_2.h_2 listOfFailure = new ok.a_2.h_2<>(mappedError);
                return new uk.f_2<>(listOfFailure);
            }
            case 1: {
                TimelineRepository repository = this.owner;
                Throwable throwable = (Throwable)t;
                Throwable mappedError = ((ErrorMapperImpl)repository.errorMapper).mapError(throwable);
                return new rk.a_2(mappedError);
            }
            case 2: {
                TimelineRepository repository = this.owner;
                Throwable throwable = (Throwable)t;
                Throwable mappedError = ((ErrorMapperImpl)repository.errorMapper).mapError(throwable);
                return new rk.a_2(mappedError);
            }
        }
        TimelineRepository repository = this.owner;
        Throwable throwable = (Throwable)t;
        Throwable mappedError = ((ErrorMapperImpl)repository.errorMapper).mapError(throwable);
        ok.a_2.h_2 listOfFailure = new ok.a_2.h_2<>(mappedError);
        return new uk.f_2<>(listOfFailure);
    }
}
