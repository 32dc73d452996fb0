package app.frame

import app.concurrent.MainDispatcher

/**
 * Shared base for main-thread dispatchers built in this package.
 */
abstract class DispatchBase : MainDispatcher()
