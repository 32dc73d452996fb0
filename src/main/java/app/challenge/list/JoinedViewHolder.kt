/*
 * Marks joined-competition cards so onBindViewHolder can bind the rank view.
 */
package app.challenge.list

import app.cards.decor.CardViewHolder

class JoinedViewHolder(cardViewHolder: CardViewHolder) : CardViewHolder(cardViewHolder.itemView)
