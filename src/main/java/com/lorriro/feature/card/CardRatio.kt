package com.lorriro.feature.card

/**
 * The shape of a card's image frame, as a ConstraintLayout dimension ratio (width:height): WIDE
 * cards lead lists with a banner-like image, TALL ones sit in grids.
 */
enum class CardRatio(val aspectRatio: String) {
    WIDE("16:9"),
    TALL("4:3")
}
