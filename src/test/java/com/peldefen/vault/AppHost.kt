package com.peldefen.vault

import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

/**
 * Starts the app in its host, Robolectric, as a device with an enrolled fingerprint would: launches
 * MainActivity, answers the unlock prompt, and prints the text the screen then shows. Its name keeps
 * it out of the test run; the README's start command runs it.
 */
@RunWith(RobolectricTestRunner::class)
class AppHost {
    @Test
    fun start() {
        println("---- MainActivity screen ----")
        println(screenText(launchUnlocked()))
    }

    companion object {
        fun biometricsEnrolled(enrolled: Boolean) {
            val manager = RuntimeEnvironment.getApplication().getSystemService(BiometricManager::class.java)
            Shadow.extract<ShadowBiometricManager>(manager).setCanAuthenticate(enrolled)
        }

        fun launchUnlocked(): MainActivity {
            biometricsEnrolled(true)
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
            shadowOf(Looper.getMainLooper()).idle()
            return activity
        }

        fun screenText(activity: MainActivity): String =
            (activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) as TextView).text.toString()
    }
}
