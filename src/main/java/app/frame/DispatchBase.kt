/*
 * Abstract base that ties custom dispatchers to the coroutine main-dispatcher type.
 */
package app.frame

import kotlinx.coroutines.MainCoroutineDispatcher as MainDispatcher

abstract class DispatchBase : MainDispatcher()
