package com.peldefen.vault

import android.app.Activity
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @After
    fun resetPrompt() = ShadowBiometricPrompt.reset()

    private fun biometricsEnrolled(enrolled: Boolean) {
        val manager = RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)
        Shadow.extract<ShadowBiometricManager>(manager).setCanAuthenticate(enrolled)
    }

    private fun screenText(activity: MainActivity): String =
        (activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as TextView).text.toString()

    @Test
    fun unlockedLaunchShowsEverySelfTestCheck() {
        biometricsEnrolled(true)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val lines = screenText(activity).lines()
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
        shadowOf(activity).receiveResult(confirm, Activity.RESULT_CANCELED, null)
        assertEquals("Credencial do dispositivo nao confirmada.", screenText(activity))

        activity.startActivityForResult(confirm, BiometricGateHelper.REQUEST_CODE_DEVICE_CREDENTIAL)
        shadowOf(activity).receiveResult(confirm, Activity.RESULT_OK, null)
        assertTrue(screenText(activity).startsWith("peldefen-core v0.1.0\nDual-KEM"))
    }

    @Test
    fun launchWithoutBiometricOrPinShowsTheFailure() {
        biometricsEnrolled(false)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

        assertTrue(screenText(activity).startsWith("Biometria ou PIN do sistema nao configurado"))
    }
}
