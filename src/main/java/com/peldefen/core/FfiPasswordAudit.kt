/*
 * Holds unsigned length and entropy counts, a one-byte score, and tier and prefix strings, all
 * mutable.
 */
package com.peldefen.core

public data class FfiPasswordAudit (
    public var `length`: kotlin.UInt,
    public var `entropyBits`: kotlin.UInt,
    public var `score0To100`: kotlin.UByte,
    public var `tier`: kotlin.String,
    public var `hibpPrefix5`: kotlin.String
) {

    public companion object
}
