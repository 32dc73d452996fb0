/*
 * Shows a card with the user's reward points on the home screen. onCreateView checks three child
 * views and binds the card. onViewCreated builds a RewardPresenter, sets the card's visibility
 * from the login state, and, for a logged-in user only, sets the label and subscribes both the
 * points stream and the button clicks through ViewUpdateConsumer. showEmpty opens the reward list
 * for a result, and onActivityResult writes the returned points into the same text view that
 * showReward uses. A logged-out user gets a hidden card and no subscriptions.
 */
package com.lorriro.feature.home.rewards

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import com.allianz.wellness.databinding.FragmentRewardsHomeBinding as FragmentRewardHomeBinding
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.ui.me.rewards.list.RewardListActivity
import app.di.AppComponentImpl
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import timber.log.Timber
import app.reward.RewardPresenter
import app.reward.ViewUpdateConsumer
import app.rx.extensions.ViewClicks

class RewardsHomeFragment : Fragment(), RewardPresenter.RewardView {
    /**
     * Built in onViewCreated, so each new view gets a fresh presenter; onDestroyView requires it
     * to be initialized.
     */
    private lateinit var presenter: RewardPresenter
    private var binding: FragmentRewardHomeBinding? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val component = LorriroApp.instance.component as AppComponentImpl

        presenter = RewardPresenter(
            component.rewardPreferencesProvider.get(),
            component.rewardPointsRepositoryProvider.get(),
            AndroidSchedulers.mainThread(),
            component.remoteConfigReader()
        )
        presenter.apply {
            attach(this@RewardsHomeFragment)
            // Runs before the login check, so a logged-out user ends with the card GONE.
            setBenefitInfo(component.sessionManager().isLoggedIn)

            if (component.sessionManager().isLoggedIn) {
                // A null name makes setRewardText fall back to the reward_points string.
                setRewardText(rewardPreferences.getName())

                // Both subscriptions use ViewUpdateConsumer with this fragment; they differ only
                // in the integer, 0 for points and 1 for clicks.
                addSubscription(
                    rewardRepository.observePoints()
                        .observeOn(scheduler)
                        .subscribe(
                            ViewUpdateConsumer(this@RewardsHomeFragment, 0),
                            Consumer<Throwable> { Timber.e(it) }
                        )
                )

                addSubscription(
                    rewardsButtonClicks()
                        .subscribe(
                            ViewUpdateConsumer(this@RewardsHomeFragment, 1),
                            Consumer<Throwable> { Timber.e(it) }
                        )
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_rewards_home, container, false)
        // Throws ClassCastException unless the layout root is a CardView.
        val card = view as CardView
        // Id of the view reported when a lookup fails
        var missingId = R.id.rewardPoints
        val rewardPoints = ViewBindings.findChildViewById<TextView>(view, R.id.rewardPoints)
        // missingId moves forward before each lookup, so the exception names the first view not
        // found; for example, with rewardPoints and rewardText present but no button, it names
        // viewRewardsButton.
        if (rewardPoints != null) {
            missingId = R.id.rewardText
            val rewardText = ViewBindings.findChildViewById<TextView>(view, R.id.rewardText)
            if (rewardText != null) {
                missingId = R.id.viewRewardsButton
                val viewRewardsButton = ViewBindings.findChildViewById<Button>(view, R.id.viewRewardsButton)
                if (viewRewardsButton != null) {
                    // setBenefitInfo hides the whole card, the binding's root.
                    binding = FragmentRewardHomeBinding.bind(card)
                    return card
                }
            }
        }
        // Reached only when one of the three lookups returned null.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun showReward(points: Int) {
        // Plain toString with no grouping, so 1500 shows as "1500".
        binding!!.rewardPoints.text = points.toString()
    }

    override fun showEmpty() {
        // The request code lets onActivityResult pick out this screen's result.
        startActivityForResult(
            Intent(requireContext(), RewardListActivity::class.java),
            RC_REWARD_LIST
        )
    }

    fun setRewardText(text: String?) {
        binding!!.rewardText.text = text ?: getString(R.string.reward_points)
    }

    fun setBenefitInfo(visible: Boolean) {
        // GONE also frees the card's space in the parent layout.
        binding!!.root.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onDestroyView() {
        presenter.detach()
        binding = null
        super.onDestroyView()
    }

    fun rewardsButtonClicks(): Observable<Any> {
        // Needs the binding, so it is only valid after onCreateView; onViewCreated calls it at
        // that point.
        return ViewClicks.create(binding!!.viewRewardsButton)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled results, other request codes and null data leave the text unchanged.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode != RC_REWARD_LIST) return

        data ?: return

        // A result without this extra shows "0", because 0 is the default.
        val points = data.getIntExtra("intent_extra_reward_points", 0)
        binding!!.rewardPoints.text = points.toString()
    }

    companion object {
        /**
         * Matched in onActivityResult against the code passed to startActivityForResult.
         */
        private const val RC_REWARD_LIST = 2326
    }
}
