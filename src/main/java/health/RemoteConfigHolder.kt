/*
 * Wraps a RemoteConfigReader so SHealthSyncScheduler can read the Samsung Health tracker flags.
 */
package health

import app.remoteconfig.RemoteConfigReader

class RemoteConfigHolder(val remoteConfig: RemoteConfigReader)
