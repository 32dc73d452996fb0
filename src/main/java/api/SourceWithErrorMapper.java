/*
 * Pairs a lazily created AuthApi with the error mapper; the API is only built on the first
 * source.get().
 */
package api;

import api2.AuthApi;
import dagger.Lazy;

public class SourceWithErrorMapper {
    public final Lazy<AuthApi> source;
    public final ErrorMapperImpl errorMapper;

    public SourceWithErrorMapper(Lazy<AuthApi> source, ErrorMapperImpl errorMapper) {
        this.source = source;
        this.errorMapper = errorMapper;
    }
}
