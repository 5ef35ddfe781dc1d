/*
 * Serialises a byte array as a four-byte Int count followed by the raw bytes, a layout the native
 * side must read and write the same way.
 */
package com.peldefen.core

import java.nio.ByteBuffer

/**
 * An Int length followed by the bytes.
 *
 * @suppress
 */
public object FfiConverterByteArray : FfiConverterRustBuffer<ByteArray> {
    override fun read(buf: ByteBuffer): ByteArray {
        val byteArr = ByteArray(buf.getInt())
        buf.get(byteArr)
        return byteArr
    }

    /**
     * The prefix adds four bytes, so a 12-byte nonce needs 16.
     */
    override fun allocationSize(value: ByteArray): ULong = 4UL + value.size.toULong()

    override fun write(value: ByteArray, buf: ByteBuffer) {
        buf.putInt(value.size)
        buf.put(value)
    }
}
