package api;

public final class SingleErrorMapper implements mk.f_2 {
    @Override
    public final Object a(Object obj) {
        // Kinds 0 and 5, and any value outside 0–6, go through apply. Kinds 1–4 and 6 go through
        // applyDeferred. The error mapping is the same either way; only the wrapper differs.
        switch(kind){
            case 0:
                {
                    return apply((Throwable) obj);
                }
            case 1:
                {
                    return applyDeferred((Throwable) obj);
                }
            case 2:
                {
                    return applyDeferred((Throwable) obj);
                }
            case 3:
                {
                    return applyDeferred((Throwable) obj);
                }
            case 4:
                {
                    return applyDeferred((Throwable) obj);
                }
            case 5:
                {
                    return apply((Throwable) obj);
                }
            case 6:
                {
                    return applyDeferred((Throwable) obj);
                }
            default:
                {
                    return apply((Throwable) obj);
                }



        }
    }


    public final ChallengeService owner;
    public final int kind;

    public SingleErrorMapper(ChallengeService challengeservice, int i){
        kind = i;
        // The switch has only a default branch, so owner is set for every kind.
        switch (kind){
            default:
                owner=challengeservice;
                break;
        }
    }


    public final rk.a_2 apply(Throwable throwable) {
        Throwable error = ((ErrorMapperImpl) owner.errorMapper).mapError(throwable);
        return new rk.a_2(error);
    }

    public final uk.f_2 applyDeferred(Throwable throwable) {
        // Requires owner.errorMapper to be an ErrorMapperImpl; any other type throws
        // ClassCastException.
        Throwable error = ((ErrorMapperImpl) owner.errorMapper).mapError(throwable);
        ok.a_2.h_2 holder = new ok.a_2.h_2<>(error);
        return new uk.f_2<>(holder);
    }
}
