/*
 * Shows an HbA1c wheel picker in a dialog and passes the chosen value to onValueSelected.
 * onCreateDialog first gets an Hba1cPresenter from the app component. It then builds a picker over
 * indices 39 to 140 labelled through that presenter, titles the dialog by the presenter's format,
 * and routes the OK button to onClick, which turns the picked index into an Hba1cValue.
 */
package app.onboarding2

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import app.di.AppComponent
import biz.kasual.materialnumberpicker.MaterialNumberPicker
import com.allianz.wellness.R
import com.lorriro.LorriroApp
import com.lorriro.remoteconfig.Hba1cFormat

class Hba1cPickerDialog : DialogFragment(), DialogInterface.OnClickListener {

    companion object {
        private const val INITIAL_VALUE = 0
    }

    lateinit var presenter: Hba1cPresenter

    var onValueSelected: ((value: Hba1cValue) -> Unit)? = null

    private lateinit var numberPicker: MaterialNumberPicker

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This must run before the picker and title are built, because the formatter and the title
        // both read this lateinit field.
        presenter = (LorriroApp.instance.component as AppComponent).createHba1cPresenter()
        // Index 39 stands for an unknown value, every other index is a tenth of a percent.
        context?.let { context ->
            numberPicker = MaterialNumberPicker.Builder(context)
                .defaultValue(39)
                .minValue(39)
                .maxValue(140)
                .backgroundColor(Color.WHITE)
                .separatorColor(Color.TRANSPARENT)
                .textColor(Color.BLACK)
                .textSize(20f)
                .enableFocusability(false)
                .wrapSelectorWheel(false)
                .formatter({
                    // The unknown slot is labelled with a dash here, not with the presenter's
                    // unknown text.
                    if (it == 39) {
                        " - "
                    } else {
                        // Index 65 becomes Hba1cValue(6.5f); in percentage format it is shown as
                        // "6.5" followed by the percent string.
                        presenter.formatValue(Hba1cValue(it / 10f))
                    }
                })
                .build()
        } ?: run {
            dismiss()
        }
        val dialog = AlertDialog.Builder(context)
            .setTitle(
                when (presenter.format) {
                    // Any format other than PERCENTAGE gets the mmol title.
                    Hba1cFormat.PERCENTAGE -> getString(R.string.onboarding_hba1c_dialog_title_percentage)
                    else -> getString(R.string.onboarding_hba1c_dialog_title_mmol)
                })
            .setView(numberPicker)
            .setPositiveButton(getString(android.R.string.ok), this)
            .create()
        return dialog
    }

    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        val index = numberPicker.value
        // Index 39 maps to 0f, which Hba1cPresenter.formatValue renders as the unknown text; index
        // 72 gives 7.2f. If no listener is set, the pick is dropped.
        onValueSelected?.invoke(if (index == 39) Hba1cValue(0f) else Hba1cValue(index / 10f))
    }
}
