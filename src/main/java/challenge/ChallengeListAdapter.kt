/*
 * Shows a plain, non-paged list of challenges held in a public mutable list, binding each row with
 * a localized date range and a click callback. Callers change challenges directly and must notify
 * the adapter themselves, since nothing here does.
 */
package challenge

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorriro.rest.model.enterprise.challenge.Challenge
import com.allianz.wellness.databinding.ItemChallengeBinding as ItemCreatePostAddAttachmentBinding
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

class ChallengeListAdapter(
    val onClick: (challenge: Challenge) -> Unit
) : RecyclerView.Adapter<ChallengeListAdapter.ChallengeListViewHolder>() {

    val challenges = mutableListOf<Challenge>()

    override fun getItemCount(): Int = challenges.size

    override fun onBindViewHolder(holder: ChallengeListViewHolder, position: Int) {
        val challenge = challenges[position]
        val context = holder.binding.root.context

        // If either date is blank, the row gets an empty date text instead of a half range.
        val dateString: String =
            if (challenge.startDate.isBlank() || challenge.endDate.isBlank()) ""
            else {
                // Converting to the system zone keeps the same instant, so the millis equal those
                // of the parsed string; an unparseable date throws from ZonedDateTime.parse.
                val startDateMillis =
                    ZonedDateTime.ofInstant(ZonedDateTime.parse(challenge.startDate).toInstant(), ZoneId.systemDefault())
                        .toInstant().toEpochMilli()
                val endDateMillis =
                    ZonedDateTime.ofInstant(ZonedDateTime.parse(challenge.endDate).toInstant(), ZoneId.systemDefault())
                        .toInstant().toEpochMilli()

                // formatDateRange renders both ends in the device zone, with the year and
                // abbreviated month names.
                val formattedStr =
                    android.text.format.DateUtils.formatDateRange(
                        context,
                        startDateMillis,
                        endDateMillis,
                        android.text.format.DateUtils.FORMAT_SHOW_YEAR or android.text.format.DateUtils.FORMAT_ABBREV_MONTH
                    )
                formattedStr
            }

        holder.binding.challengeView.bindChallenge(challenge, dateString)
        // Reset on each bind so a recycled row reports its current challenge.
        holder.binding.root.setOnClickListener { onClick(challenge) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChallengeListViewHolder {
        val itemBinding =
            ItemCreatePostAddAttachmentBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return ChallengeListViewHolder(itemBinding)
    }

    inner class ChallengeListViewHolder(
        val binding: ItemCreatePostAddAttachmentBinding
    ) : RecyclerView.ViewHolder(binding.root)
}
