/*
 * Serialises a one-time share envelope as exactly three length-prefixed byte arrays: ciphertext,
 * nonce and share key. allocationSize, write and read all walk them in that one order, so changing
 * the order in one of them breaks the others.
 */
package com.peldefen.core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeFfiOneTimeShareEnvelope : FfiConverterRustBuffer<FfiOneTimeShareEnvelope> {
    /**
     * Ciphertext, nonce, then share key; write keeps the same order.
     */
    override fun read(buf: ByteBuffer): FfiOneTimeShareEnvelope {
        return FfiOneTimeShareEnvelope(
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: FfiOneTimeShareEnvelope): ULong {
        // A 32-byte share key adds 36 bytes, because each array carries a four-byte length.
        return (
            FfiConverterByteArray.allocationSize(value.`encryptedBlob`) +
            FfiConverterByteArray.allocationSize(value.`nonce`) +
            FfiConverterByteArray.allocationSize(value.`shareKey`)
        )
    }

    override fun write(value: FfiOneTimeShareEnvelope, buf: ByteBuffer) {
        FfiConverterByteArray.write(value.`encryptedBlob`, buf)
        FfiConverterByteArray.write(value.`nonce`, buf)
        FfiConverterByteArray.write(value.`shareKey`, buf)
    }
}
