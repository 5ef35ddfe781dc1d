package com.peldefen.core

import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteOrder

/**
 * This is a helper for safely working with byte buffers returned from the Rust code.
 * A rust-owned buffer is represented by its capacity, its current length, and a
 * pointer to the underlying data.
 */

@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    /**
     * Field names and order must match the native struct layout in FieldOrder, or JNA reads the
     * wrong fields.
     */
    @JvmField var capacity: Long = 0
    @JvmField var len: Long = 0
    @JvmField var data: Pointer? = null

    class ByValue : RustBuffer(), Structure.ByValue
    class ByReference : RustBuffer(), Structure.ByReference

    /**
     * Copies the three fields only, so both structs then point at the same data.
     */
    internal fun setValue(other: RustBuffer) {
        capacity = other.capacity
        len = other.len
        data = other.data
    }

    /**
     * Returns null when data is null. Otherwise it is a view over len bytes of native memory, read
     * big-endian.
     */
    fun asByteBuffer() =
        this.data?.getByteBuffer(0, this.len)?.also {
            it.order(ByteOrder.BIG_ENDIAN)
        }

    companion object {
        /**
         * Any null data pointer, even for size 0, becomes an exception.
         */
        internal fun alloc(size: ULong = 0UL) = uniffiRustCall() { status ->
            // Note: need to convert the size to a `Long` value to make this work
            // with both 64-bit and 32-bit JNA.
            UniffiLib.INSTANCE.ffi_peldefen_ffi_rustbuffer_alloc(size.toLong(), status)
        }.also {
            if(it.data == null) {
                throw RuntimeException("RustBuffer.alloc() returned null data pointer (size=${size})")
            }
        }

        /**
         * ULong to Long wraps, so capacity 2^63 is stored as -9223372036854775808.
         */
        internal fun create(capacity: ULong, len: ULong, data: Pointer?): RustBuffer.ByValue =
            RustBuffer.ByValue().also {
                it.capacity = capacity.toLong()
                it.len = len.toLong()
                it.data = data
            }

        /**
         * Passes the struct by value to the native free call.
         */
        internal fun free(buf: RustBuffer.ByValue) = uniffiRustCall() { status ->
            UniffiLib.INSTANCE.ffi_peldefen_ffi_rustbuffer_free(buf, status)
        }
    }
}
