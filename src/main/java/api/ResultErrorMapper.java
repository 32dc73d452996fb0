package api;

/**
 * Kind 0 maps the error through apply; every other kind, including negatives, goes through
 * applyDeferred. Both map identically and differ only in the returned wrapper.
 */
public final class ResultErrorMapper implements mk.f_2 {
    public final int kind;
    public final WidgetService owner;

    @Override
    public final Object a(Object obj) {
        switch (kind) {
            case 0:
                {
                    return apply((Throwable) obj);
                }
            case 1:
                {
                    return applyDeferred((Throwable) obj);
                }
            default:
                {
                    return applyDeferred((Throwable) obj);
                }
        }
    }

    public ResultErrorMapper(WidgetService widgetservice, int i) {
        kind = i;
        owner = widgetservice;
    }

    public final rk.a_2 apply(Throwable throwable) {
        // owner.errorMapper must be an ErrorMapperImpl, or this cast throws ClassCastException.
        Throwable error = ((ErrorMapperImpl) owner.errorMapper).mapError(throwable);
        return new rk.a_2(error);
    }

    public final uk.f_2 applyDeferred(Throwable throwable) {
        Throwable error = ((ErrorMapperImpl) owner.errorMapper).mapError(throwable);
        ok.a_2.h_2 holder = new ok.a_2.h_2<>(error);
        return new uk.f_2<>(holder);
    }
}
