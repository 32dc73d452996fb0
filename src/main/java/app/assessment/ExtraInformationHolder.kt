/*
 * Wraps the extra-information row's view as a RecyclerView holder, adding no state.
 */
package app.assessment

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class ExtraInformationHolder(view: View) : RecyclerView.ViewHolder(view)
