package app.changetarget

/**
 * What the change-target screen is told to do next: open the FAQ page, show that a save is under
 * way (CloseNavigation) or over (ContactNavigation), or go back after a saved change.
 */
sealed class FaqsNavigation {
    data class OpenFaqsPage(val url: String) : FaqsNavigation()
    object CloseNavigation : FaqsNavigation()
    object ContactNavigation : FaqsNavigation()
    object BackNavigation : FaqsNavigation()
}
