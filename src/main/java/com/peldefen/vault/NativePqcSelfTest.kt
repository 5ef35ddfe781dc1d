/*
 * Runs one round trip through each native core feature and records a label for each stage that
 * passes. The stages are hybrid key exchange, hybrid signing with a forged-message check, AEAD
 * record encryption, BIP-39 phrase generation, and password generation with its audit. Every check
 * uses require, so the first failure throws IllegalArgumentException and no report is returned.
 * The labels are kept in stage order and also joined with newlines to form the summary.
 */
package com.peldefen.vault

import com.peldefen.core.FfiVaultKeyHandle
import com.peldefen.core.peldefenCoreVersion
import com.peldefen.core.decapsulateHybridDual
import com.peldefen.core.encapsulateHybridDual
import com.peldefen.core.evaluatePasswordAudit
import com.peldefen.core.generateBip39RecoveryPhrase
import com.peldefen.core.generateCsprngPassword
import com.peldefen.core.generateHybridDualKeypair
import com.peldefen.core.generateHybridSigningKeypair
import com.peldefen.core.signHybridDual
import com.peldefen.core.validateBip39RecoveryPhrase
import com.peldefen.core.verifyHybridDual

internal object NativePqcSelfTest {
    fun run(): NativePqcReport {
        val checks = mutableListOf<String>()
        val coreVersion = peldefenCoreVersion()
        checks += "peldefen-core v$coreVersion"

        val kemKeys = generateHybridDualKeypair()
        val enc = encapsulateHybridDual(kemKeys.classicPublicKey, kemKeys.pqcPublicKey)
        // The combined ciphertext must be exactly 1120 bytes, or the test stops before
        // decapsulation.
        require(enc.combinedCiphertext.size == 1120) { "Ciphertext PQC inesperado: ${enc.combinedCiphertext.size}" }
        // Decapsulation takes both public keys as well as the private keys, and its secret must
        // match the encapsulated one byte for byte.
        val decSecret = decapsulateHybridDual(
            kemKeys.classicPrivateKey,
            kemKeys.pqcPrivateKey,
            kemKeys.classicPublicKey,
            kemKeys.pqcPublicKey,
            enc.combinedCiphertext,
        )
        require(enc.sharedSecret.contentEquals(decSecret)) { "Shared secret ML-KEM-768+X25519 divergente" }
        checks += "Dual-KEM X25519+ML-KEM-768: PASS (${enc.combinedCiphertext.size} B)"

        val sigKeys = generateHybridSigningKeypair()
        val msg = "peldefen-android-selftest".toByteArray(Charsets.UTF_8)
        // Signing takes the two seeds, while verification needs only the combined public key.
        val sig = signHybridDual(sigKeys.ed25519Seed, sigKeys.mlDsaSeed, msg)
        require(verifyHybridDual(sigKeys.publicKey, msg, sig)) { "Verificacao Ed25519+ML-DSA-65 falhou" }
        // A rejected forgery may surface as an exception instead of false.
        val forgedOk = try {
            // This reuses the valid signature on a different message, so any true result counts as
            // a forgery accepted.
            verifyHybridDual(sigKeys.publicKey, "forged".toByteArray(Charsets.UTF_8), sig)
        } catch (_: Exception) {
            false
        }
        require(!forgedOk) { "Assinatura adulterada aceita" }
        checks += "Dual-Sig Ed25519+ML-DSA-65: PASS"

        // This is a fixed test key holding bytes 1 through 32, and the finally block wipes it
        // whether the round trip passes or throws.
        val sampleKey = ByteArray(32) { (it + 1).toByte() }
        try {
            // The use block closes the native handle even when the require inside fails.
            FfiVaultKeyHandle.fromRawKey(sampleKey).use { handle ->
                val plain = "peldefen-aead-zero-knowledge".toByteArray(Charsets.UTF_8)
                val encrypted = handle.encryptRecord(
                    accountId = "acc-android-selftest",
                    recordId = "rec-android-selftest",
                    version = 1UL,
                    recordType = "LOGIN",
                    plaintext = plain,
                )
                // The account id, record id and record type repeat those given to encryption, so
                // the original plaintext must come back.
                val decrypted = handle.decryptRecord(
                    accountId = "acc-android-selftest",
                    recordId = "rec-android-selftest",
                    recordType = "LOGIN",
                    payload = encrypted,
                )
                require(plain.contentEquals(decrypted)) { "Roundtrip AEAD divergente" }
            }
        } finally {
            sampleKey.fill(0)
        }
        checks += "AEAD AES-256-GCM AAD: PASS"

        val phrase = generateBip39RecoveryPhrase()
        // Trimming and then splitting on runs of whitespace counts words correctly despite doubled
        // spaces or a trailing newline: "a  b\n" gives 2.
        val words = phrase.trim().split(Regex("\\s+"))
        require(words.size == 24 && validateBip39RecoveryPhrase(phrase)) { "BIP-39 invalido (${words.size} palavras)" }
        checks += "BIP-39 24 palavras: PASS"

        // This asks for 20 characters with the flag set to true, and the audit must then report a
        // length of exactly 20 and at least 90 bits.
        val pw = generateCsprngPassword(20u, true)
        val audit = evaluatePasswordAudit(pw)
        require(audit.length == 20u && audit.entropyBits >= 90u) {
            "Auditoria CSPRNG abaixo do esperado: ${audit.entropyBits} bits"
        }
        checks += "CSPRNG + Audit: PASS (${audit.entropyBits} bits)"

        // The ready flag is always true, because this point is reached only after every require
        // has passed.
        return NativePqcReport(
            ready = true,
            coreVersion = coreVersion,
            checks = checks,
            summary = checks.joinToString("\n"),
        )
    }
}
