package app.challenge3

import app.mvp.BasePresenter
import com.lorriro.analytics.ManagerAnalytics

/**
 * Declares no members. variant is a constructor parameter only and is not stored.
 */
class ChallengeUseCase(
    private val challengeRepository: ChallengeRepository,
    private val analytics: ManagerAnalytics,
    // Selects the variant; both variants keep the same dependencies.
    variant: Int
) : BasePresenter<Any>()
