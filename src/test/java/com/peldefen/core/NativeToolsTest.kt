/*
 * Exercises the native tool functions through their Kotlin bindings: hybrid key agreement and
 * signatures, P-256 device signatures, password and passphrase generation, password auditing,
 * recovery phrases, TOTP codes and minisign release checks. Each test first runs valid input
 * through, then shows that altered or wrongly sized input is refused. Refusal comes either as a
 * false or differing result or as FfiException.InvalidInput or IntegrityMismatch. Minisign
 * fixtures are read from test resources under /minisign.
 */
package com.peldefen.core

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import java.math.BigInteger
import java.security.AlgorithmParameters
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec

class NativeToolsTest {
    private val message = "release-notes".toByteArray()

    /**
     * The !! throws if the named resource is absent, so a missing fixture fails the test at once.
     */
    private fun resource(name: String) = javaClass.getResource("/minisign/$name")!!.readBytes()

    @Test
    fun hybridKemAgreesOnOneSecret() {
        val keys = generateHybridDualKeypair()
        // Sizes in bytes, in the order classic public, pqc public, classic private, pqc private.
        assertEquals(listOf(32, 1184, 32, 2400), listOf(keys.classicPublicKey, keys.pqcPublicKey, keys.classicPrivateKey, keys.pqcPrivateKey).map { it.size })
        val out = encapsulateHybridDual(keys.classicPublicKey, keys.pqcPublicKey)
        assertEquals(1120, out.combinedCiphertext.size)
        val secret = decapsulateHybridDual(keys.classicPrivateKey, keys.pqcPrivateKey, keys.classicPublicKey, keys.pqcPublicKey, out.combinedCiphertext)
        assertArrayEquals(out.sharedSecret, secret)
        assertEquals(32, secret.size)

        // Another recipient's keys derive another secret.
        val other = generatePqcKeypair()
        assertEquals(listOf(1184, 2400), listOf(other.publicKey.size, other.privateKey.size))
        // Mismatched keys still decapsulate without an error, and the result only differs from the
        // real secret.
        val wrong = decapsulateHybridDual(keys.classicPrivateKey, other.privateKey, keys.classicPublicKey, other.publicKey, out.combinedCiphertext)
        assertFalse(wrong.contentEquals(secret))
        assertThrows(FfiException.InvalidInput::class.java) {
            // A ciphertext one byte short of 1120 is rejected as invalid input.
            decapsulateHybridDual(keys.classicPrivateKey, keys.pqcPrivateKey, keys.classicPublicKey, keys.pqcPublicKey, out.combinedCiphertext.copyOf(1119))
        }
        // A pqc public key one byte short of 1184 is refused as well.
        assertThrows(FfiException.InvalidInput::class.java) { encapsulateHybridDual(keys.classicPublicKey, ByteArray(1183)) }
    }

    @Test
    fun hybridSignatureNeedsTheSignedMessage() {
        val keys = generateHybridSigningKeypair()
        assertEquals(32 + 1952, keys.publicKey.size)
        val signature = signHybridDual(keys.ed25519Seed, keys.mlDsaSeed, message)
        assertEquals(64 + 3309, signature.size)
        assertTrue(verifyHybridDual(keys.publicKey, message, signature))
        assertFalse(verifyHybridDual(keys.publicKey, "release-notes!".toByteArray(), signature))
        // Either half alone failing rejects the whole signature.
        val badMlDsa = signature.copyOf().also { it[100] = (it[100].toInt() xor 1).toByte() }
        assertFalse(verifyHybridDual(keys.publicKey, message, badMlDsa))
        // A signature cut to 64 bytes is a length error, not just a false result.
        assertThrows(FfiException.InvalidInput::class.java) { verifyHybridDual(keys.publicKey, message, signature.copyOf(64)) }
        assertThrows(FfiException.InvalidInput::class.java) { signHybridDual(ByteArray(31), keys.mlDsaSeed, message) }
    }

    @Test
    fun p256DeviceSignatureIsAndroidCompatibleDer() {
        val keys = generateP256DeviceKeypair()
        assertEquals(32, keys.privateScalar.size)
        assertEquals(65, keys.publicSec1.size)
        val signature = signP256DeviceChallenge(keys.privateScalar, message)
        assertTrue(verifyP256DeviceSignature(keys.publicSec1, message, signature))
        assertFalse(verifyP256DeviceSignature(keys.publicSec1, "other".toByteArray(), signature))

        // Rebuilds the public key in the standard JCA provider, using the named curve's
        // parameters.
        val params = AlgorithmParameters.getInstance("EC").apply { init(ECGenParameterSpec("secp256r1")) }
            .getParameterSpec(ECParameterSpec::class.java)
        // Byte 0 of the 65-byte key is skipped, bytes 1 to 32 give X and bytes 33 to 64 give Y,
        // and BigInteger(1, ...) reads them as unsigned.
        val point = ECPoint(BigInteger(1, keys.publicSec1.copyOfRange(1, 33)), BigInteger(1, keys.publicSec1.copyOfRange(33, 65)))
        val jcaKey = KeyFactory.getInstance("EC").generatePublic(ECPublicKeySpec(point, params))
        // SHA256withECDSA takes a DER signature, so this check passing shows the platform verifier
        // accepts the native output as it is.
        val verifier = Signature.getInstance("SHA256withECDSA").apply { initVerify(jcaKey); update(message) }
        assertTrue(verifier.verify(signature))

        assertThrows(FfiException.InvalidInput::class.java) { signP256DeviceChallenge(ByteArray(32), message) }
        assertThrows(FfiException.InvalidInput::class.java) { verifyP256DeviceSignature(ByteArray(65), message, signature) }
    }

