/*
 * Moves a PqcKeyPair through a byte buffer as two byte arrays, the public key before the private
 * key. read, allocationSize and write all follow that order.
 */
package com.peldefen.core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypePqcKeyPair: FfiConverterRustBuffer<PqcKeyPair> {
    override fun read(buf: ByteBuffer): PqcKeyPair {
        return PqcKeyPair(
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: PqcKeyPair): ULong {
        return (
            FfiConverterByteArray.allocationSize(value.`publicKey`) +
            FfiConverterByteArray.allocationSize(value.`privateKey`)
        )
    }

    /**
     * The public key goes first, to match the first argument that read passes to the constructor.
     */
    override fun write(value: PqcKeyPair, buf: ByteBuffer) {
        FfiConverterByteArray.write(value.`publicKey`, buf)
        FfiConverterByteArray.write(value.`privateKey`, buf)
    }
}
