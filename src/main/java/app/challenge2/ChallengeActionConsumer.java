/*
 * Callbacks that a ChallengeCompetitionPresenter runs for challenge actions, with one class
 * serving several actions. Each instance is chosen by switchIndex and holds a presenter, a view
 * and a challenge id. Values 0 and 1 reload the competition. Value 2 stores the current time under
 * the challenge's key in the encrypted onboarding preferences and hides the bottom bar. Value 3
 * records a share event and opens sharing. Any other value, including the 4 set by the first
 * constructor, deletes that stored key and then reloads.
 */
package app.challenge2;
import io.reactivex.functions.Consumer;

import timber.log.Timber;

import android.content.SharedPreferences;

import app.storage.ConfigurationPreferences;
import app.storage.OnboardingPreferences;

import com.lorriro.analytics.ManagerAnalytics;
import com.lorriro.analytics.enums.EventAction;
import com.lorriro.analytics.enums.EventCategory;

import org.threeten.bp.ZonedDateTime;

public final class ChallengeActionConsumer implements Consumer {
    // Selects which of the grouped callbacks this instance runs.
    public final int switchIndex;
    /**
     * The id is used as the preference key suffix, the analytics label, the share target and the
     * refresh target.
     */
    public final String challengeId;
    public final ChallengeCompetitionPresenter owner;
    public final ChallengeCompetitionPresenter.CompetitionView view;

    /**
     * Fixes switchIndex at 4, which no case matches, so accept always takes the default branch
     * that logs the leave.
     */
    public ChallengeActionConsumer(String str, ChallengeCompetitionPresenter challengeCompetitionPresenter, ChallengeCompetitionPresenter.CompetitionView competitionView) {
        this.switchIndex = 4;
        this.challengeId = str;
        this.owner = challengeCompetitionPresenter;
        this.view = competitionView;
    }

    /**
     * Differs from the next constructor only in the order of its parameters, and any value outside
     * 0 to 3 runs the default branch.
     */
    public ChallengeActionConsumer(ChallengeCompetitionPresenter challengeCompetitionPresenter, String str, ChallengeCompetitionPresenter.CompetitionView competitionView, int switchIndex) {
        this.switchIndex = switchIndex;
        this.owner = challengeCompetitionPresenter;
        this.challengeId = str;
        this.view = competitionView;
    }

    public ChallengeActionConsumer(ChallengeCompetitionPresenter challengeCompetitionPresenter, ChallengeCompetitionPresenter.CompetitionView competitionView, String str, int switchIndex) {
        this.switchIndex = switchIndex;
        this.owner = challengeCompetitionPresenter;
        this.view = competitionView;
        this.challengeId = str;
    }

    @Override
    public final void accept(Object obj) {
        // No branch reads obj, so only switchIndex and the captured fields decide what happens.
        switch (this.switchIndex) {
            case 0:
                this.owner.refreshCompetition(this.view, this.challengeId);
                return;
            case 1:
                this.owner.refreshCompetition(this.view, this.challengeId);
                return;
            case 2: {
                // Remember when the challenge was joined
                ConfigurationPreferences store = this.owner.getConfigurationPreferences();
                OnboardingPreferences preferences = store.getOnboardingPreferences();
                SharedPreferences.Editor editor = preferences.getEncryptedPrefs().edit();
                // toString gives an ISO-8601 text with the offset and zone id, stored under the
                // per-challenge key.
                editor.putString(preferences.dismissedChallengeKey(this.challengeId), ZonedDateTime.now().toString());
                // apply commits to memory at once and writes to disk in the background, so it does
                // not block this callback.
                editor.apply();
                this.view.hideBottomBar(true);
                return;
            }
            case 3:
                // The event is tracked before sharing starts, with null as the fourth argument.
                this.owner.getManagerAnalytics().trackEvent(EventCategory.CHALLENGE, EventAction.SHARE, this.challengeId, null);
                this.view.shareChallenge(this.owner.getConfiguration().baseUrl(), this.challengeId, this.owner.getTitle());
                return;
            default: {
                Timber.i("Successfully left challenge: %s", this.challengeId);
                ConfigurationPreferences store = this.owner.getConfigurationPreferences();
                OnboardingPreferences preferences = store.getOnboardingPreferences();
                SharedPreferences.Editor editor = preferences.getEncryptedPrefs().edit();
                // Clears the timestamp that case 2 writes for the same challenge id.
                editor.remove(preferences.dismissedChallengeKey(this.challengeId));
                editor.apply();
                // The refresh runs only after the edit is applied, so it sees the key already
                // removed from memory.
                this.owner.refreshCompetition(this.view, this.challengeId);
                return;
            }
        }
    }
}
