/*
 * Shows a placeholder, asks BiometricGateHelper to unlock, and on success runs the native
 * self-test and displays its summary. Every outcome, failures included, ends as text in one
 * TextView. Below API 28 the unlock can return through onActivityResult instead of the callbacks,
 * and both paths end in showSelfTest or showMessage.
 */
package com.peldefen.vault

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

/**
 * Launcher screen: unlocks through BiometricGateHelper, then shows the native self-test summary.
 */
class MainActivity : Activity() {
    /**
     * Assigned in onCreate before authenticate is called, because both callbacks write to it.
     */
    private lateinit var statusView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        statusView = TextView(this).apply {
            setPadding(32, 32, 32, 32)
            text = "Desbloqueando PELDEFEN..."
        }
        setContentView(statusView)
        BiometricGateHelper.authenticate(this, onSuccess = ::showSelfTest, onFailure = ::showMessage)
    }

    // Below API 28 the gate confirms the device credential through this result instead of callbacks.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other requests are left to the superclass call above.
        if (requestCode != BiometricGateHelper.REQUEST_CODE_DEVICE_CREDENTIAL) return
        if (resultCode == RESULT_OK) {
            showSelfTest()
        } else {
            showMessage("Credencial do dispositivo nao confirmada.")
        }
    }

    private fun showSelfTest() {
        // A failing native check becomes a message on screen instead of crashing the activity.
        val summary = try {
            NativePqcSelfTest.run().summary
        } catch (e: Exception) {
            "Autoteste nativo falhou: ${e.message}"
        }
        showMessage(summary)
    }

    private fun showMessage(message: String) {
        statusView.text = message
    }
}
