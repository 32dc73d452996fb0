/*
 * Three screen states: loading, loaded comment models, or a failure carrying its throwable.
 */
package app.post

sealed class ViewState {
    object LoadingState : ViewState()
    data class ResultsState(val comments: List<PostModel>) : ViewState()
    data class ErrorState(val throwable: Throwable) : ViewState()
}
