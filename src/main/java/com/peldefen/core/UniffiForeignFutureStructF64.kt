package com.peldefen.core

import com.sun.jna.Structure

/**
 * The result a foreign future hands to UniffiForeignFutureCompleteF64: its value and call status.
 */
@Structure.FieldOrder("returnValue", "callStatus")
open class UniffiForeignFutureStructF64 : Structure() {
    @JvmField internal var returnValue: Double = 0.0
    @JvmField internal var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue()

    class UniffiByValue : UniffiForeignFutureStructF64(), Structure.ByValue
}
