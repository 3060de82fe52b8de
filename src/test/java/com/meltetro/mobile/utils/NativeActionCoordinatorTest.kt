/*
 * Drives NativeActionCoordinator's native alert under Robolectric and checks the page script that
 * each button tap produces. LaravelEventBridge.evaluator is replaced by a lambda that appends
 * every script to scripts. tapAndAwait clicks a dialog button and takes the oldest captured
 * script. The coordinator is attached to MainActivity as a fragment before launchAlert. The main
 * looper is idled after each launch so the dialog exists when
 * ShadowAlertDialog.getLatestAlertDialog reads it.
 */
package com.meltetro.mobile.utils

import android.app.AlertDialog
import android.os.Looper
import com.meltetro.mobile.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class NativeActionCoordinatorTest {
    private val scripts = mutableListOf<String>()

    /**
     * Returns the first script captured after the click. It polls up to 200 times with a 50 ms
     * sleep, so it fails after roughly 10 s if nothing arrives. Idling runs posted looper work,
     * and the sleep leaves time for work that idling does not drive.
     */
    private fun tapAndAwait(dialog: AlertDialog, which: Int): String {
        dialog.getButton(which).performClick()
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (scripts.isNotEmpty()) return scripts.removeAt(0)
            Thread.sleep(50)
        }
        throw AssertionError("no event reached the web view")
    }

    @Test
    fun alertButtonsCallPhpAndDispatchTheEvent() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        LaravelEventBridge.evaluator = { scripts.add(it) }
        val coordinator = NativeActionCoordinator()
        activity.supportFragmentManager.beginTransaction().add(coordinator, "actions").commitNow()

        // Four labels meet three styles: Delete, Keep and Cancel land on the positive, neutral and
        // negative buttons, and Delete's text colour must differ from Keep's.
        coordinator.launchAlert("Delete?", "Sure", arrayOf("Delete", "Keep", "Cancel", "Later"),
            arrayOf("destructive", "default", "cancel"), "alertChosen", "Native\\Chosen")
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Delete", dialog.getButton(AlertDialog.BUTTON_POSITIVE).text)
        assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).text)
        assertEquals("Keep", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).text)
        assertNotEquals(dialog.getButton(AlertDialog.BUTTON_NEUTRAL).currentTextColor,
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).currentTextColor)
        assertEquals("document.dispatchEvent(new CustomEvent(\"Native\\\\Chosen\", {detail: {\"chosen\":\"CANCEL\",\"confirmed\":false}}));",
            tapAndAwait(dialog, AlertDialog.BUTTON_NEGATIVE))

        // With no buttons the dialog falls back to a single OK. With "noSuchMethod" in place of
        // "alertChosen", the event detail holds the tapped index and label instead of chosen and
        // confirmed.
        coordinator.launchAlert(null, "Done", arrayOf(), arrayOf(), "noSuchMethod", "Native\\Chosen")
        shadowOf(Looper.getMainLooper()).idle()
        val ok = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("OK", ok.getButton(AlertDialog.BUTTON_POSITIVE).text)
        assertEquals("document.dispatchEvent(new CustomEvent(\"Native\\\\Chosen\", {detail: {\"index\":0,\"label\":\"OK\"}}));",
            tapAndAwait(ok, AlertDialog.BUTTON_POSITIVE))
    }
}
