/*
 * Acts as one of two RxJava callbacks for a ProfilePresenter, chosen by the pattern number:
 * pattern 0 takes a retrieved focus list, and any other value takes a Throwable. On success the
 * list is stored in the presenter before the view check, so it is kept even while no view is
 * attached. An attached view then gets the label of the focus that matches the stored profile's
 * journey focus. On failure the error is logged and an attached view shows its unknown-error
 * state.
 */
package app.focus;

import com.lorriro.rest.model.me.UserProfile;
import com.lorriro.rest.model.onboarding.Focus;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class FocusListConsumer implements io.reactivex.functions.Consumer {
   public final ProfilePresenter $owner;
   public final int $pattern;

   public FocusListConsumer(ProfilePresenter owner, int pattern) {
      this.$pattern = pattern;
      this.$owner = owner;
   }

   @Override
   public final void accept(Object value) {
      switch(this.$pattern) {
      case 0: {
         ProfilePresenter owner = this.$owner;
         List list = (List) value;
         timber.log.Timber.d("Successfully retrieved focus list");
         owner.focusList = list;
         ProfilePresenter.ProfileView view = owner.view;
         if (view != null) {
            UserProfile profile = owner.userManager.getStoredProfile();
            // Label of the focus matching the user's journey focus, empty if none matches
            String label = "";
            if (profile != null && !owner.focusList.isEmpty()) {
               Iterator<? extends Focus> iterator = owner.focusList.iterator();
               while (iterator.hasNext()) {
                  Focus focus = iterator.next();
                  // Objects.equals lets a null focus id match a null journey focus, and the break
                  // makes the first match in list order win.
                  if (Objects.equals(focus.getId(), profile.getJourneyFocus())) {
                     label = focus.getLabel();
                     break;
                  }
               }
            }
            view.showJourney(label);
         }
         break;
      }
      default: {
         ProfilePresenter owner = this.$owner;
         Throwable error = (Throwable) value;
         timber.log.Timber.e(error, "Failed to retrieve journey data");
         ProfilePresenter.ProfileView view = owner.view;
         if (view != null) {
            view.showUnknownError();
         }
         break;
      }
      }
   }
}
