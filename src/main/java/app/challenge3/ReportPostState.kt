package app.challenge3

/**
 * The report screen's states: the typed reason is empty or filled (the report button follows), the
 * report is on its way, was taken, or failed.
 */
sealed class ReportPostState {
    object EmptyContent : ReportPostState()
    object FilledContent : ReportPostState()
    object Loading : ReportPostState()
    object Success : ReportPostState()
    object Error : ReportPostState()
}
