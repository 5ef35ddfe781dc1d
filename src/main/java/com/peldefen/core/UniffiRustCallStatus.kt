/*
 * Mirrors the native call-status struct that fallible calls fill in: a Byte code compared against
 * three constants, plus an error buffer. FieldOrder keeps JNA's layout as code then error_buf, and
 * create builds a by-value status from the given parts.
 */
package com.peldefen.core

import com.sun.jna.Structure

@Structure.FieldOrder("code", "error_buf")
internal open class UniffiRustCallStatus : Structure() {
    @JvmField var code: Byte = 0
    /**
     * Starts as a fresh by-value buffer, so the field is never null before a call.
     */
    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()

    fun isSuccess(): Boolean {
        return code == UNIFFI_CALL_SUCCESS
    }

    fun isError(): Boolean {
        return code == UNIFFI_CALL_ERROR
    }

    fun isPanic(): Boolean {
        return code == UNIFFI_CALL_UNEXPECTED_ERROR
    }

    class ByValue: UniffiRustCallStatus(), Structure.ByValue

    companion object {
        fun create(code: Byte, errorBuf: RustBuffer.ByValue): UniffiRustCallStatus.ByValue {
            val callStatus = UniffiRustCallStatus.ByValue()
            callStatus.code = code
            callStatus.error_buf = errorBuf
            return callStatus
        }
    }
}
