/*
 * Converts a vault key handle to and from a native pointer. lift and lower do this directly, and
 * read and write carry the pointer as a raw 64-bit address inside a byte buffer.
 */
package com.peldefen.core

import com.sun.jna.Pointer
import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeFfiVaultKeyHandle: FfiConverter<FfiVaultKeyHandle, Pointer> {
    override fun lower(value: FfiVaultKeyHandle): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): FfiVaultKeyHandle {
        return FfiVaultKeyHandle(value)
    }

    override fun read(buf: ByteBuffer): FfiVaultKeyHandle {
        // Pointers are always read as 8 bytes.
        return lift(Pointer(buf.getLong()))
    }

    /**
     * This is fixed at 8 bytes for every value, to match the getLong in read and the putLong in
     * write.
     */
    override fun allocationSize(value: FfiVaultKeyHandle) = 8uL

    /**
     * lower runs on every write, so each serialized handle gets its pointer through
     * uniffiClonePointer.
     */
    override fun write(value: FfiVaultKeyHandle, buf: ByteBuffer) {
        // Pointers are always written as 8 bytes.
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
