/*
 * Extends JourneyInfo with a due date, a last-period start date and a selected flag.
 * confirmEstimatedDate derives the due date from the start date. The parcel holds the parent
 * fields, then the flag as a byte, then both dates as ISO strings or null.
 */
package com.lorriro.rest.model.onboarding;

import android.os.Parcel;
import android.os.Parcelable;

import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.ChronoUnit;

public class JourneyPregnancyInfo extends JourneyInfo {

    /**
     * For example, a start date plus 280 days lands exactly 40 weeks later.
     */
    public static final long ESTIMATION_DAYS = 280;

    private LocalDate dueDate;
    private LocalDate lastPeriodStartedDate;
    private boolean dueDateChanged;

    public void confirmEstimatedDate() {
        // Does nothing without a start date, leaving any existing dueDate in place.
        if(lastPeriodStartedDate == null) return;
        setDueDate(lastPeriodStartedDate.plus(ESTIMATION_DAYS, ChronoUnit.DAYS));
    }

    public LocalDate getDueDate() {
        return dueDate;
    }

    public boolean getDueDateSelected() {
        return dueDateChanged;
    }

    public LocalDate getLastPeriodStartedDate() {
        return lastPeriodStartedDate;
    }

    public void setDueDate(LocalDate dueDate) {
        this.dueDate = dueDate;
    }

    /**
     * Only this setter changes dueDateChanged; setDueDate and confirmEstimatedDate leave it as is.
     */
    public void setDueDateSelected(boolean changed) {
        this.dueDateChanged = changed;
    }

    /**
     * With confirm false, only the start date is stored and dueDate keeps its previous value.
     */
    public void setLastPeriodStartedDate(LocalDate lastPeriodStartedDate, boolean confirm) {
        this.lastPeriodStartedDate = lastPeriodStartedDate;
        if(confirm) {
            confirmEstimatedDate();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Writes the boolean as byte 1 or 0, which the constructor reads back as
        // not-equal-to-zero.
        dest.writeByte((byte) (dueDateChanged ? 1 : 0));
        // LocalDate.toString gives the ISO form that LocalDate.parse reads back; null is written
        // as null and restored as null.
        dest.writeString(dueDate == null ? null : dueDate.toString());
        dest.writeString(lastPeriodStartedDate == null ? null : lastPeriodStartedDate.toString());
    }

    public static final Creator<JourneyPregnancyInfo> CREATOR = new Creator<JourneyPregnancyInfo>() {
        @Override
        public JourneyPregnancyInfo createFromParcel(Parcel in) {
            return new JourneyPregnancyInfo(in);
        }

        @Override
        public JourneyPregnancyInfo[] newArray(int size) {
            return new JourneyPregnancyInfo[size];
        }
    };

    public JourneyPregnancyInfo() {
    }

    /**
     * super reads focusId and label first, then the remaining fields in the order writeToParcel
     * wrote them.
     */
    public JourneyPregnancyInfo(Parcel in) {
        super(in);
        dueDateChanged = in.readByte() != 0;
        String dueDateStr = in.readString();
        dueDate = dueDateStr == null ? null : LocalDate.parse(dueDateStr);
        String lastPeriodStr = in.readString();
        lastPeriodStartedDate = lastPeriodStr == null ? null : LocalDate.parse(lastPeriodStr);
    }
}
