/*
 * Exercises the vault cryptography bindings: item AEAD, the key handle, Argon2id and PBKDF2 key
 * derivation, 4 MiB file chunks, one-time shares and the health score. Each test runs a round trip
 * first. Changing any sealed byte, context string, chunk index, manifest or version then gives
 * FfiException.AuthenticationFailed. Wrong sizes or out-of-range arguments give InvalidInput.
 */
package com.peldefen.core

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec

class VaultCryptoTest {
    /**
     * Bytes 0 to 31, a valid 32-byte key shared by every test.
     */
    private val key = ByteArray(32) { it.toByte() }
    private val plain = "s3nha-do-banco".toByteArray()
    /**
     * A 32-byte manifest filled with sevens, to which file chunks are bound.
     */
    private val manifest = ByteArray(32) { 7 }

    /**
     * Returns a copy with the lowest bit of one byte toggled and leaves the receiver unchanged.
     */
    private fun ByteArray.flipped(index: Int = 0) = copyOf().also { it[index] = (it[index].toInt() xor 1).toByte() }

    /**
     * The tamper cases reassign fields, so each one works on a fresh record, and because flipped
     * copies arrays, sealed keeps its original bytes.
     */
    private fun FfiEncryptedRecord.copyRecord() = FfiEncryptedRecord(encryptedBlob, nonce, authTag, version)

    @Test
    fun versionIsTheCrateVersion() {
        assertEquals("0.1.0", peldefenCoreVersion())
    }

    @Test
    fun healthScoreWeighsCapsAndFloors() {
        // With a total of zero every count caps to zero, so nothing is subtracted even though the
        // other counts are 5.
        assertEquals(100, computeVaultHealthScore(0u, 5u, 5u, 5u).toInt())
        assertEquals(93, computeVaultHealthScore(10u, 2u, 1u, 0u).toInt())
        // Each count is capped at the total, and the score never drops below 0.
        assertEquals(50, computeVaultHealthScore(2u, 0u, 0u, 9u).toInt())
        assertEquals(0, computeVaultHealthScore(1u, 1u, 1u, 1u).toInt())
    }

    @Test
    fun vaultItemRoundTripsAndAadBindsEveryField() {
        val sealed = encryptVaultItemAead(key, "acc", "rec", 3uL, "LOGIN", plain)
        // The record carries a 12-byte nonce and a 16-byte authentication tag.
        assertEquals(12, sealed.nonce.size)
        assertEquals(16, sealed.authTag.size)
        assertArrayEquals(plain, decryptVaultItemAead(key, "acc", "rec", "LOGIN", sealed))

        // Each lambda changes one input (tag, nonce, ciphertext, version, account, record id, item
        // type or key), and every one must fail authentication.
        val tampered = listOf(
            { decryptVaultItemAead(key, "acc", "rec", "LOGIN", sealed.copyRecord().apply { authTag = authTag.flipped() }) },
            { decryptVaultItemAead(key, "acc", "rec", "LOGIN", sealed.copyRecord().apply { nonce = nonce.flipped() }) },
            { decryptVaultItemAead(key, "acc", "rec", "LOGIN", sealed.copyRecord().apply { encryptedBlob = encryptedBlob.flipped() }) },
            { decryptVaultItemAead(key, "acc", "rec", "LOGIN", sealed.copyRecord().apply { version = 4uL }) },
            { decryptVaultItemAead(key, "other", "rec", "LOGIN", sealed) },
            { decryptVaultItemAead(key, "acc", "other", "LOGIN", sealed) },
            { decryptVaultItemAead(key, "acc", "rec", "NOTE", sealed) },
            { decryptVaultItemAead(key.flipped(), "acc", "rec", "LOGIN", sealed) },
        )
        tampered.forEach { assertThrows(FfiException.AuthenticationFailed::class.java) { it() } }
        assertThrows(FfiException.InvalidInput::class.java) {
            // A 16-byte key is refused.
            encryptVaultItemAead(ByteArray(16), "acc", "rec", 1uL, "LOGIN", plain)
        }
    }

    @Test
    fun keyHandleSealsRecordsAndWrapsRecordKeys() {
        val recordKey = ByteArray(32) { 9 }
        // use closes the handle when the block ends, including when an assertion fails.
        FfiVaultKeyHandle.fromRawKey(key).use { handle ->
            val sealed = handle.encryptRecord("acc", "rec", 1uL, "LOGIN", plain)
            assertArrayEquals(plain, handle.decryptRecord("acc", "rec", "LOGIN", sealed))
            // The handle's records are the item AEAD under the held key.
            assertArrayEquals(plain, decryptVaultItemAead(key, "acc", "rec", "LOGIN", sealed))

            val wrapped = handle.wrapRecordKey("acc", "rec", recordKey)
            assertArrayEquals(recordKey, handle.unwrapRecordKey("acc", "rec", wrapped))
            // A key wrapped for rec does not unwrap under rec-2.
            assertThrows(FfiException.AuthenticationFailed::class.java) { handle.unwrapRecordKey("acc", "rec-2", wrapped) }
            assertThrows(FfiException.InvalidInput::class.java) { handle.wrapRecordKey("acc", "rec", ByteArray(31)) }
        }
        // A 31-byte raw key fails at construction.
        assertThrows(FfiException.InvalidInput::class.java) { FfiVaultKeyHandle.fromRawKey(ByteArray(31)) }
    }

