package app.config

import com.lorriro.remoteconfig.lorriro.ConfigModel

/**
 * The server config last fetched, when it was fetched (ms since the epoch) and for which
 * organisation ("" for everyone).
 */
class CachedConfig {
    @JvmField var model: ConfigModel? = null
    @JvmField var timestamp: Long = 0
    @JvmField var tag: String? = null
}
