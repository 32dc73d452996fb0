/*
 * Builds the sign-in API descriptor named "SignIn.API" once, at class load, from a
 * SignInClientBuilder and a new client key. It exposes the descriptor and the builder as static
 * fields.
 */
package app.signin;

import com.google.android.gms.common.api.Scope;

import signinclient.SignInClient;

public final class SignInApi {
    public static final com.google.android.gms.common.api.a_2.a_3<SignInClient, SignInOptions> clientBuilder;
    public static final com.google.android.gms.common.api.a_2<SignInOptions> api;

    static {
        com.google.android.gms.common.api.a_2.g_2 clientKey = new com.google.android.gms.common.api.a_2.g_2<>();
        clientBuilder = new SignInClientBuilder();
        new Scope("profile");
        new Scope("email");
        api = new com.google.android.gms.common.api.a_2<>("SignIn.API", clientBuilder, clientKey);
    }
}
