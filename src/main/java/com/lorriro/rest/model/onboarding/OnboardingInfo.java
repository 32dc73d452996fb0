/*
 * Parcelable container for a user's onboarding inputs: chosen focus, question answers, location,
 * height, weight, personal details, journey info and condition-specific info. Answers sit in an
 * insertion-ordered map, so getFirstAnswer returns the earliest stored answer. A new instance
 * starts with empty height and weight objects, and clear nulls out most fields. Parceling goes
 * through writeToParcel and the private constructor used by CREATOR.
 */
package com.lorriro.rest.model.onboarding;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorriro.rest.model.me.DiabetesInfo;
import com.lorriro.rest.model.me.Gender;
import com.lorriro.rest.model.me.SmokingInfo;
import com.lorriro.rest.model.me.StressInfo;
import com.lorriro.rest.model.me.UserHeight;
import com.lorriro.rest.model.me.UserWeight;
import com.lorriro.rest.model.me.units.UserCalteTro;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.threeten.bp.LocalDate;

public class OnboardingInfo implements Parcelable {

    private Focus focus;
    /**
     * LinkedHashMap keeps insertion order. Putting an existing key again replaces its value but
     * keeps its original position.
     */
    private Map<String, String> answers = new LinkedHashMap<>();

    private String location;

    private UserHeight userHeight;
    private UserWeight userWeight;

    private LocalDate birthday;
    private Gender gender;
    private String firstName;
    private String lastName;
    private String email;

    private JourneyInfo journeyInfo;

    private DiabetesInfo diabetesInfo;
    private SmokingInfo smokingInfo;
    private StressInfo stressInfo;
    private UserCalteTro userCalteTro;

    /**
     * Height and weight are non-null only at construction, since clear or the setters can null
     * them later.
     */
    public OnboardingInfo() {
        userHeight = new UserHeight();
        userWeight = new UserWeight();
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them. userCalteTro is not in
     * the parcel, so it is null after unparceling.
     */
    private OnboardingInfo(Parcel in) {
        focus = in.readParcelable(Focus.class.getClassLoader());

        // The field initializer has already created answers before this body runs. Each pair is
        // read as key then value, matching the write order.
        Map<String, String> p = answers;
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            p.put(in.readString(), in.readString());
        }

        location = in.readString();
        userHeight = in.readParcelable(UserHeight.class.getClassLoader());
        userWeight = in.readParcelable(UserWeight.class.getClassLoader());
        // Gender is written with writeSerializable, so a null gender round-trips as null.
        gender = (Gender) in.readSerializable();
        firstName = in.readString();
        lastName = in.readString();
        journeyInfo = in.readParcelable(JourneyInfo.class.getClassLoader());
        String birthdayStr = in.readString();
        // A null string means no birthday was written.
        birthday = birthdayStr==null ? null:LocalDate.parse(birthdayStr);
        diabetesInfo = in.readParcelable(DiabetesInfo.class.getClassLoader());
        smokingInfo = in.readParcelable(SmokingInfo.class.getClassLoader());
        stressInfo = in.readParcelable(StressInfo.class.getClassLoader());
        email = in.readString();
    }

    /**
     * Sets height and weight to null rather than empty objects, and leaves focus and
     * userCalteTro as they are.
     */
    public void clear() {
        // Replaces the map instead of emptying it, so maps already returned by getAnswers keep
        // their old entries. The new map keeps insertion order, as getFirstAnswer expects.
        answers = new LinkedHashMap<>();
        location = null;
        userHeight = null;
        userWeight = null;
        birthday = null;
        gender = null;
        firstName = null;
        lastName = null;
        journeyInfo = null;
        diabetesInfo = null;
        smokingInfo = null;
        stressInfo = null;
        email=null;
    }

    /**
     * Empties the same map in place, so maps earlier returned by getAnswers also become empty,
     * unlike clear.
     */
    public void clearAnswers() {
        answers.clear();
    }

