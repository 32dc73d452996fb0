/*
 * Reacts to preference edits for one of two owners, fixed by which constructor built it. With a
 * JourneyDetailsPreferenceCategory, each change is logged and its text is pushed into the
 * category's titleSubject. With a ProfileDetailsFragment, the preference key picks the fragment
 * field that is overwritten with the new value. For the gender key, the value is also turned into
 * a Gender, shown as the summary, and saved through the journey category's presenter. Every path
 * returns true, so the preference always keeps the new value.
 */
package app.profile2;

import androidx.preference.Preference;

import app.profile2.MedicationPresenter.MedicationView;
import com.lorriro.feature.settings.profile.details.JourneyDetailsPreferenceCategory;
import com.lorriro.rest.model.me.Gender;

import org.threeten.bp.LocalDate;

/**
 * kind 0 forwards every change as a title; any other kind copies the new value into the
 * ProfileDetailsFragment field named by the preference key.
 */
public final class PreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    /**
     * Owner of the change, cast to the type that matches kind; the constructors keep the two
     * fields consistent.
     */
    public final Object target;
    /**
     * Set to 0 by the category constructor and 1 by the fragment constructor; any value other than
     * 0 is handled as the fragment case.
     */
    public final int kind;


    @Override
    public final boolean onPreferenceChange(Preference preference, Object o) {
        switch (kind) {
            case 0: {
                JourneyDetailsPreferenceCategory this$0 = (JourneyDetailsPreferenceCategory) target;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(this$0, "this$0");

                timber.log.Timber.d("Preference: %s, New value: %s", preference, o);
                // toString is called on the new value, so it must be non-null here.
                this$0.titleSubject.onNext(o.toString());
                return true;
            }
            default: {
                ProfileDetailsFragment this$0 = (ProfileDetailsFragment) target;
                int viewType = ProfileDetailsFragment.REQUEST_NONE;

                String key = preference.getKey();
                // A preference without a key updates nothing, yet the change is still accepted.
                if (key != null) {
                switch (key) {
                    case "pref_email": {
                        // A new value that is not a String, including null, clears the field to
                        // null instead of leaving the old value; the other string keys behave the
                        // same.
                        this$0.email = (o instanceof String) ? (String)o : null;
                        break;
                    }
                    case "pref_last_name": {
                        this$0.lastName = (o instanceof String) ? (String)o : null;
                        break;
                    }
                    case "pref_first_name": {
                        this$0.firstName = (o instanceof String) ? (String)o : null;
                        break;
                    }
                    case "pref_birthday": {
                        // Only a LocalDate is kept, so a birthday arriving as text would set the
                        // field to null.
                        this$0.birthday = (o instanceof LocalDate) ? (LocalDate)o : null;
                        break;
                    }
                    case "pref_display_name": {
                        this$0.displayName = (o instanceof String) ? (String)o : null;
                        break;
                    }
                    case "pref_gender": {
                        Gender result;
                        String gen = (o instanceof String) ? (String)o : null;

                        this$0.getPresenter();
                        // Null becomes "" so the comparisons below can run, and "" falls through
                        // to UNSPECIFIED; for example "female" gives FEMALE and "other" gives
                        // UNSPECIFIED.
                        String value = gen == null ? "" : gen;
                        if (value.equalsIgnoreCase("Male")) {
                            result = Gender.MALE;
                        } else if (value.equalsIgnoreCase("Female")) {
                            result = Gender.FEMALE;
                        } else {
                            result = Gender.UNSPECIFIED;
                        }

                        this$0.gender = result;
                        // The summary shows the raw text, not the mapped enum.
                        preference.setSummary(gen);
                        JourneyDetailsPreferenceCategory category = this$0.getJourneyCategory();
                        // Without a journey category the gender is only kept in the fragment, and
                        // control reaches the final return true through the break.
                        if (category != null) {
                            MedicationPresenter presenter = category.getPresenter();
                            MedicationView view = presenter.view;
                            // The gender is saved only when the presenter has a view attached and
                            // a focus id set; otherwise the fragment field is still updated and
                            // nothing is saved.
                            if (view != null) {
                                String focusId = presenter.focusId;
                                if (focusId != null) {
                                    presenter.saveGender(view, result, focusId);
                                }
                            }
                            return true;
                        }
                        break;
                    }
                    default:
                        break;
                }
                }
                return true;
            }
        }
    }

    public PreferenceChangeListener(JourneyDetailsPreferenceCategory category) {
        this.kind = 0;
        this.target = category;
    }

    public PreferenceChangeListener(ProfileDetailsFragment fragment) {
        this.kind = 1;
        this.target = fragment;
    }
}
