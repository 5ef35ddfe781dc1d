/*
 * Serializes a hybrid signing key pair as three byte arrays: the public key, then the ed25519
 * seed, then the mlDsa seed. read passes the arrays by position, so read, allocationSize and write
 * must keep one order. A mismatch would put a seed into the wrong field and raise no error.
 */
package com.peldefen.core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeHybridSigningKeyPairBytes: FfiConverterRustBuffer<HybridSigningKeyPairBytes> {
    override fun read(buf: ByteBuffer): HybridSigningKeyPairBytes {
        return HybridSigningKeyPairBytes(
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: HybridSigningKeyPairBytes): ULong {
        return (
            FfiConverterByteArray.allocationSize(value.`publicKey`) +
            FfiConverterByteArray.allocationSize(value.`ed25519Seed`) +
            FfiConverterByteArray.allocationSize(value.`mlDsaSeed`)
        )
    }

    override fun write(value: HybridSigningKeyPairBytes, buf: ByteBuffer) {
        FfiConverterByteArray.write(value.`publicKey`, buf)
        FfiConverterByteArray.write(value.`ed25519Seed`, buf)
        FfiConverterByteArray.write(value.`mlDsaSeed`, buf)
    }
}
