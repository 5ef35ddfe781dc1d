/*
 * Gates access behind the Android system's user authentication, choosing a mechanism by API level
 * and reporting back through two callbacks. From API 28 a BiometricPrompt is built and shown, and
 * how device credentials are admitted depends on the level. Below API 28 the keyguard's
 * confirm-credential screen is launched instead. Prompt callbacks are forwarded to the UI thread,
 * and onFailure may fire several times before a later onSuccess. On the keyguard path neither
 * callback runs once the screen is launched, so the calling activity must read the result in
 * onActivityResult under REQUEST_CODE_DEVICE_CREDENTIAL.
 */
package com.peldefen.vault

import android.app.Activity
import android.app.KeyguardManager
import android.content.Context
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import android.os.CancellationSignal

object BiometricGateHelper {
    fun authenticate(
        activity: Activity,
        onSuccess: () -> Unit,
        onFailure: (String) -> Unit,
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val builder = BiometricPrompt.Builder(activity)
                .setTitle("Desbloquear PELDEFEN")
                .setSubtitle("Confirme sua biometria ou credencial do dispositivo")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val authenticators =
                    BiometricManager.Authenticators.BIOMETRIC_STRONG or
                        BiometricManager.Authenticators.DEVICE_CREDENTIAL
                // A missing BiometricManager is treated as BIOMETRIC_ERROR_NO_HARDWARE, so the
                // check fails and onFailure receives that code instead of the prompt being shown.
                val status = activity.getSystemService(BiometricManager::class.java)
                    ?.canAuthenticate(authenticators) ?: BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
                if (status != BiometricManager.BIOMETRIC_SUCCESS) {
                    onFailure("Biometria ou PIN do sistema nao configurado (codigo $status).")
                    return
                }
                builder.setAllowedAuthenticators(authenticators)
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                @Suppress("DEPRECATION")
                builder.setDeviceCredentialAllowed(true)
            } else {
                // setDeviceCredentialAllowed exists only from API 29, and API 28's build() needs a
                // negative button instead; pressing it cancels the unlock.
                builder.setNegativeButton("Cancelar", activity.mainExecutor) { _, _ ->
                    onFailure("Autenticacao cancelada.")
                }
            }
            val prompt = builder.build()
            prompt.authenticate(
                CancellationSignal(),
                activity.mainExecutor,
                object : BiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) {
                        activity.runOnUiThread(onSuccess)
                    }

                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                        activity.runOnUiThread {
                            onFailure(errString?.toString() ?: "Autenticacao cancelada ($errorCode).")
                        }
                    }

                    // Android calls this for each rejected biometric while the prompt stays open,
                    // so this message can come before a later success or error.
                    override fun onAuthenticationFailed() {
                        activity.runOnUiThread {
                            onFailure("Biometria nao reconhecida. Tente novamente.")
                        }
                    }
                },
            )
            return
        }

        // Before API 28, a device with no keyguard service or no secure lock screen falls through
        // to the final onFailure.
        val keyguard = activity.getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager
        if (keyguard != null && keyguard.isDeviceSecure) {
            @Suppress("DEPRECATION")
            val confirm = keyguard.createConfirmDeviceCredentialIntent(
                "Desbloquear PELDEFEN",
                "Confirme o PIN ou senha do dispositivo",
            )
            if (confirm != null) {
                // Success or cancellation arrives in the activity's onActivityResult, not in
                // onSuccess or onFailure.
                activity.startActivityForResult(confirm, REQUEST_CODE_DEVICE_CREDENTIAL)
                return
            }
            onFailure("Tela de confirmacao de credencial indisponivel neste dispositivo.")
            return
        }

        onFailure("Nenhum PIN/padrao/biometria configurado no Android.")
    }

    const val REQUEST_CODE_DEVICE_CREDENTIAL = 4901
}
