/*
 * Serializes a hybrid key pair as four byte arrays in a fixed order: classic public key, pqc
 * public key, classic private key, then pqc private key. read passes them by position to the
 * HybridKeyPair constructor, so its argument order must match what write emits.
 */
package com.peldefen.core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeHybridKeyPair: FfiConverterRustBuffer<HybridKeyPair> {
    override fun read(buf: ByteBuffer): HybridKeyPair {
        return HybridKeyPair(
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    /**
     * This must add up the same four fields that write emits, in any order, so that the computed
     * size matches the bytes actually written.
     */
    override fun allocationSize(value: HybridKeyPair): ULong {
        return (
            FfiConverterByteArray.allocationSize(value.`classicPublicKey`) +
            FfiConverterByteArray.allocationSize(value.`pqcPublicKey`) +
            FfiConverterByteArray.allocationSize(value.`classicPrivateKey`) +
            FfiConverterByteArray.allocationSize(value.`pqcPrivateKey`)
        )
    }

    override fun write(value: HybridKeyPair, buf: ByteBuffer) {
        FfiConverterByteArray.write(value.`classicPublicKey`, buf)
        FfiConverterByteArray.write(value.`pqcPublicKey`, buf)
        FfiConverterByteArray.write(value.`classicPrivateKey`, buf)
        FfiConverterByteArray.write(value.`pqcPrivateKey`, buf)
    }
}
