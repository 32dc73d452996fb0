/*
 * Marks unjoined-competition cards so onBindViewHolder can toggle the join label.
 */
package app.challenge.list

import app.cards.decor.CardViewHolder

class UnjoinedViewHolder(cardViewHolder: CardViewHolder) : CardViewHolder(cardViewHolder.itemView)
