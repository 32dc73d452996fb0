/*
 * Holds a challenge card's payload as filled by Gson, and checks it against the card category
 * before use. validate first requires a challenge with both id and name. Round summary and round
 * end categories also need a round score and at least one of the current or previous round. The
 * round metric category needs a non-empty metric. The private predicates read the deserialized
 * fields, so they only mean something after Gson has populated the object.
 */
package com.lorriro.rest.model.timeline.challenge;

import android.text.TextUtils;

import com.lorriro.rest.model.InvalidModelException;
import com.lorriro.rest.model.challenges.Competition;
import com.lorriro.rest.model.timeline.Category;
import com.lorriro.rest.model.timeline.Content;
import com.lorriro.rest.model.user.User;

import com.google.gson.annotations.SerializedName;

public class ChallengeData implements Content {
    @SerializedName("roundscore")
    private RoundScore roundScore;

    private String units;
    private double value;
    private String metric;
    private Competition challenge;
    private User user;
    @SerializedName("competitor_position")
    private long competitorPosition = -1;

    private boolean isChallengeRoundInfoCard(String cardCategory) {
        // This calls equalsIgnoreCase on the category itself, so category must not be null or a
        // NullPointerException follows; matching ignores case.
        return cardCategory.equalsIgnoreCase(Category.CHALLENGE_ROUND_SUMMARY.getValue()) ||
               cardCategory.equalsIgnoreCase(Category.CHALLENGE_ROUND_END.getValue());
    }

    private boolean isChallengeRoundMetricCard(String cardCategory) {
        return cardCategory.equalsIgnoreCase(Category.CHALLENGE_ROUND_METRIC.getValue());
    }

    private boolean isInvalidMetric() {
        return TextUtils.isEmpty(metric);
    }

    private boolean isInvalidRoundInformation() {
        // Fails only when both rounds are null; either round alone is enough. It dereferences
        // challenge, so it is only safe after validate's null check.
        return challenge.getCurrentRound() == null && challenge.getPrevRound() == null;
    }

    private boolean isInvalidScore() {
        return roundScore == null;
    }

    public Competition getChallenge() {
        return challenge;
    }

    public long getCompetitorPosition() {
        return competitorPosition;
    }

    public RoundScore getRoundScore() {
        return roundScore;
    }

    public String getUnits() {
        return units;
    }

    public User getUser() {
        return user;
    }

    public double getValue() {
        return value;
    }

    @Override
    public void validate(String category) throws InvalidModelException {
        if (challenge == null) {
            throw new InvalidModelException("challenge is null");
        }

        if (challenge.getId() == null || challenge.getName() == null) {
            throw new InvalidModelException("challenge id or name is null");
        }

        // The challenge checks above must come first, since isInvalidRoundInformation reads
        // challenge without a null check.
        if (this.isChallengeRoundInfoCard(category)) {
            if (isInvalidScore()) {
                throw new InvalidModelException("invalid round score");
            }
            if (isInvalidRoundInformation()) {
                throw new InvalidModelException("invalid round information");
            }
        }

        // For example, a category equal to the CHALLENGE_ROUND_METRIC value with metric null or ""
        // fails here; other categories never look at metric.
        if (isChallengeRoundMetricCard(category) && isInvalidMetric()) {
            throw new InvalidModelException("invalid metric information");
        }
    }
}
