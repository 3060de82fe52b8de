/*
 * Ignores which Android slot was pressed, reports the fixed original index and label it was built
 * with, then dismisses the dialog.
 */
package com.meltetro.mobile.utils

import android.content.DialogInterface

class AlertButtonClickListener(
    private val lambda: (buttonIndex: Int, buttonLabel: String) -> Unit,
    private val buttonIndex: Int,
    private val buttonLabel: String
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        lambda(buttonIndex, buttonLabel)
        dialog.dismiss()
    }
}
