/*
 * Builds and shows an AlertDialog when run, mapping up to three caller buttons onto Android's
 * positive, negative and neutral slots. A cancel-styled button is first moved into the negative
 * slot. Each slot gets an AlertButtonClickListener carrying the original index and label, so the
 * callback reports the caller's numbering. Destructive buttons are recolored after show(), because
 * their views exist only then. Any exception is logged rather than thrown from the posted
 * runnable.
 */
package com.meltetro.mobile.utils

import android.app.AlertDialog
import android.content.Context
import android.util.Log
import android.util.TypedValue

class AlertDialogRunnable(
    private val context: Context,
    private val title: String?,
    private val message: String?,
    private val buttons: Array<String>,
    private val styles: Array<String>,
    private val onButtonClick: (buttonIndex: Int, buttonLabel: String) -> Unit
) : Runnable {
    override fun run() {
        try {
            val alert = AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)

            // An empty list becomes a single OK button, so the dialog always has a way to close.
            val buttonArray = buttons.ifEmpty { arrayOf("OK") }
            // Styles match by position: buttons A, B, C with styles [cancel] give cancel, default,
            // default.
            val buttonStyles = Array(buttonArray.size) { i ->
                if (i in styles.indices) styles[i] else "default"
            }

            if (buttonArray.size > 3) {
                Log.w(
                    "NativeActions",
                    "⚠️ AlertDialog only supports up to 3 buttons, ignoring: ${
                        buttonArray.drop(3).joinToString()
                    }"
                )
            }

            // mapping[slot] holds the original index shown in that slot; slots 0, 1, 2 are
            // positive, negative, neutral, and buttons past the third are dropped.
            val mapping = buttonArray.indices.take(3).toMutableList()
            // Put the cancel button in the negative slot (Android cancel is negative)
            val cancelIndex = mapping.indexOfFirst { buttonStyles[it] == "cancel" }

            // Example: styles default, default, cancel start as mapping [0,1,2]; cancel at slot 2
            // swaps with slot 1, giving [0,2,1]. Only the first cancel-styled button counts, and a
            // single button is never moved.
            if (cancelIndex >= 0 && mapping.size >= 2 && cancelIndex != 1) {
                // Move Cancel to index 1
                val displaced = mapping[1]
                mapping[1] = mapping[cancelIndex]
                mapping[cancelIndex] = displaced
            }

            val whichButtons = listOf(
                AlertDialog.BUTTON_POSITIVE,
                AlertDialog.BUTTON_NEGATIVE,
                AlertDialog.BUTTON_NEUTRAL
            )

            // Track destructive buttons so we can recolor their text after show()
            val destructiveButtons = mutableListOf<Int>()

            // Build dialog buttons
            mapping.forEachIndexed { androidIndex, originalIndex ->
                val label = buttonArray[originalIndex]
                val listener = AlertButtonClickListener(onButtonClick, originalIndex, label)
                // The slot position picks the setter; with fewer than three buttons the later
                // slots stay unset.
                when (whichButtons[androidIndex]) {
                    AlertDialog.BUTTON_POSITIVE -> alert.setPositiveButton(label, listener)
                    AlertDialog.BUTTON_NEGATIVE -> alert.setNegativeButton(label, listener)
                    AlertDialog.BUTTON_NEUTRAL -> alert.setNeutralButton(label, listener)
                }
                // Recorded by slot constant, because getButton looks buttons up by that constant
                // after show.
                if (buttonStyles[originalIndex] == "destructive") {
                    destructiveButtons.add(whichButtons[androidIndex])
                }
            }

            // show() creates the button views, so getButton can only find them from here on.
            val dialog = alert.show()

            // Android AlertDialog has no destructive-button concept, so recolor the
            // button text to the theme's error color after the buttons exist.
            if (destructiveButtons.isNotEmpty()) {
                val typedValue = TypedValue()
                // Uses the theme's colorError, following references, and falls back to the fixed
                // constant when the theme does not define it.
                val errorColor = if (context.theme.resolveAttribute(
                        android.R.attr.colorError, typedValue, true
                    )
                ) {
                    typedValue.data
                } else {
                    0xFFB3261E.toInt()
                }
                destructiveButtons.forEach { which ->
                    dialog.getButton(which)?.setTextColor(errorColor)
                }
            }
        } catch (e: Exception) {
            // The caller is not told; with no dialog shown, the click callback never fires.
            Log.e("NativeActions", "❌ Error showing alert: ${e.message}", e)
        }
    }
}
