/*
 * Keeps two keys in the Android Keystore, found by fixed aliases and created on first use: an
 * authentication-bound AES-256 key that encrypts and decrypts the raw vault key, and a P-256 key
 * that signs DPoP messages. Wrapping and unwrapping each fetch or create the AES key, so the IV
 * returned by wrapping must be stored with the ciphertext and handed back on unwrap. When the
 * Keystore holds no signing key, signing uses a one-off software key from the core library.
 */
package com.peldefen.vault.autofill

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.peldefen.core.FfiVaultKeyHandle
import com.peldefen.core.generateP256DeviceKeypair
import com.peldefen.core.signP256DeviceChallenge
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Android Keystore integration.
 *
 * - Biometric wrap: [AES/GCM/NoPadding] + [KeyProperties.PURPOSE_ENCRYPT or DECRYPT] with
 *   [setUserAuthenticationRequired(true)] and bounded timeout for API 30+.
 * - Hardware DPoP: NIST **P-256** ([KeyProperties.KEY_ALGORITHM_EC]) signed with SHA256withECDSA.
 */
object AndroidKeystoreEnclave {

    private const val ANDROID_KEYSTORE = "AndroidKeyStore"
    /**
     * Keys are found only by these aliases, so renaming one leaves the old key unreachable, a new
     * key gets generated, and vault keys wrapped before the rename no longer decrypt.
     */
    private const val VAULT_WRAP_ALIAS = "peldefen_v1_biometric_vault_wrap_aes256"
    private const val DPOP_P256_ALIAS = "peldefen_v1_device_dpop_p256"

    /**
     * Lazily creates the Biometric Wrap Key (AES-256-GCM) inside the Android Keystore:
     * Sets setUserAuthenticationRequired(true) and, on API 30+, a 300 second authentication validity.
     */
    fun ensureBiometricWrapKey(): SecretKey {
        // An alias that is missing, or that holds something other than a SecretKey, falls through
        // to generating a new key.
        val ks = KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }
        val existing = ks.getKey(VAULT_WRAP_ALIAS, null) as? SecretKey
        if (existing != null) return existing

        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE)
        val parameterSpecBuilder = KeyGenParameterSpec.Builder(
            VAULT_WRAP_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
        ).setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(256)
            .setUserAuthenticationRequired(true)

        // Below API 30 only setUserAuthenticationRequired(true) applies; on API 30+ either a
        // strong biometric or the device credential opens the window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Strict 5-minute (300 seconds) authentication validity duration
            parameterSpecBuilder.setUserAuthenticationParameters(
                300,
                KeyProperties.AUTH_BIOMETRIC_STRONG or KeyProperties.AUTH_DEVICE_CREDENTIAL,
            )
        }

        keyGenerator.init(parameterSpecBuilder.build())
        return keyGenerator.generateKey()
    }

    /** Returns the DER-encoded public key bytes, generating the key pair on first use. */
    fun ensureHardwareDpopKey(): ByteArray {
        val ks = KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }
        // There is no setUserAuthenticationRequired call here, so this key signs without a user
        // prompt; the generated pair is discarded because the Keystore keeps it under the alias.
        if (!ks.containsAlias(DPOP_P256_ALIAS)) {
            val kpg = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, ANDROID_KEYSTORE)
            val spec = KeyGenParameterSpec.Builder(
                DPOP_P256_ALIAS,
                KeyProperties.PURPOSE_SIGN or KeyProperties.PURPOSE_VERIFY,
            )
                .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                .setDigests(KeyProperties.DIGEST_SHA256)
                .build()
            kpg.initialize(spec)
            kpg.generateKeyPair()
        }
        // The Keystore attaches a certificate to the new pair, and its public key encodes as X.509
        // SubjectPublicKeyInfo DER.
        val cert = ks.getCertificate(DPOP_P256_ALIAS)
        return cert.publicKey.encoded
    }

    /**
     * ECDSA signing with an ASN.1 DER encoded result:
     * uses "SHA256withECDSA"
     */
    fun signDpopMessageHardware(signingInputAscii: ByteArray): ByteArray {
        val ks = KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }
        val entry = ks.getEntry(DPOP_P256_ALIAS, null) as? KeyStore.PrivateKeyEntry
            ?: run {
                // No keystore key: sign with a freshly generated software P-256 key instead
                val softwareKeypair = generateP256DeviceKeypair()
                // This return inside run leaves the whole function, so the Keystore signing below
                // is skipped.
                return try {
                    signP256DeviceChallenge(
                        softwareKeypair.privateScalar,
                        signingInputAscii,
                    )
                } finally {
                    // Cleared in finally, so the scalar is wiped even when signing throws.
                    softwareKeypair.privateScalar.fill(0)
                }
            }
        val sig = Signature.getInstance("SHA256withECDSA")
        sig.initSign(entry.privateKey)
        sig.update(signingInputAscii)
        return sig.sign()
    }

    fun wrapVaultKeyBytes(rawVaultKey: ByteArray): Pair<ByteArray, ByteArray> {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // The cipher picks the IV during init, so it is read afterwards; doFinal appends the GCM
        // tag to the ciphertext.
        cipher.init(Cipher.ENCRYPT_MODE, ensureBiometricWrapKey())
        val iv = cipher.iv
        return iv to cipher.doFinal(rawVaultKey)
    }

    fun unwrapVaultKeyHandle(iv: ByteArray, ciphertextWithTag: ByteArray): FfiVaultKeyHandle {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        // If the wrap key was lost and recreated, doFinal throws AEADBadTagException instead of
        // returning a wrong key.
        cipher.init(Cipher.DECRYPT_MODE, ensureBiometricWrapKey(), GCMParameterSpec(128, iv))
        val rawKey = cipher.doFinal(ciphertextWithTag)
        // The plaintext key buffer is zeroed whether or not fromRawKey throws.
        return try {
            FfiVaultKeyHandle.fromRawKey(rawKey)
        } finally {
            rawKey.fill(0)
        }
    }
}
