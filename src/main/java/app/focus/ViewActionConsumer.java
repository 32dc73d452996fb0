package app.focus;

import com.lorriro.rest.ResponseException;

/**
 * The pattern picks the role: 0 opens the profile details on a click, and any other value treats its
 * argument as a Throwable.
 */
public final class ViewActionConsumer implements io.reactivex.functions.Consumer {
   public final int $pattern;
   public final ProfilePresenter.ProfileView $view;

   public ViewActionConsumer(ProfilePresenter.ProfileView view, int pattern) {
      this.$pattern = pattern;
      this.$view = view;
   }

   @Override
   public final void accept(Object value) {
      // Only pattern 0 ignores the value passed in.
      switch(this.$pattern) {
      case 0:
         this.$view.openProfileDetails();
         break;
      default:
         Throwable error = (Throwable) value;
         timber.log.Timber.e(error);
         this.$view.showError(new ResponseException(error));
         break;
      }
   }
}
