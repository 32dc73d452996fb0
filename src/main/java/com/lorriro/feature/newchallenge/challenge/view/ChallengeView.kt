/*
 * A ConstraintLayout that inflates the challenge card layout into itself, checks that its eight
 * required child views exist, and then fills them from a Challenge. The binding is created once in
 * init and is used by both public methods. bindChallenge sets the activity label and icon, the
 * title, the optional metric subtitle, the badge image and the completed-result row, and it passes
 * the rank text to showPlace. showPlace decides whether the rank is shown.
 */
package com.lorriro.feature.newchallenge.challenge.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import challenge.list.Label
import app.challenge3.ChallengeViewUtils
import com.allianz.wellness.R
import com.lorriro.rest.model.challenges.ChallengeType
import com.lorriro.rest.model.enterprise.challenge.Challenge
import com.lorriro.utils.extensions.loadImageSized
import com.allianz.wellness.databinding.ViewChallengeBinding as ChallengeViewBinding
import app.metrics.ChallengeMetricFormatter
import app.ui.UiUtils
import app.util.setVisibleOrGone
import app.util.setVisibleOrInvisible
import app.util.show

class ChallengeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    val binding: ChallengeViewBinding

    init {
        // Passing this as the root attaches the inflated children to this view, so the lookups
        // below search this view's own hierarchy.
        LayoutInflater.from(context).inflate(R.layout.view_challenge, this)
        // Every child view is required; the first one missing is reported by its resource name
        binding = run {
            // missingId is set to each ID just before that view is looked up, so when a lookup
            // returns null it still holds that view's ID. For example, if only cardViewTitle is
            // absent, the exception names cardViewTitle.
            var missingId = R.id.bottomLine
            val bottomLine = ViewBindings.findChildViewById<View>(this, R.id.bottomLine)
            if (bottomLine != null) {
                missingId = R.id.cardViewImage
                val cardViewImage = ViewBindings.findChildViewById<ImageView>(this, R.id.cardViewImage)
                if (cardViewImage != null) {
                    missingId = R.id.cardViewLabel
                    val cardViewLabel = ViewBindings.findChildViewById<TextView>(this, R.id.cardViewLabel)
                    if (cardViewLabel != null) {
                        missingId = R.id.cardViewSubTitle
                        val cardViewSubTitle = ViewBindings.findChildViewById<TextView>(this, R.id.cardViewSubTitle)
                        if (cardViewSubTitle != null) {
                            missingId = R.id.cardViewTitle
                            val cardViewTitle = ViewBindings.findChildViewById<TextView>(this, R.id.cardViewTitle)
                            if (cardViewTitle != null) {
                                missingId = R.id.challengeListPosition
                                val challengeListPosition = ViewBindings.findChildViewById<TextView>(this, R.id.challengeListPosition)
                                if (challengeListPosition != null) {
                                    missingId = R.id.challengeResult
                                    val challengeResult = ViewBindings.findChildViewById<TextView>(this, R.id.challengeResult)
                                    if (challengeResult != null) {
                                        missingId = R.id.joinLabel
                                        val joinLabel = ViewBindings.findChildViewById<TextView>(this, R.id.joinLabel)
                                        if (joinLabel != null) {
                                            // This is reached only when all eight lookups succeed;
                                            // any null falls through to the throw below.
                                            return@run ChallengeViewBinding.bind(this)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
        }
    }

    fun bindChallenge(challenge: Challenge, metricValue: String?) {
        val activityName = ChallengeViewUtils.activityName(binding.root.context, challenge.activity)
        // Team challenges append the team label string to the activity name, giving "Running | "
        // followed by that string when the activity name is "Running". Both branches use the same
        // icon.
        val label: Label = if (challenge.type == ChallengeType.INDIVIDUAL) {
            Label(activityName, UiUtils.challengeActivityIcon(challenge))
        } else {
            Label("$activityName | ${binding.root.resources.getString(R.string.challenge_list_label_team)}", UiUtils.challengeActivityIcon(challenge))
        }

        binding.cardViewTitle.text = challenge.content.title
        binding.cardViewSubTitle.text = metricValue
        // A null metric collapses the subtitle (GONE), so it takes no space in the card.
        binding.cardViewSubTitle.setVisibleOrGone(metricValue != null)

        binding.cardViewImage.loadImageSized(challenge.content.badgeSrc, R.drawable.ic_image_placeholder_cards)

        binding.cardViewLabel.text = label.title
        binding.cardViewLabel.setCompoundDrawablesWithIntrinsicBounds(label.icon, 0, 0, 0)

        // Only joined challenges build the ordinal place text. showPlace still hides it until the
        // challenge has started. Non-joined challenges pass an empty string, which always hides
        // it.
        if (challenge.isJoined()) {
            val textView = binding.root.resources.getString(R.string.challenge_place, challenge.participant!!.rankOrdinal)
            showPlace(textView, challenge.hasStarted())
        } else {
            showPlace("", false)
        }

        // The result row is shown only for completed individual challenges. Completed team
        // challenges show neither the bottom line nor the result.
        val isCompleted = challenge.isCompleted() && challenge.type == ChallengeType.INDIVIDUAL

        // The bottom line keeps its space when hidden (INVISIBLE), while the result text collapses
        // (GONE).
        binding.bottomLine.setVisibleOrInvisible(isCompleted)
        binding.challengeResult.setVisibleOrGone(isCompleted)
        if(isCompleted){
            binding.challengeResult.text = ChallengeMetricFormatter.format(challenge.metric, challenge.challengeValue.avg).toText(resources)
        } else{
            // The text is emptied explicitly so that a result from an earlier bind of this view
            // does not remain.
            binding.challengeResult.text = ""
        }

    }

    /**
     * Hides the rank with INVISIBLE, so it keeps its layout space, when the text is empty or the
     * challenge has not started. Otherwise it shows the rank with that text.
     */
    fun showPlace(textString: String, challengeStarted: Boolean){
        if(textString.isEmpty() || !challengeStarted){
            binding.challengeListPosition.visibility = View.INVISIBLE
        } else{
            binding.challengeListPosition.show()
            binding.challengeListPosition.text = textString
        }
    }
}
