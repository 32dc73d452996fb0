package api;

import api2.AuthApi;
import holder.ValueHolder;

/**
 * Pairs the auth API holder with the error mapper used for its failures.
 */
public class SourceWithErrorMapper {
    public final ValueHolder<AuthApi> source;
    public final ErrorMapperImpl errorMapper;

    public SourceWithErrorMapper(ValueHolder<AuthApi> source, ErrorMapperImpl errorMapper) {
        this.source = source;
        this.errorMapper = errorMapper;
    }
}
