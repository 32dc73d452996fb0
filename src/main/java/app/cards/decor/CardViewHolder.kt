/*
 * Builds and fills card rows for a RecyclerView. The factory inflates a card view or takes a given
 * one, styles it once and wraps it in a holder. The styling covers the image frame's aspect ratio,
 * the title and subtitle text sizes, the bottom padding, the wave overlay and the title's minimum
 * lines. bind then only swaps content, so a recycled holder keeps the styling it was created with.
 * Label supplies the optional badge text and icon.
 */
package app.cards.decor

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.allianz.wellness.R
import com.lorriro.feature.card.CardRatio
import com.lorriro.feature.card.TextSize
import com.lorriro.rest.model.Image
import com.lorriro.utils.extensions.loadImageSized
import app.util.hide
import app.util.setVisibleOrGone
import app.util.show

/**
 * Views are looked up once, at construction; each is held in a non-null property, so a missing id
 * throws here rather than later in bind.
 */
open class CardViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    val titleView: TextView = view.findViewById(R.id.cardViewTitle)
    val subTitleView: TextView = view.findViewById(R.id.cardViewSubTitle)
    val imageView: ImageView = view.findViewById(R.id.cardViewImage)
    val labelView: TextView = view.findViewById(R.id.cardViewLabel)
    val constraintLayout: ConstraintLayout = view.findViewById(R.id.cardViewConstraint)

    /**
     * A null subtitle clears its text and makes the view GONE. A null label hides the label view.
     * Otherwise the label's title is shown with its icon as the left compound drawable, and there
     * is no top, right or bottom drawable.
     */
    fun bind(title: String, subTitle: String?, images: List<Image>?, label: Label?) {
        titleView.text = title
        subTitleView.text = subTitle
        subTitleView.setVisibleOrGone(subTitle != null)
        imageView.loadImageSized(images, R.drawable.ic_image_placeholder_cards)
        if (label == null) {
            labelView.hide()
        } else {
            labelView.show()
            labelView.text = label.title
            labelView.setCompoundDrawablesWithIntrinsicBounds(label.icon, 0, 0, 0)
        }
    }

    companion object Factory {
        /**
         * Inflates the large card layout without attaching it, since RecyclerView attaches holder
         * views itself, then styles it through createFromView.
         */
        fun create(parentView: ViewGroup, cardRatio: CardRatio, textSize: TextSize, flipImage: Boolean, maxLines: Int = 0): CardViewHolder {
            val view = LayoutInflater.from(parentView.context).inflate(R.layout.item_cardviewholder_large, parentView, false)
            return createFromView(view, cardRatio, textSize, flipImage, maxLines)
        }

        /**
         * The ConstraintSet is cloned from the live layout, so applyTo keeps every other
         * constraint and changes only the image frame's dimension ratio.
         */
        fun createFromView(view: View, cardRatio: CardRatio, textSize: TextSize, flipImage: Boolean, maxLines: Int = 0): CardViewHolder {
            view.findViewById<ConstraintLayout>(R.id.cardViewConstraint).run {
                val cs = ConstraintSet()
                cs.clone(this)
                cs.getConstraint(view.findViewById<FrameLayout>(R.id.cardViewImageFrame).id).layout.dimensionRatio = cardRatio.aspectRatio
                cs.applyTo(this)
            }
            view.findViewById<TextView>(R.id.cardViewTitle).run {
                // getDimension returns pixels, hence the PX unit. TITLE uses the title size here
                // and the body size for the subtitle; any other TextSize uses body and caption.
                setTextSize(TypedValue.COMPLEX_UNIT_PX, view.resources.getDimension(if (textSize == TextSize.TITLE) R.dimen.textsize_title else R.dimen.textsize_body))
            }
            view.findViewById<ConstraintLayout>(R.id.cardViewConstraint).run {
                val paddingBottom = view.resources.getDimension(if (textSize == TextSize.TITLE) R.dimen.padding_medium else R.dimen.padding_normal)
                // Only the bottom padding is replaced: padding_medium for TITLE, padding_normal
                // otherwise. The other three sides keep their current values.
                setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom.toInt())
            }
            view.findViewById<TextView>(R.id.cardViewSubTitle).run {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, view.resources.getDimension(if (textSize == TextSize.TITLE) R.dimen.textsize_body else R.dimen.textsize_caption))
            }
            view.findViewById<ImageView>(R.id.cardWaveOverlay).setVisibleOrGone(flipImage)
            view.findViewById<ImageView>(R.id.cardWaveOverlay).setVisibleOrGone(flipImage)
            // With the default maxLines of 0, no minimum line count is forced on the title.
            view.findViewById<TextView>(R.id.cardViewTitle).minLines = maxLines
            return CardViewHolder(view)
        }

        /**
         * Wide ratio, title-sized text, wave overlay shown and no minimum title lines.
         */
        fun createLarge(parentView: ViewGroup) = create(parentView, CardRatio.WIDE, TextSize.TITLE, true)
    }
}
