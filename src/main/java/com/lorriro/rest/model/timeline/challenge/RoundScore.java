/*
 * Gson-bound score of one competitor in a challenge round: activity count, position, value with
 * units, and the leaderboard entries read from the ahead_of and behind_of keys. It is read-only
 * through getters and is validated as present by ChallengeData for round summary and round end
 * cards.
 */
package com.lorriro.rest.model.timeline.challenge;

import com.lorriro.rest.model.challenges.LeaderBoardEntry;

import com.google.gson.annotations.SerializedName;

public class RoundScore {
    @SerializedName("activities_count")
    private long activitiesCount;

    @SerializedName("ahead_of")
    private LeaderBoardEntry aheadOf;

    @SerializedName("behind_of")
    private LeaderBoardEntry behindOf;

    /**
     * Gson leaves numeric fields at 0 when their keys are absent.
     */
    private long position;
    private String units;
    private double value;
    private String tracker;

    public long getActivitiesCount() {
        return activitiesCount;
    }

    public LeaderBoardEntry getAheadOf() {
        return aheadOf;
    }

    public LeaderBoardEntry getBehindOf() {
        return behindOf;
    }

    public long getPosition() {
        return position;
    }

    public String getUnits() {
        return units;
    }

    public double getValue() {
        return value;
    }
}