    /**
     * Returns the live map, so changes made through it alter this object.
     */
    public Map<String, String> getAnswers() {
        return answers;
    }

    public LocalDate getBirthday() {
        return birthday;
    }

    public DiabetesInfo getDiabetesInfo() {
        return diabetesInfo;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstAnswer() {
        Collection<String> values = answers.values();
        // Each iterator call starts from the first value. No answers gives "", and a stored null
        // value is returned as null. For example, setAnswer("a","x") then setAnswer("b","y")
        // returns "x".
        return values.iterator().hasNext() ? values.iterator().next() : "";
    }

    public String getFirstName() {
        return firstName;
    }

    public Focus getFocus() {
        return focus;
    }

    public Gender getGender() {
        return gender;
    }

    public JourneyInfo getJourneyInfo() {
        return journeyInfo;
    }

    public String getLastName() {
        return lastName;
    }

    public String getLocation() {
        return location;
    }

    public SmokingInfo getSmokingInfo() {
        return smokingInfo;
    }

    public StressInfo getStressInfo() {
        return stressInfo;
    }

    public UserCalteTro getUserCalteTro() {
        return userCalteTro;
    }

    public UserHeight getUserHeight() {
        return userHeight;
    }

    public UserWeight getUserWeight() {
        return userWeight;
    }

    /**
     * An empty string counts as no answer, just like a missing key.
     */
    public boolean hasAnswerFor(String questionId) {
        String answer = answers.get(questionId);
        return answer != null && !answer.isEmpty();
    }

    /**
     * Re-answering a question keeps its original position in the order.
     */
    public void setAnswer(String questionId, String answer) {
        answers.put(questionId, answer);
    }

    public void setBirthday(LocalDate birthday) {
        this.birthday = birthday;
    }

    public void setDiabetesInfo(DiabetesInfo diabetesInfo) {
        this.diabetesInfo = diabetesInfo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFocus(Focus focus) {
        this.focus = focus;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setJourneyInfo(JourneyInfo journeyInfo) {
        this.journeyInfo = journeyInfo;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setSmokingInfo(SmokingInfo smokingInfo) {
        this.smokingInfo = smokingInfo;
    }

    public void setStressInfo(StressInfo stressInfo) { this.stressInfo = stressInfo; }

    public void setUserCalteTro(UserCalteTro units) { this.userCalteTro = units; }

    public void setUserHeight(UserHeight userHeight) {
        this.userHeight = userHeight;
    }

    public void setUserWeight(UserWeight userWeight) {
        this.userWeight = userWeight;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable accepts null, and readParcelable then returns null, so unset nested
        // objects round-trip.
        dest.writeParcelable(focus, flags);

        // The count comes first so the reader knows how many key/value pairs to read.
        Set<Map.Entry<String, String>> set = answers.entrySet();
        dest.writeInt(set.size());
        for (Map.Entry<String,String> e : set) {
            dest.writeString(e.getKey());
            dest.writeString(e.getValue());
        }

        dest.writeString(location);
        dest.writeParcelable(userHeight, flags);
        dest.writeParcelable(userWeight, flags);
        dest.writeSerializable(gender);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeParcelable(journeyInfo, flags);
        // Written as an ISO string and read back with LocalDate.parse; null stays null.
        dest.writeString(birthday==null ? null : birthday.toString());
        dest.writeParcelable(diabetesInfo, flags);
        dest.writeParcelable(smokingInfo, flags);
        dest.writeParcelable(stressInfo, flags);
        dest.writeString(email);
    }

    public static final Parcelable.Creator<OnboardingInfo> CREATOR = new Parcelable.Creator<OnboardingInfo>() {
        @Override
        public OnboardingInfo createFromParcel(Parcel in) {
            return new OnboardingInfo(in);
        }

        @Override
        public OnboardingInfo[] newArray(int size) {
            return new OnboardingInfo[size];
        }
    };
}
