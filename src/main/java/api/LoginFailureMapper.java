package api;

/**
 * type picks the wrapper. 0 and 1 build the same rk.a_2, while 2 and any other value build the
 * same uk.f_2. TAndCsClickListener passes 1.
 */
public final class LoginFailureMapper implements mk.f_2 {
    public final int type;
    public final SourceWithErrorMapper client;

    public LoginFailureMapper(SourceWithErrorMapper sourceWithErrorMapper, int i) {
        this.type = i;
        this.client = sourceWithErrorMapper;
    }

    // Maps the failure through the client's error mapper and turns it into an error source.
    @Override
    public final Object a(Object obj) {
        switch (this.type) {
            case 0:
                return new rk.a_2(this.client.errorMapper.map((Throwable) obj));
            case 1:
                return new rk.a_2(this.client.errorMapper.map((Throwable) obj));
            case 2:
                return new uk.f_2<>(new ok.a_2.h_2<>(this.client.errorMapper.map((Throwable) obj)));
            default:
                return new uk.f_2<>(new ok.a_2.h_2<>(this.client.errorMapper.map((Throwable) obj)));
        }
    }
}
