/*
 * Routes the results of RxJava auth calls back into AuthPresenter. The int type, fixed at
 * construction, picks which branch accept runs, so one class serves as several callbacks. Success
 * branches log, store what the response carries (region or profile) and pass the token to
 * handleAccessToken. Error branches log and wrap the Throwable in a ResponseException for
 * handleError. accept casts its argument without checking, so each instance must be subscribed
 * only where its type's value arrives; for example, type 2 must only receive a List of
 * MultiRegionResponse.
 */
package app.auth;

import android.content.SharedPreferences;

import logging.Logger;

import com.lorriro.analytics.TraceType;
import com.lorriro.rest.ResponseException;
import com.lorriro.rest.model.auth.AccessToken;
import com.lorriro.rest.model.me.UserProfile;
import com.lorriro.rest.model.multiregion.MultiRegionResponse;
import com.lorriro.rest.model.multiregion.Region;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class AuthResultHandler implements Consumer {
   /**
    * Branch selector for accept. Each value from 0 to 8 expects a different argument type, and any
    * other value falls to the error branch.
    */
   public final int type;
   public final AuthPresenter presenter;

   public AuthResultHandler(AuthPresenter presenter, int type) {
      this.type = type;
      this.presenter = presenter;
   }

   // Handles the result of a login, register or profile request, selected by type
   @Override
   public final void accept(Object value) {
      switch(this.type) {
      case 0: {
         AccessToken token = (AccessToken)value;
         Logger.debug("Apple login successful");
         this.presenter.handleAccessToken(token);
         return;
      }
      case 1: {
         Throwable error = (Throwable)value;
         Logger.error(error, "Login error");
         this.presenter.handleError(new ResponseException(error));
         return;
      }
      case 2: {
         List responses = (List)value;
         // Only the first element of the list is read, so an empty list throws
         // IndexOutOfBoundsException. The region is saved before the token from that same element
         // is passed on.
         Region region = ((MultiRegionResponse)responses.get(0)).getRegion();
         this.presenter.managerPreferences.saveRegion(region);
         Logger.debug("Login successful");
         this.presenter.handleAccessToken(((MultiRegionResponse)responses.get(0)).getToken());
         return;
      }
      case 3: {
         Throwable error = (Throwable)value;
         Logger.error(error, "Login error");
         this.presenter.handleError(new ResponseException(error));
         return;
      }
      case 4: {
         MultiRegionResponse response = (MultiRegionResponse)value;
         Logger.debug("Register successful");
         Region region = response.getRegion();
         // Same order as the list case: the region is saved first, then the token is handed to the
         // presenter.
         this.presenter.managerPreferences.saveRegion(region);
         this.presenter.handleAccessToken(response.getToken());
         return;
      }
      case 5: {
         Throwable error = (Throwable)value;
         Logger.error(error, "Register error");
         this.presenter.handleError(new ResponseException(error));
         return;
      }
      case 6: {
         UserProfile profile = (UserProfile)value;
         Logger.debug("Successfully retrieved user details");
         this.presenter.userStore.saveProfile(profile);
         // Writes the same "seenMimeDor" flag that the get-started click sets. apply() saves
         // asynchronously.
         SharedPreferences.Editor editor = this.presenter.managerPreferences.getOnboardingPreferences().getEncryptedPrefs().edit();
         editor.putBoolean("seenMimeDor", true);
         editor.apply();
         // The view is read and null-checked before the trace stops and again after it. A
         // presenter with no view skips the UI calls, but the profile save and trace stop still
         // happen.
         AuthView view = (AuthView)this.presenter.view;
         if (view != null) {
            view.showProgress(false);
         }
         this.presenter.traceManager.stopTrace(TraceType.LOGIN);
         AuthView currentView = (AuthView)this.presenter.view;
         if (currentView != null) {
            currentView.showNextScreen();
         }
         return;
      }
      case 7: {
         Throwable error = (Throwable)value;
         Logger.error(error, "Failed to retrieve user details");
         this.presenter.handleError(new ResponseException(error));
         return;
      }
      case 8: {
         AccessToken token = (AccessToken)value;
         Logger.debug("Facebook login successful");
         this.presenter.handleAccessToken(token);
         return;
      }
      // Types 1, 3, 5, 7 and any unlisted value all end in handleError with the Throwable wrapped;
      // only the log message differs.
      default: {
         Throwable error = (Throwable)value;
         Logger.error(error, "Login error");
         this.presenter.handleError(new ResponseException(error));
         return;
      }
      }
   }
}
