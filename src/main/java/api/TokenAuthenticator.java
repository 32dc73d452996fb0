/*
 * Recovers from rejected HTTP requests by refreshing the access token and retrying with the new
 * header. OkHttp calls authenticate on a challenge, which counts the chain of earlier responses
 * and logs the user out after too many. Otherwise it calls refreshToken, which starts at most one
 * refresh at a time. refreshToken then blocks on this object's monitor until AuthRefreshConsumer
 * or the doFinally action notifies it, or a second passes. The retried request carries whatever
 * header userAuth then supplies.
 */
package api;

import static java.net.HttpURLConnection.HTTP_UNAUTHORIZED;

import android.content.Context;
import android.content.Intent;

import app.config.AppConfig;
import com.lorriro.rest.model.auth.AccessToken;
import com.lorriro.rest.model.auth.RefreshTokenRequest;
import com.lorriro.rest.model.auth.UserAuth;
import com.lorriro.ui.init.LogoutActivity;

import dagger.Lazy;
import logging.Logger;
import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class TokenAuthenticator implements Authenticator {
   public final UserAuth userAuth;
   public final AppConfig config;
   public final Lazy<MultiRegionService> apiProvider;
   public final ConnectionCheck sessionListener;
   public final Context context;


   public TokenAuthenticator(Context context, Lazy<MultiRegionService> apiProvider, UserAuth userAuth, AppConfig config, ConnectionCheck sessionListener) {
      this.context=context;
      this.apiProvider = apiProvider;
      this.userAuth = userAuth;
      this.config = config;
      this.sessionListener = sessionListener;
   }

   public final synchronized void refreshToken(String Authheader) throws InterruptedException {
      Logger.debug("Refreshing ChallengeStatus= " + this.userAuth.isRefreshing());
      // The refreshing flag is set before subscribing, so threads entering while a refresh is in
      // flight skip this block and only wait.
      if(!this.userAuth.isRefreshing() && !userAuth.tokenJustUpdated()) {
         this.userAuth.setRefreshing(true);
         AccessToken accessToken = this.userAuth.getAccessToken();
         RefreshTokenRequest request = new RefreshTokenRequest(new RefreshTokenRequest.User(accessToken.getRefreshToken()), new RefreshTokenRequest.Client(this.config.getClientId(),this.config.getClientSecret() ));
         MultiRegionService refer = this.apiProvider.get();

         // The refresh call goes to the gateway project of the currently selected endpoint.
         String projId = refer.networkConfig.getSelectedEndpoint().getGatewayProjectId();

         // Both outcomes reach AuthRefreshConsumer with this object as authenticator and waiter:
         // kind 0 stores the new token, while kind 1 clears the flag and notifies. doFinally wakes
         // waiters once more afterwards.
         refer.apiMultiRegion.refreshToken(projId, request)
                 .onErrorResumeNext(new ApiErrorFunction(refer, 1))
                 .doFinally(() -> { synchronized (this) { notifyAll(); } })
                               .subscribe(new AuthRefreshConsumer(this,this, 0),
                                             new AuthRefreshConsumer(this,this, 1));
      }

      // wait releases the monitor held by this synchronized method, letting callbacks and other
      // callers in; it returns on notify or timeout without rechecking the flag.
      Logger.debug("Waiting with= " + redact(Authheader));
      // Wait up to a second for the refresh callbacks to notify
      this.wait(1000L);
      Logger.debug("Restarting again with= " + redact(Authheader));
   }

   @Override
   public Request authenticate(Route route, Response response) {
      String AuthHeader=response.request().header("Authorization");
      Logger.info("Auth Header= " + redact(AuthHeader));
      Logger.info("Auth Url= " + response.request().url());

      // check for excessive use of unauthorized requests
      if (response.code() == HTTP_UNAUTHORIZED) {
         int counter = 1;
         Response prior = response;

         // Example: a response with two earlier responses gives counter 3 and is retried, and a
         // third earlier one gives 4 and triggers logout. Every prior response counts, whatever
         // its code.
         while ((prior = prior.priorResponse()) != null) {
            counter++;
         }

         if (counter > 3) {
            Logger.info("Auth chucking out user");
            Intent Logouttemp = LogoutActivity.newIntent(context,true);
            context.startActivity(Logouttemp);

            // Returning null tells OkHttp to give up and deliver the response to the caller.
            return null;
         }
      }

      if (response.code() == HTTP_UNAUTHORIZED) {
         try {
            // Blocks the OkHttp calling thread for up to about one second. On interrupt it logs,
            // keeps the interrupt status and does not retry the request.
            refreshToken(AuthHeader);
         } catch (InterruptedException ie) {
            Logger.error(ie, "Error - " + ie.getLocalizedMessage());
            Thread.currentThread().interrupt();
            return null;
         }
      }

      // Responses other than 401 skip the logout check and the refresh but are still retried with
      // the current header.
      Logger.info("HeaderAccessToken used= " + redact(userAuth.useHeaderAccessToken()));

      // Add new header to rejected request and retry it
      return response.request().newBuilder()
              .header("Authorization", userAuth.useHeaderAccessToken())
              .build();
   }

   // Header values carry access tokens, so only their presence is logged
   private static String redact(String value) {
      return value == null ? "null" : "<redacted>";
   }
}
