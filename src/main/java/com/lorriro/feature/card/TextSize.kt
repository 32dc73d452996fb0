package com.lorriro.feature.card

/** The text scale of a card: TITLE for headline cards, BODY for the smaller ones. */
enum class TextSize {
    TITLE,
    BODY
}