    @Test
    fun destroyedHandleRefusesCalls() {
        val handle = FfiVaultKeyHandle.fromRawKey(key)
        handle.close()
        // A closed handle refuses use with IllegalStateException rather than an FfiException.
        assertThrows(IllegalStateException::class.java) { handle.encryptRecord("acc", "rec", 1uL, "LOGIN", plain) }
    }

    @Test
    fun passwordHandleUsesTheArgon2idMasterKey() {
        val password = "correct horse".toByteArray()
        // This salt is 16 bytes long, while the 7-byte salt below is refused.
        val salt = "peldefen-salt-01".toByteArray()
        val master = deriveMasterKeyArgon2id(password, salt)
        assertEquals(32, master.size)
        val sealed = FfiVaultKeyHandle.fromPasswordAndSalt(password, salt).use {
            it.encryptRecord("acc", "rec", 1uL, "LOGIN", plain)
        }
        // Decrypting with the separately derived key shows that the handle holds exactly that key.
        assertArrayEquals(plain, decryptVaultItemAead(master, "acc", "rec", "LOGIN", sealed))
        assertThrows(FfiException.InvalidInput::class.java) { FfiVaultKeyHandle.fromPasswordAndSalt(password, ByteArray(7)) }
    }

    @Test
    fun argon2idParamsAreHonouredAndChecked() {
        val salt = ByteArray(16) { 1 }
        val light = deriveMasterKeyArgon2idParams("pw".toByteArray(), salt, 64u, 1u, 1u)
        // The same inputs give the same key. Changing the fourth argument from 1 to 2 changes the
        // key.
        assertArrayEquals(light, deriveMasterKeyArgon2idParams("pw".toByteArray(), salt, 64u, 1u, 1u))
        assertEquals(false, light.contentEquals(deriveMasterKeyArgon2idParams("pw".toByteArray(), salt, 64u, 2u, 1u)))
        // Zero in that fourth position is refused.
        assertThrows(FfiException.InvalidInput::class.java) { deriveMasterKeyArgon2idParams("pw".toByteArray(), salt, 64u, 0u, 1u) }
        assertThrows(FfiException.InvalidInput::class.java) { deriveMasterKeyArgon2id("pw".toByteArray(), ByteArray(7)) }
    }

    @Test
    fun simpleKeyIsPbkdf2Sha256With600kIterations() {
        val salt = "sal-de-teste".toByteArray()
        // The reference comes from the platform PBKDF2 provider with 600 000 iterations and a
        // 256-bit, that is 32-byte, output.
        val expected = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
            .generateSecret(PBEKeySpec("senha".toCharArray(), salt, 600_000, 256)).encoded
        assertArrayEquals(expected, deriveMasterKeySimple("senha".toByteArray(), salt))
    }

    @Test
    fun fileChunkRoundTripsAndBindsItsPlace() {
        val wire = encryptFileChunk4mib(key, "acc", "obj", 1u, 3u, manifest, plain)
        // The wire form is the payload plus 28 bytes, so 14 + 28 = 42 here.
        assertEquals(12 + plain.size + 16, wire.size)
        assertArrayEquals(plain, decryptFileChunk4mib(key, "acc", "obj", 1u, 3u, manifest, wire))

        // Decrypting as chunk 0 fails, so the chunk index is authenticated.
        assertThrows(FfiException.AuthenticationFailed::class.java) { decryptFileChunk4mib(key, "acc", "obj", 0u, 3u, manifest, wire) }
        assertThrows(FfiException.AuthenticationFailed::class.java) { decryptFileChunk4mib(key, "acc", "obj", 1u, 3u, manifest.flipped(), wire) }
        // Index 3 of a three-chunk object is out of range, since indices start at 0.
        assertThrows(FfiException.InvalidInput::class.java) { encryptFileChunk4mib(key, "acc", "obj", 3u, 3u, manifest, plain) }
        assertThrows(FfiException.InvalidInput::class.java) { encryptFileChunk4mib(key, "acc", "obj", 0u, 1u, ByteArray(31), plain) }
        // One byte over 4 MiB is refused.
        assertThrows(FfiException.InvalidInput::class.java) { encryptFileChunk4mib(key, "acc", "obj", 0u, 1u, manifest, ByteArray(4 * 1024 * 1024 + 1)) }
        // 27 bytes cannot hold the 28 bytes of overhead, so this is invalid input rather than an
        // authentication failure.
        assertThrows(FfiException.InvalidInput::class.java) { decryptFileChunk4mib(key, "acc", "obj", 1u, 3u, manifest, ByteArray(27)) }
    }

    @Test
    fun oneTimeShareOpensOnlyUnderItsShareId() {
        val envelope = encryptOneTimeShare("share-1", plain)
        // The envelope returns a freshly produced 32-byte share key.
        assertEquals(32, envelope.shareKey.size)
        assertArrayEquals(plain, decryptOneTimeShare("share-1", envelope.shareKey, envelope.nonce, envelope.encryptedBlob))
        assertThrows(FfiException.AuthenticationFailed::class.java) {
            // The same key, nonce and ciphertext fail authentication under another share id.
            decryptOneTimeShare("share-2", envelope.shareKey, envelope.nonce, envelope.encryptedBlob)
        }
    }
}
