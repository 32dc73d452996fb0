package app.challenge3

import app.mvp.BasePresenter
import com.lorriro.analytics.ManagerAnalytics

/**
 * The list screen's repository and analytics. variant is a constructor parameter only and is not stored.
 */
class ChallengeUseCase(
    val challengeRepository: ChallengeRepository,
    val managerAnalytics: ManagerAnalytics,
    // Selects the variant; both variants keep the same dependencies.
    variant: Int
) : BasePresenter<Any>()
