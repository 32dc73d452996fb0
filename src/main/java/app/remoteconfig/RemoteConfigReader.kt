package app.remoteconfig

import app.config.ConfigManager
import com.lorriro.LorriroApp
import app.util.UrlUtils

/**
 * Every property is a getter, so each read uses whatever model the store holds at that moment.
 */
class RemoteConfigReader(val serverConfig: ConfigManager) {
    val baseUrl get() = UrlUtils.join(LorriroApp.environment.baseUrl(), "/")
    val supportUrl get() = UrlUtils.join(baseUrl, serverConfig.store.model?.helpAndSupport?.termsOfServiceUrl)
    val helpUrl get() = UrlUtils.join(baseUrl, serverConfig.store.model?.helpAndSupport?.faqUrl)
    /**
     * Unlike the other URLs, this one is an empty string when the config has no value, instead of
     * being joined onto the base URL.
     */
    val contactUrl get() = serverConfig.store.model?.helpAndSupport?.resetPasswordUrl?.let { UrlUtils.join(baseUrl, it) } ?: ""
    val weeklyTargetUrl get() = UrlUtils.join(baseUrl, serverConfig.store.model?.weeklyTarget?.faqUrl)

    val teamChallengesUrl get() = UrlUtils.join(baseUrl, serverConfig.store.model?.challenges?.teamChallenges?.faqUrl)
    val isOnboardingEnabled get() = serverConfig.store.model?.onboarding?.userDetailsEmailEnabled ?: false
    val isContentEnabled get() = serverConfig.store.model?.content?.sourceCommunityHub ?: false
    val isFriendsEnabled get() = serverConfig.store.model?.friends?.enabled ?: false
    val isLabsEnabled get() = serverConfig.store.model?.labs?.enabled ?: false

    /**
     * True if either the auth or the sso section is enabled; a missing section counts as false.
     */
    val isSsoEnabled get() = serverConfig.store.model?.auth?.enabled ?: false || serverConfig.store.model?.sso?.enabled ?: false
    /**
     * Disabled only when allowChangePassword is explicitly false; a missing value means not
     * disabled.
     */
    val isProfileDisabled get() = serverConfig.store.model?.userProfile?.allowChangePassword?.not() ?: false
    val isRewardsEnabled get() = serverConfig.store.model?.rewards?.enabled ?: false
}
