/*
 * Ignores which Android slot was pressed, reports the fixed original index and label it was built
 * with, then dismisses the dialog.
 */
package com.meltetro.mobile.utils

import android.content.DialogInterface

class AlertButtonClickListener(
    private val onButtonClick: (buttonIndex: Int, buttonLabel: String) -> Unit,
    private val buttonIndex: Int,
    private val buttonLabel: String
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        onButtonClick(buttonIndex, buttonLabel)
        dialog.dismiss()
    }
}
