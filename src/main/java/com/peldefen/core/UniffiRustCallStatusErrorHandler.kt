/*
 * Converts a native error buffer into an error value of type E.
 */
package com.peldefen.core

internal interface UniffiRustCallStatusErrorHandler<E> {
    fun lift(error_buf: RustBuffer.ByValue): E
}
