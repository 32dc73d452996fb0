package app.focus;

import com.lorriro.rest.ResponseException;

/**
 * The pattern picks the role: 0 opens the journey list on success, and any other value treats its
 * argument as a Throwable.
 */
public final class ViewActionConsumer implements mk.e_2 {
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
         this.$view.openJourneyList();
         break;
      default:
         Throwable error = (Throwable) value;
         tm.a_2.d(error);
         this.$view.showError(new ResponseException(error));
         break;
      }
   }
}
