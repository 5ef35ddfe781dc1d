/*
 * Serializes a P256DeviceKeyPair as two byte arrays, the private scalar first and publicSec1
 * second.
 */
package com.peldefen.core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeP256DeviceKeyPair: FfiConverterRustBuffer<P256DeviceKeyPair> {
    /**
     * Reading depends on the order that write uses, so the constructor gets the private scalar as
     * its first argument.
     */
    override fun read(buf: ByteBuffer): P256DeviceKeyPair {
        return P256DeviceKeyPair(
            FfiConverterByteArray.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: P256DeviceKeyPair): ULong {
        return (
            FfiConverterByteArray.allocationSize(value.`privateScalar`) +
            FfiConverterByteArray.allocationSize(value.`publicSec1`)
        )
    }

    override fun write(value: P256DeviceKeyPair, buf: ByteBuffer) {
        FfiConverterByteArray.write(value.`privateScalar`, buf)
        FfiConverterByteArray.write(value.`publicSec1`, buf)
    }
}
