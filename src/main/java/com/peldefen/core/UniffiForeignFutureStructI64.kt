package com.peldefen.core

import com.sun.jna.Structure

/**
 * The result a foreign future hands to UniffiForeignFutureCompleteI64: its value and call status.
 */
@Structure.FieldOrder("returnValue", "callStatus")
open class UniffiForeignFutureStructI64 : Structure() {
    @JvmField internal var returnValue: Long = 0
    @JvmField internal var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue()

    class UniffiByValue : UniffiForeignFutureStructI64(), Structure.ByValue
}
