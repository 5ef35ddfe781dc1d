/*
 * Drives MainActivity under Robolectric through each unlock route. The routes are a successful
 * biometric prompt, a device-credential result that is cancelled and then confirmed, no enrolled
 * biometrics, and the prompt built on API 28. Screen text is read through AppHost's helpers.
 */
package com.peldefen.vault

import android.app.Activity
import android.content.Intent
import android.os.Build
import com.peldefen.vault.AppHost.Companion.biometricsEnrolled
import com.peldefen.vault.AppHost.Companion.launchUnlocked
import com.peldefen.vault.AppHost.Companion.screenText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * ShadowBiometricPrompt keeps the current prompt in static state, so it is cleared after each
     * test.
     */
    @After
    fun resetPrompt() = ShadowBiometricPrompt.reset()

    @Test
    fun unlockedLaunchShowsEverySelfTestCheck() {
        val lines = screenText(launchUnlocked()).lines()
        // One version line plus five check lines, each of which must contain PASS.
        assertEquals(6, lines.size)
        assertEquals("peldefen-core v0.1.0", lines[0])
        assertTrue(lines.drop(1).all { "PASS" in it })
    }

    @Test
    fun deviceCredentialResultUnlocksOrFails() {
        biometricsEnrolled(false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Below API 28 the gate confirms the device credential through an activity result.
        val confirm = Intent("android.app.action.CONFIRM_DEVICE_CREDENTIAL")
        activity.startActivityForResult(confirm, BiometricGateHelper.REQUEST_CODE_DEVICE_CREDENTIAL)
        // A cancelled result leaves the failure message. The same request code with RESULT_OK then
        // runs the self-test.
        shadowOf(activity).receiveResult(confirm, Activity.RESULT_CANCELED, null)
        assertEquals("Credencial do dispositivo nao confirmada.", screenText(activity))

        activity.startActivityForResult(confirm, BiometricGateHelper.REQUEST_CODE_DEVICE_CREDENTIAL)
        shadowOf(activity).receiveResult(confirm, Activity.RESULT_OK, null)
        // The summary begins with the version line, then the first check.
        assertTrue(screenText(activity).startsWith("peldefen-core v0.1.0\nDual-KEM"))
    }

    @Test
    fun launchWithoutBiometricOrPinShowsTheFailure() {
        biometricsEnrolled(false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertTrue(screenText(activity).startsWith("Biometria ou PIN do sistema nao configurado"))
    }

    @Test
    fun api28PromptGetsACancelButtonInsteadOfDeviceCredential() {
        // API 28 lacks setDeviceCredentialAllowed, and its build() needs a negative button.
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is changed for this launch only and restored in finally, so later tests see the
        // real level.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        // The prompt stays current after setup, so its negative button text can be read here.
        assertEquals("Cancelar", ShadowBiometricPrompt.getCurrentPrompt()!!.negativeButtonText)
    }
}
