/*
 * Groups the config and session that the version check reads; ObsoleteClient signals an
 * unsupported client.
 */
package com.lorriro.managers.global

import app.manager.ConfigManager
import app.model.SessionManager

class ClientVersionManager(
  val serverConfig: ConfigManager,
  val loginManager: SessionManager
) {

  class ObsoleteClient(actual: Int) : Throwable()

}
