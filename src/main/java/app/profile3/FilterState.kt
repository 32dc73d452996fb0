package app.profile3

// The second set is taken by the constructor but not kept.
class FilterState(
    val name: String,
    selectedChannels: Set<String>,
    val selectedPriorities: Set<String>
)
