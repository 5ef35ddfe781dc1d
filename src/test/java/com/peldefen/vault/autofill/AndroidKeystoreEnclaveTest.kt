/*
 * Robolectric tests of AndroidKeystoreEnclave against the in-memory AndroidKeyStoreStub. They
 * cover wrapping a raw vault key and unwrapping it into a handle that decrypts a record sealed by
 * the core, rejection of a changed IV or ciphertext, a stable P-256 DPoP key whose signatures
 * verify, and signing when no keystore key exists. Each test starts from an emptied keystore.
 */
package com.peldefen.vault.autofill

import com.peldefen.core.encryptVaultItemAead
import com.peldefen.stubs.AndroidKeyStoreStub
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.security.KeyFactory
import java.security.KeyStore
import java.security.Security
import java.security.Signature
import java.security.interfaces.ECPublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.AEADBadTagException

@RunWith(RobolectricTestRunner::class)
class AndroidKeystoreEnclaveTest {
    private val message = "header.payload".toByteArray()

    private fun keystore() = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

    @Before
    fun emptyDeviceKeystore() {
        // The stub is added only if no provider has that name. Its entries live in one shared map,
        // so every alias is deleted before each test.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreStub())
        keystore().let { ks -> ks.aliases().toList().forEach(ks::deleteEntry) }
    }

    @Test
    fun wrappedVaultKeyUnwrapsToAWorkingHandle() {
        val rawKey = ByteArray(32) { (it * 7).toByte() }
        val sealed = encryptVaultItemAead(rawKey, "acc", "rec", 1uL, "LOGIN", "s3nha".toByteArray())

        val (iv, wrapped) = AndroidKeystoreEnclave.wrapVaultKeyBytes(rawKey)
        // 48 bytes is the 32-byte key plus a 16-byte authentication tag, as the
        // AEADBadTagException cases below imply.
        assertEquals(48, wrapped.size)
        AndroidKeystoreEnclave.unwrapVaultKeyHandle(iv, wrapped).use {
            assertArrayEquals("s3nha".toByteArray(), it.decryptRecord("acc", "rec", "LOGIN", sealed))
        }

        // flip copies the array before toggling the low bit of its first byte, so iv and wrapped
        // stay intact for the other assertion.
        val flip = { bytes: ByteArray -> bytes.copyOf().also { it[0] = (it[0].toInt() xor 1).toByte() } }
        assertThrows(AEADBadTagException::class.java) { AndroidKeystoreEnclave.unwrapVaultKeyHandle(flip(iv), wrapped) }
        assertThrows(AEADBadTagException::class.java) { AndroidKeystoreEnclave.unwrapVaultKeyHandle(iv, flip(wrapped)) }
    }

    @Test
    fun hardwareDpopKeyIsStableAndItsSignaturesVerify() {
        val publicDer = AndroidKeystoreEnclave.ensureHardwareDpopKey()
        assertArrayEquals(publicDer, AndroidKeystoreEnclave.ensureHardwareDpopKey())

        val publicKey = KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(publicDer)) as ECPublicKey
        assertEquals(256, publicKey.params.curve.field.fieldSize)
        val signature = AndroidKeystoreEnclave.signDpopMessageHardware(message)
        val verifier = Signature.getInstance("SHA256withECDSA").apply { initVerify(publicKey); update(message) }
        assertTrue(verifier.verify(signature))
    }

    @Test
    fun withoutDpopKeyTheNativeSoftwareKeySigns() {
        val signature = AndroidKeystoreEnclave.signDpopMessageHardware(message)

        // 0x30 is the DER SEQUENCE tag that opens an ECDSA signature, and 8 to 72 bytes fits a DER
        // P-256 signature. The empty keystore shows that signing created no keystore key.
        assertEquals(0x30, signature[0].toInt())
        assertTrue(signature.size in 8..72)
        assertEquals(0, keystore().size())
    }
}
