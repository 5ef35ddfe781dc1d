package com.peldefen.core

import java.nio.ByteBuffer

/**
 * A flat error: the 1-based variant index, then the message. Errors only come from the native
 * side, so write sends the index alone.
 *
 * @suppress
 */
public object FfiConverterTypeFfiError : FfiConverterRustBuffer<FfiException> {
    override fun read(buf: ByteBuffer): FfiException {
        return when (buf.getInt()) {
            1 -> FfiException.InvalidInput(FfiConverterString.read(buf))
            2 -> FfiException.CryptoFailure(FfiConverterString.read(buf))
            3 -> FfiException.AuthenticationFailed(FfiConverterString.read(buf))
            4 -> FfiException.IntegrityMismatch(FfiConverterString.read(buf))
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: FfiException): ULong = 4UL

    override fun write(value: FfiException, buf: ByteBuffer) {
        val index = when (value) {
            is FfiException.InvalidInput -> 1
            is FfiException.CryptoFailure -> 2
            is FfiException.AuthenticationFailed -> 3
            is FfiException.IntegrityMismatch -> 4
        }
        buf.putInt(index)
    }
}