    @Test
    fun generatedPasswordsKeepLengthAlphabetAndBounds() {
        val plain = generateCsprngPassword(64u, false)
        assertEquals(64, plain.length)
        // isLetterOrDigit alone would also accept letters from other scripts, hence the extra
        // check that codes stay below 128.
        assertTrue(plain.all { it.isLetterOrDigit() && it.code < 128 })
        // With symbols on, every character is printable ASCII from 33 to 126, which leaves out the
        // space.
        assertTrue(generateCsprngPassword(128u, true).all { it.code in 33..126 })
        // 64 and 128 are accepted, while 7 and 129 are refused.
        assertThrows(FfiException.InvalidInput::class.java) { generateCsprngPassword(7u, true) }
        assertThrows(FfiException.InvalidInput::class.java) { generateCsprngPassword(129u, true) }
    }

    @Test
    fun effPassphraseJoinsListWords() {
        val words = generateEffPassphrase(6u, "-").split("-")
        assertEquals(6, words.size)
        // Each word must be non-empty and lower case.
        assertTrue(words.all { it.isNotEmpty() && it.all { c -> c.isLowerCase() || c == '-' } })
        // 6 words are accepted, while 0 and 21 are refused.
        assertThrows(FfiException.InvalidInput::class.java) { generateEffPassphrase(0u, "-") }
        assertThrows(FfiException.InvalidInput::class.java) { generateEffPassphrase(21u, "-") }
    }

    @Test
    fun auditCountsEntropyTiersAndHibpPrefix() {
        val audit = evaluatePasswordAudit("password")
        // Fields in order are length 8, entropy 37 bits, score 37, tier and a five-character
        // prefix. The entropy is floor(8 × 4.70) = 37.
        assertEquals(FfiPasswordAudit(8u, 37u, 37u.toUByte(), "weak", "5BAA6"), audit)
        // Lower-case only: floor(n * log2 26) bits, at each tier's edge.
        val tiers = listOf(8 to "weak", 9 to "fair", 13 to "good", 17 to "good", 18 to "strong")
        // n letters give 8→37, 9→42, 13→61, 17→79 and 18→84 bits. So the weak-to-fair boundary
        // lies between 37 and 42, fair-to-good between 42 and 61, and good-to-strong between 79
        // and 84.
        tiers.forEach { (n, tier) -> assertEquals(tier, evaluatePasswordAudit("a".repeat(n)).tier) }
        val mixed = evaluatePasswordAudit("Aa1!Aa1!Aa1!Aa1!Aa1!")
        // 131 bits over 20 characters is about 6.55 bits each, and the score saturates at 100.
        assertEquals(131u, mixed.entropyBits)
        assertEquals(100, mixed.score0To100.toInt())
        // Length counts characters, not UTF-8 bytes: ç and ã take two bytes each, which would make
        // 6.
        assertEquals(4u, evaluatePasswordAudit("ção!").length)
    }

    @Test
    fun recoveryPhraseValidatesAndRejectsChangedWords() {
        val phrase = generateBip39RecoveryPhrase()
        val words = phrase.split(" ")
        assertEquals(24, words.size)
        assertTrue(validateBip39RecoveryPhrase(phrase))
        // The first word is replaced by another valid list word and must fail, so validation
        // checks more than membership in the list.
        val swapped = words.toMutableList().apply { this[0] = if (this[0] == "abandon") "ability" else "abandon" }
        assertFalse(validateBip39RecoveryPhrase(swapped.joinToString(" ")))
        // An unknown word in first place is rejected too.
        assertFalse(validateBip39RecoveryPhrase((listOf("peldefen") + words.drop(1)).joinToString(" ")))
    }

    @Test
    fun totpMatchesRfc6238Sha1Vectors() {
        val secret = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ"
        // Maps Unix time in seconds to the expected six-digit code, with leading zeros such as in
        // 005924 kept.
        val vectors = mapOf(59uL to "287082", 1111111109uL to "081804", 1111111111uL to "050471", 1234567890uL to "005924", 2000000000uL to "279037", 20000000000uL to "353130")
        vectors.forEach { (time, code) -> assertEquals(code, generateTotpCodeRfc6238(secret, time)) }
        // The lower-case form with trailing = padding gives the same code as the upper-case
        // secret.
        assertEquals("287082", generateTotpCodeRfc6238("gezdgnbvgy3tqojqgezdgnbvgy3tqojq====", 59uL))
        // Characters outside the base32 alphabet are invalid input.
        assertThrows(FfiException.InvalidInput::class.java) { generateTotpCodeRfc6238("not base32!", 59uL) }
    }

    @Test
    fun minisignReleaseReturnsTrustedCommentOnlyForSignedBytes() {
        val pub = String(resource("release.pub"))
        val sig = String(resource("release.txt.minisig"))
        val release = resource("release.txt")
        // On success the function returns the signature's trusted comment.
        assertEquals("peldefen 0.1.0", verifyMinisignRelease(pub, sig, release))
        // The key file's second line alone is accepted as well as the whole file.
        assertEquals("peldefen 0.1.0", verifyMinisignRelease(pub.lines()[1], sig, release))
        // Appending one byte to the release makes verification throw IntegrityMismatch instead of
        // returning.
        assertThrows(FfiException.IntegrityMismatch::class.java) { verifyMinisignRelease(pub, sig, release + 1) }
        // Signature text that cannot be parsed is invalid input.
        assertThrows(FfiException.InvalidInput::class.java) { verifyMinisignRelease(pub, "not a signature", release) }
    }
}
