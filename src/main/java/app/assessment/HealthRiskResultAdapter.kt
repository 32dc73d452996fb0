/*
 * Shows health risk results as a list with a header row, one row per factor, and an optional
 * extra-information row at the end. getItemCount and getItemViewType map positions to those row
 * kinds, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the factor
 * and extra rows. Taps leave through two subjects: clicks on the extra row go to clicks, and a
 * factor's more-info link sends its row position to positions.
 */
package app.assessment

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.allianz.wellness.R
import com.lorriro.rest.model.assessments.ExtraInformation
import com.lorriro.rest.model.assessments.Factor
import com.lorriro.ui.assessments.results.TextViewDrawableAlignTop

import app.dispatch2.RetryViewHolder as SimpleViewHolder
import com.allianz.wellness.databinding.ItemHealthRiskResultFactorBinding as FactorItemBinding
import app.rx.extensions.ViewClicks
import app.util.setVisibleOrGone

import io.reactivex.subjects.PublishSubject

import java.util.ArrayList

class HealthRiskResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Factors in display order; factor i shows at position i + 1 because the header takes position
     * 0.
     */
    var factors: List<Factor> = ArrayList()
    var extraInformation: ExtraInformation? = null
    /**
     * Receives every click on the extra-information row.
     */
    val clicks: PublishSubject<Any> = PublishSubject.create();
    /**
     * Emits the adapter position of a tapped more-info link, with the header counted as 0.
     */
    val positions: PublishSubject<Int> = PublishSubject.create();


    companion object {
        const val HEADER = 1;
        const val FACTOR = 2;
        const val EXTRA_INFORMATION = 3;
    }


    override fun getItemCount(): Int {
        // With no factors the list is empty even if extraInformation is set. Otherwise it holds
        // the header, the factors and an optional extra row, so 3 factors with extra information
        // give 5 rows.
        return if (factors.isEmpty()){
            0
        } else {
            if (extraInformation!=null){
                factors.size + 2
            } else {
                factors.size + 1
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0){
            HEADER
        } else {
            // The row just past the last factor is the extra row. With 3 factors that is position
            // 4, which exists only when extraInformation is set.
            if (position == factors.size + 1){
                EXTRA_INFORMATION;
            } else {
                FACTOR;
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is FactorHolder) {
            val factor = factors[position - 1];

            with(holder.binding) {
                riskDescription.text = factor.title
                providedAnswer.text = factor.answers.joinToString();
                providedCaveats.setVisibleOrGone(factor.caveats.isNullOrEmpty().not())
                // Null or empty caveats hide the view and clear its text.
                providedCaveats.text = if (factor.caveats.isNullOrEmpty()) "" else factor.caveats.joinToString();
                val moreInfoLink = moreInfoLink;
                moreInfoLink.setVisibleOrGone(factor.extraLink.isNullOrEmpty().not())
                // Exact float matches pick the risk icon shown left of the answer, and 0.0 clears
                // it. Any other value leaves whatever drawable the view already has.
                when (factor.riskValue) {
                    0.0f -> {

                        holder.binding.providedAnswer.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                    0.1f -> {
                        holder.binding.providedAnswer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lowrisk, 0, 0, 0);
                    }
                    0.5f -> {
                        holder.binding.providedAnswer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_error_orange, 0, 0, 0);
                    }
                    1.0f -> {
                        holder.binding.providedAnswer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warning_red, 0, 0, 0);
                    }
                }



            }

            // The position captured at this bind is the one sent on every later tap.
            holder.itemView.findViewById<TextView>(R.id.moreInfoLink).setOnClickListener { positions.onNext(position) }

        }

        if (holder is ExtraInformationHolder) {
            val extraInformationView = holder.itemView.findViewById<TextView>(R.id.extraInformationView)
            extraInformationView.text = extraInformation?.title
        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            HEADER -> {
                // The header is neither holder type checked in onBindViewHolder, so it is never
                // bound and shows its layout as inflated.
                SimpleViewHolder(inflater.inflate(R.layout.item_health_risk_result_header, parent, false), 1);
            }
            EXTRA_INFORMATION -> {
                val view = inflater.inflate(R.layout.item_health_risk_result_extra, parent, false)
                // Each new extra row subscribes its clicks to the shared subject, so every such
                // row feeds clicks.
                ViewClicks.create(view).subscribe(clicks);
                return ExtraInformationHolder(view)
            }
            else -> {
                val constraintLayout = inflater.inflate(R.layout.item_health_risk_result_factor, parent, false) as ConstraintLayout
                // A child view missing from the layout fails with its resource name
                fun missingView(id: Int): Nothing =
                        throw NullPointerException("Missing required view with ID: " + constraintLayout.resources.getResourceName(id))
                // These lookups only check that each required child exists, throwing with its
                // resource name if it is missing, before the binding wraps the layout.
                val moreInfoLink = constraintLayout.findViewById<TextView>(R.id.moreInfoLink)
                        ?: missingView(R.id.moreInfoLink)
                val providedAnswer = constraintLayout.findViewById<TextViewDrawableAlignTop>(R.id.providedAnswer)
                        ?: missingView(R.id.providedAnswer)
                val providedCaveats = constraintLayout.findViewById<TextViewDrawableAlignTop>(R.id.providedCaveats)
                        ?: missingView(R.id.providedCaveats)
                val riskDescription = constraintLayout.findViewById<TextView>(R.id.riskDescription)
                        ?: missingView(R.id.riskDescription)
                 FactorHolder(FactorItemBinding.bind(
                        constraintLayout
                ))

            }
        }
    }

}
