/*
 * Onboarding step that collects a birthday through a date picker instead of typing. bindViews
 * copies any stored profile birthday into the shared onboarding info and the field, makes the
 * field non-editable, and opens a BirthdayPickerDialog on click; the picked date comes back
 * through DateSetListener. validate needs the displayed text to be filled, and it also needs the
 * birthday held in the onboarding info to lie before the environment's age limit date. createView
 * must run before the other view methods because they all read binding, and onDestroyView clears
 * it again.
 */
package onboarding;

import app.profile2.DateSetListener;
import android.app.DatePickerDialog;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.changetarget.ui.PathJoiner;
import androidx.viewbinding.ViewBindings;
import app.medication.EmptyIterators;
import app.metrics.DateUtil;
import app.metrics.TextInputUtils;
import ui.BirthdayPickerDialog;

import com.allianz.wellness.R;
import com.google.android.material.textfield.TextInputLayout;
import com.lorriro.LorriroApp;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;
import com.lorriro.analytics.enums.EventLabel;
import com.lorriro.rest.model.me.UserProfile;

import java.util.Iterator;

import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.FormatStyle;

public class BirthdayFragment extends OnboardingStepFragment {
   public static final String TAG = BirthdayFragment.class.getSimpleName();
   /**
    * Set in createView. tertiary is the EditText and secondary is the TextInputLayout that shows
    * its errors. It is null before createView and after onDestroyView.
    */
   public StepViews binding;
   /**
    * The open picker, kept so onDetach can dismiss it.
    */
   public BirthdayPickerDialog datePicker;

   /**
    * Writes the date in the locale's medium style. A null date empties the field and leaves any
    * shown error in place; a non-null date also clears the error.
    */
   public final void formatBirthday(LocalDate date) {
      StepViews currentBinding;
      Object text;
      if (date == null) {
         text = "";
      } else {
         text = DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM).format(date);
         currentBinding = this.binding;
         TextInputUtils.showError((EditText)currentBinding.tertiary, (String)null, (TextInputLayout)currentBinding.secondary);
      }

      EditText editText = (EditText)this.binding.tertiary;
      StringBuilder builder = new StringBuilder();
      builder.append((String)text);
      builder.append("");
      TextInputUtils.setTextSafe(editText, builder.toString());
   }

   @Override
   public View createView(LayoutInflater inflater, ViewGroup container) {
      // Inflated without attaching to the container; the fragment framework adds the returned root
      // itself.
      View view = inflater.inflate(R.layout.fragment_onboarding_birthday, container, false);
      // Both children are required. If either ID is absent from the layout, a NullPointerException
      // naming that resource is thrown instead of returning a partial binding.
      TextInputLayout inputLayout = (TextInputLayout)ViewBindings.findChildViewById(view, R.id.birthday_input);
      if (inputLayout != null) {
         EditText editText = (EditText)ViewBindings.findChildViewById(view, R.id.birthday_text);
         if (editText != null) {
            this.binding = new StepViews((LinearLayout)view, inputLayout, editText);
            return this.binding.getLinearLayout();
         } else {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.birthday_text)));
         }
      } else {
         throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.birthday_input)));
      }
   }

   @Override
   public boolean validate() {
      String text = ((EditText)this.binding.tertiary).getText().toString();
      // An empty field, or one still showing the select_birthday placeholder, counts as unanswered
      // and gets the required error.
      if (!TextUtils.isEmpty(text) && !text.equals(this.getResources().getString(R.string.select_birthday))) {
         // The check reads the birthday from the onboarding info, not from the text. A birthday on
         // the limit date itself is not before it, so it fails and the error message shows the
         // limit date.
         if (!this.getOnboardingInfo().getBirthday().isBefore(LorriroApp.environment.getAgeLimitDate())) {
            FormatStyle style = FormatStyle.MEDIUM;
            DateTimeFormatter.ofLocalizedDate(style).format(LorriroApp.environment.getAgeLimitDate());
            TextInputUtils.showError((EditText)this.binding.tertiary, this.getString(R.string.invalid_age, new Object[]{DateTimeFormatter.ofLocalizedDate(style).format(LorriroApp.environment.getAgeLimitDate())}), (TextInputLayout)this.binding.secondary);
            return false;
         } else {
            // The click event is tracked only when validation passes.
            this.trackEvent(EventCategory.ONBOARDING, EventAction.CLICK, EventLabel.BIRTHDAY);
            return true;
         }
      } else {
         TextInputUtils.showError((EditText)this.binding.tertiary, this.getString(R.string.required), (TextInputLayout)this.binding.secondary);
         return false;
      }
   }

   @Override
   public void bindViews() {
      // A stored profile birthday overwrites whatever the onboarding info already held and is
      // shown at once.
      UserProfile profile = this.profileRepository.getStoredProfile();
      if (profile != null && profile.getBirthday() != null) {
         LocalDate birthday = profile.getBirthday();
         this.getOnboardingInfo().setBirthday(birthday);
         this.formatBirthday(birthday);
      }

      ((EditText)this.binding.tertiary).setKeyListener((KeyListener)null);
      // With no key listener, the field cannot be typed into. Input only arrives through the
      // picker opened by the click listener below.
      TextInputUtils.setFocusClickListener((EditText)this.binding.tertiary);
      // The page name is the two labels joined with no separator.
      StringBuilder pageName = new StringBuilder();
      pageName.append(EventLabel.ONBOARDING.toString());
      pageName.append(EventLabel.BIRTHDAY.toString());
      this.trackPageView(pageName.toString());
      ((EditText)this.binding.tertiary).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            LocalDate date;
            // The picker opens on the birthday already chosen, or on the dialog's default date if
            // none is set.
            if (BirthdayFragment.this.getOnboardingInfo().getBirthday() != null) {
               date = BirthdayFragment.this.getOnboardingInfo().getBirthday();
            } else {
               date = BirthdayPickerDialog.DEFAULT_DATE;
            }

            // Each click builds a new dialog and replaces the kept reference.
            BirthdayFragment.this.datePicker = new BirthdayPickerDialog(BirthdayFragment.this.requireContext(), new DateSetListener(BirthdayFragment.this), DateUtil.toCalendar(date));
            BirthdayFragment.this.datePicker.show();
         }
      });
   }

   @Override
   public String getScreenName() {
      String screenName = "OnboardingBirthday";

      String part;
      for(Iterator iterator = EmptyIterators.empty(); iterator.hasNext(); screenName = PathJoiner.join(screenName, "/", part)) {
         part = (String)iterator.next();
      }

      return screenName;
   }

   @Override
   public String getStepTag() {
      return TAG;
   }

   @Override
   public String getTitle() {
      return this.getResources().getString(R.string.onboarding_birthday_title);
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Dropped so the fragment holds no views after they are destroyed. Any later call that reads
      // binding would throw until createView runs again.
      this.binding = null;
   }

   @Override
   public void onDetach() {
      super.onDetach();
      // The dialog is dismissed on detach so it does not outlive its host; a null reference means
      // no picker was opened.
      DatePickerDialog dialog = this.datePicker;
      if (dialog != null) {
         dialog.dismiss();
         this.datePicker = null;
      }

   }

   @Override
   public void prefillAnswer() {
      LocalDate birthday = this.getOnboardingInfo().getBirthday();
      // A birthday equal to today's date is not written into the field.
      if (birthday != null && !DateUtil.isToday(birthday)) {
         this.formatBirthday(birthday);
      }

   }
}
