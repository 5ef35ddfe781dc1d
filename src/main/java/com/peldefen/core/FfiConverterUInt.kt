/*
 * Maps an unsigned 32-bit UInt to the signed Int carried in the buffer and on the native side,
 * taking exactly 4 bytes.
 */
package com.peldefen.core

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterUInt: FfiConverter<UInt, Int> {
    override fun lift(value: Int): UInt {
        // The bit pattern is kept, so Int -1 lifts to 4294967295u, and values above Int.MAX_VALUE
        // lower to negative Ints.
        return value.toUInt()
    }

    override fun read(buf: ByteBuffer): UInt {
        return lift(buf.getInt())
    }

    override fun lower(value: UInt): Int {
        return value.toInt()
    }

    override fun allocationSize(value: UInt) = 4UL

    override fun write(value: UInt, buf: ByteBuffer) {
        buf.putInt(value.toInt())
    }
}
