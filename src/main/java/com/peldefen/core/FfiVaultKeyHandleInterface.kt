/*
 * Declares the four record operations of a vault key handle, so callers can depend on this
 * interface rather than the native-backed class; the empty companion object allows extensions on
 * it.
 */
package com.peldefen.core

public interface FfiVaultKeyHandleInterface {
    fun decryptRecord(accountId: String, recordId: String, recordType: String, payload: FfiEncryptedRecord): ByteArray
    fun encryptRecord(accountId: String, recordId: String, version: ULong, recordType: String, plaintext: ByteArray): FfiEncryptedRecord
    fun unwrapRecordKey(accountId: String, recordId: String, wrapped: FfiEncryptedRecord): ByteArray
    fun wrapRecordKey(accountId: String, recordId: String, recordKey: ByteArray): FfiEncryptedRecord
    companion object
}
