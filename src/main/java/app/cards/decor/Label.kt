/*
 * Badge text plus drawable resource icon shown on a card.
 */
package app.cards.decor

import androidx.annotation.DrawableRes

data class Label(val title: String, @DrawableRes val icon: Int)
