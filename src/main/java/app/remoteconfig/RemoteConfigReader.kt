/*
 * Derives support URLs and feature flags from ConfigManager each time a property is read, so
 * config changes show up without any caching. URLs are the frontend URL plus "/" plus a configured
 * path.
 */
package app.remoteconfig

import app.manager.ConfigManager
import kotlin.jvm.internal.Intrinsics as UrlUtils

class RemoteConfigReader(val serverConfig: ConfigManager) {
    val baseUrl get() = UrlUtils.stringPlus(serverConfig.networkConfig.getFrontendUrl(), "/")
    /**
     * stringPlus turns a null path into the text "null", so a missing entry yields baseUrl
     * followed by "null".
     */
    val supportUrl get() = UrlUtils.stringPlus(baseUrl, serverConfig.localConfig.model?.helpAndSupport?.termsOfServiceUrl)
    val helpUrl get() = UrlUtils.stringPlus(baseUrl, serverConfig.localConfig.model?.helpAndSupport?.faqUrl)
    /**
     * Unlike the other URLs, a missing path gives an empty string here.
     */
    val contactUrl get() = serverConfig.localConfig.model?.helpAndSupport?.resetPasswordUrl?.let { UrlUtils.stringPlus(baseUrl, it) } ?: ""
    val weeklyTargetUrl get() = UrlUtils.stringPlus(baseUrl, serverConfig.localConfig.model?.weeklyTarget?.faqUrl)

    val teamChallengesUrl get() = UrlUtils.stringPlus(baseUrl, serverConfig.localConfig.model?.challenges?.teamChallenges?.faqUrl)
    val isOnboardingEnabled get() = serverConfig.localConfig.model?.onboarding?.userDetailsEmailEnabled ?: false
    val isContentEnabled get() = serverConfig.localConfig.model?.content?.fromCommunityHub ?: false
    val isFriendsEnabled get() = serverConfig.localConfig.model?.friends?.enabled ?: false
    val isLabsEnabled get() = serverConfig.localConfig.model?.labs?.enabled ?: false

    /**
     * Elvis binds tighter than ||, so this is true if either ssoAuth or sso is enabled.
     */
    val isSsoEnabled get() = serverConfig.localConfig.model?.ssoAuth?.enabled ?: false || serverConfig.localConfig.model?.sso?.enabled ?: false
    /**
     * True only when allowChangePassword is explicitly false; a missing value gives false.
     */
    val isProfileDisabled get() = serverConfig.localConfig.model?.userProfile?.allowChangePassword?.not() ?: false
    val isRewardsEnabled get() = serverConfig.localConfig.model?.rewards?.enabled ?: false
}
