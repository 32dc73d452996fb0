package com.lorriro.rest.model.timeline.challenge;

import com.lorriro.rest.model.challenges.LeaderBoardEntry;

import json.JsonFieldName;

/**
 * A per-round standing for round cards. ahead_of and behind_of hold the neighbouring leaderboard
 * entries.
 */
public class RoundScore {
    @JsonFieldName("activities_count")
    private long activitiesCount;

    @JsonFieldName("ahead_of")
    private LeaderBoardEntry aheadOf;

    @JsonFieldName("behind_of")
    private LeaderBoardEntry behindOf;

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
