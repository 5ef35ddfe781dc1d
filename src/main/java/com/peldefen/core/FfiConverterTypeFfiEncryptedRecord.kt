/*
 * Serialises an encrypted record as three length-prefixed byte arrays followed by the version, so
 * one record crosses the boundary inside a single buffer. allocationSize sizes the buffer that
 * lowerIntoRustBuffer fills through write, and read consumes the fields in that same order.
 */
package com.peldefen.core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeFfiEncryptedRecord : FfiConverterRustBuffer<FfiEncryptedRecord> {
    /**
     * Ciphertext, nonce, tag, then version; write keeps the same order.
     */
    override fun read(buf: ByteBuffer): FfiEncryptedRecord {
        return FfiEncryptedRecord(
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterULong.read(buf),
        )
    }

    override fun allocationSize(value: FfiEncryptedRecord): ULong {
        // Each array costs four bytes plus its length, so a 12-byte nonce and a 16-byte tag take
        // 16 and 20 bytes.
        return (
            FfiConverterByteArray.allocationSize(value.`encryptedBlob`) +
            FfiConverterByteArray.allocationSize(value.`nonce`) +
            FfiConverterByteArray.allocationSize(value.`authTag`) +
            FfiConverterULong.allocationSize(value.`version`)
        )
    }

    override fun write(value: FfiEncryptedRecord, buf: ByteBuffer) {
        FfiConverterByteArray.write(value.`encryptedBlob`, buf)
        FfiConverterByteArray.write(value.`nonce`, buf)
        FfiConverterByteArray.write(value.`authTag`, buf)
        FfiConverterULong.write(value.`version`, buf)
    }
}
